package app.function;

import core.Annotatable;

public interface Function4 extends Annotatable {
  Object invoke(Object p0, Object p1, Object p2, Object p3);
}
