/*
 * Empty abstract base class with no fields or methods to inherit.
 */
package app.base2;

public abstract class BaseHolder {

}
