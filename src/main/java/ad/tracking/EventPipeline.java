/*
 * Template for event handling. process() passes the event through enrich() and hands the returned
 * object, which may be a new one, to emit().
 */
package ad.tracking;

public abstract class EventPipeline {

    // 事件预处理流
    public void process(SolarEngineEvent event) {
        // 对事件进行处理进行处理
        event = enrich(event);
        emit(event);
    }

    public abstract SolarEngineEvent enrich(SolarEngineEvent event);

    public abstract void emit(SolarEngineEvent event);

    public abstract int priority();

    public abstract void onEnqueue(SolarEngineEvent event);

    public abstract void onDispatch(SolarEngineEvent event);
}
