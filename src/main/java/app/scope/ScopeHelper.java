package app.scope;

import app.function.Function1;

/**
 * 范围帮助类。
 * <p>
 * 提供在主线程范围中启动 Lambda 的辅助方法。
 */
public abstract class ScopeHelper {

    /**
     * 使用由给定时长构造的主线程范围启动 Lambda。
     *
     * @param launcher  启动器实例
     * @param delay     延迟时间
     * @param lambda    要执行的 Lambda
     */
    public static final void postDelayed(Launcher launcher, long delay, Function1 lambda) {
        DatabaseHelper databaseHelper = new DatabaseHelper(delay);
        MainScope mainScope = databaseHelper.getMainScope();
        launcher.launch(mainScope, lambda);
    }
}
