package app.function;

import core.Annotatable;

public interface Function3 extends Annotatable {
  Object invoke(Object p0, Object p1, Object p2);
}
