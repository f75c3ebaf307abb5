package app.function;

import core.Annotatable;

public interface Function2 extends Annotatable {
  Object invoke(Object p0, Object p1);
}
