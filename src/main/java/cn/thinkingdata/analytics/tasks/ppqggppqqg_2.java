/*
 * Lazily creates one shared holder for a single-threaded executor and runs submitted tasks on it.
 * The first call to qqqqggqgpg() builds the instance under a class lock with double-checked
 * locking, and the volatile field lets other threads see the finished instance. ppqggppqqg queues
 * a task and prints any exception thrown during submission instead of passing it on.
 */
package cn.thinkingdata.analytics.tasks;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ppqggppqqg_2 {
    public volatile static ppqggppqqg_2 ppqggppqqg = null;
    public final ThreadPoolExecutor qqqqggqgpg;

    public ppqggppqqg_2() {
        // Single worker thread, so tasks run one after another in submission order
        qqqqggqgpg = new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new qqqqggqgpg_2()
        );
    }

    public static ppqggppqqg_2 qqqqggqgpg() {
        if (ppqggppqqg == null) {
            synchronized (ppqggppqqg_2.class) {
                // This second check is needed because another thread may have created the instance
                // while this one waited for the lock.
                if (ppqggppqqg == null) {
                    ppqggppqqg = new ppqggppqqg_2();
                }
            }
        }
        return ppqggppqqg;
    }

    public final void ppqggppqqg(Runnable runnable) {
        try {
            qqqqggqgpg.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
