package app.scope;

import app.function.Function1;
import app.function.Function2;

/**
 * 启动器接口。
 * <p>
 * 定义在主线程和默认线程上启动 Lambda 的方法。
 */
public interface Launcher {

    /**
     * 在主线程上启动 Lambda。
     *
     * @param scope    主线程范围
     * @param lambda   要执行的 Lambda
     */
    void launch(MainScope scope, Function1 lambda);

    /**
     * 在默认线程上启动 Lambda。
     *
     * @param scope    默认线程范围
     * @param lambda   要执行的 Lambda
     */
    void launchWithDelay(DefaultScope scope, Function2 lambda);
}
