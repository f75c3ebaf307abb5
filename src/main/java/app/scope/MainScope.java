package app.scope;

/**
 * 主线程范围接口。
 */
public interface MainScope extends Scope {

}
