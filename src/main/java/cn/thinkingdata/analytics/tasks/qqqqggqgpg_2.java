/*
 * Names every thread it creates TD.TaskExecuteThread, so the executor's worker can be picked out
 * in thread dumps.
 */
package cn.thinkingdata.analytics.tasks;

import java.util.concurrent.ThreadFactory;

public final class qqqqggqgpg_2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "TD.TaskExecuteThread");
    }
}
