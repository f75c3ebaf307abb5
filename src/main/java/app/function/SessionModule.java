package app.function;

import core.Annotatable;

public interface SessionModule extends Annotatable {}
