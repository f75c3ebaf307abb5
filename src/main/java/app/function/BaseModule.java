package app.function;

import core.Annotatable;

public interface BaseModule extends Annotatable {}
