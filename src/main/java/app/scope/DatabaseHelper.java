package app.scope;

import app.function.Function3;

/**
 * The main scope that ScopeHelper.postDelayed builds from its delay: the delay is its tag, and it
 * brings no dispatchers of its own.
 */
final class DatabaseHelper implements MainScope {
    private final long delay;

    DatabaseHelper(long delay) {
        this.delay = delay;
    }

    MainScope getMainScope() {
        return this;
    }

    @Override
    public Object getTag() {
        return delay;
    }

    @Override
    public Function3 getMain() {
        return null;
    }

    @Override
    public Function3 getDefault() {
        return null;
    }

    @Override
    public Function3 getIo() {
        return null;
    }
}
