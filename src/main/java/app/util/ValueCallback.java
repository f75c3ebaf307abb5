package app.util;

/**
 * 泛型回调接口。
 * 用于接收一个任意类型的对象。
 */
public interface ValueCallback {

    /**
     * 回调方法，用于接收结果值。
     *
     * @param value 回调返回的对象。
     */
    void onValue(Object value);
}
