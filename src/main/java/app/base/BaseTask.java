/*
 * Declares an abstract base type that has only a public no-argument constructor.
 */
package app.base;

public abstract class BaseTask {
    public BaseTask() {
    }

}
