/*
 * Holds a fixed tag and three dispatch functions for main, default and IO work, each returned
 * unchanged by its getter.
 */
package app.scope;

import app.function.Function3;

/**
 * 范围实现。
 * <p>
 * 保存标签以及主线程、默认线程和 IO 线程的调度函数。
 */
public final class ScopeImpl implements DefaultScope {
    private final Object tag;
    private final Function3 io;
    private final Function3 defaultDispatcher;

    private final Function3 main;

    /**
     * Arguments come in the order io, default, main, unlike the getters; swapping two would make
     * getMain return the wrong function.
     */
    public ScopeImpl(Object tag, Function3 io, Function3 defaultDispatcher, Function3 main) {
        this.tag = tag;
        this.io = io;
        this.defaultDispatcher = defaultDispatcher;
        this.main = main;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public Function3 getMain() {
        return main;
    }

    @Override
    public Function3 getDefault() {
        return defaultDispatcher;
    }

    @Override
    public Function3 getIo() {
        return io;
    }
}
