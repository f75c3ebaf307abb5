package app.function;

import core.Annotatable;

public interface NetworkModule extends Annotatable {}
