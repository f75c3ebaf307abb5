package app.function;

import core.Annotatable;

public interface EventModule extends Annotatable {}
