package app.function;

import core.Annotatable;

public interface Function0 extends Annotatable {
  Object invoke();
}
