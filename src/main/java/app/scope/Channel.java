package app.scope;

import kotlin.coroutines.CoroutineContext;

/**
 * 通道接口。
 * <p>
 * 定义获取协程上下文、发送数据和尝试发送数据的方法。
 */
public interface Channel {

    /**
     * 获取当前协程上下文。
     *
     */
    CoroutineContext getContext();

    /**
     * 发送数据到通道。
     *
     * @param element 要发送的数据元素
     */
    void send(Object element);

    /**
     * 尝试发送数据到通道。
     *
     * @param element 要发送的数据元素
     * @param other 其他参数
     * @return 是否发送成功
     */
    boolean offer(Object element, Object other);
}
