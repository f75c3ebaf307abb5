package app.scope;

import app.function.Function3;

/**
 * 范围接口。
 * <p>
 * 定义获取当前标签、主线程、默认线程和 IO 线程的方法。
 */
public interface Scope {

    /**
     * 获取当前范围标签。
     *
     */
    Object getTag();

    /**
     * 获取主线程调度函数。
     *
     */
    Function3 getMain();

    /**
     * 获取默认线程调度函数。
     *
     */
    Function3 getDefault();

    /**
     * 获取 IO 线程调度函数。
     *
     */
    Function3 getIo();
}
