package app.function;

import core.Annotatable;

public interface AppModule extends Annotatable {}
