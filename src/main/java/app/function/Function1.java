package app.function;

import core.Annotatable;

public interface Function1 extends Annotatable {
  Object invoke(Object p0);
}
