/*
 * Empty interface that the setter types extend to inherit the FunctionModifiers flags.
 */
package app.api;

public interface PropertyAccessor extends FunctionModifiers {
}
