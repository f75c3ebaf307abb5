package app.function;

import core.Annotatable;

public interface TimerModule extends Annotatable {}
