package app.function;

import core.Annotatable;

public interface Function7 extends Annotatable {
  Object invoke(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
