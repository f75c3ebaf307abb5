/*
 * Function type taking four untyped arguments and returning an Object.
 */
package app.function;

import kotlin.Function;

public interface Function4 extends Function {
  Object invoke(Object p0, Object p1, Object p2, Object p3);
}
