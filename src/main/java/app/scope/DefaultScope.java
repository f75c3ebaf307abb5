package app.scope;

/**
 * 默认线程范围接口。
 */
public interface DefaultScope extends Scope {

}
