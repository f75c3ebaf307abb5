/*
 * Receives the attribution outcome; SolarFactory passes the resolved network string as result.
 */
package solar;

/**
 * 注释：Solar归因回调接口
 * 
 */
public interface AttributionCallback {

    public void onResult(final Object result);

}
