/*
 * Function type taking one untyped argument and returning an Object.
 */
package app.function;

import kotlin.Function;

public interface Function1 extends Function {
  Object invoke(Object p0);
}
