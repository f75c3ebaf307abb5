/*
 * Function type taking six untyped arguments and returning an Object.
 */
package app.function;

import kotlin.Function;

public interface Function6 extends Function {
  Object invoke(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5);
}
