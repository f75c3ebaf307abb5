/*
 * Wraps a Runnable so a null target does nothing and any Exception it throws is logged with the
 * wrapper's name instead of propagating.
 */
package app.log;

public class RunnableWrapper implements Runnable {
    public final String name;
    public final Runnable runnable;

    public RunnableWrapper(Runnable runnable, String customName) {
        this.runnable = runnable;
        this.name = customName == null ? "unKnown" : customName;
    }

    @Override
    public void run() {
        if (this.runnable == null) {
            return;
        }
        try {
            this.runnable.run();
        } catch (Exception e) {
            app.log.Logger.error("Runnable", String.format("Runnable %s run exception", this.name), e);
        }
    }
}
