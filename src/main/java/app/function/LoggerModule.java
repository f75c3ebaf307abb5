package app.function;

import core.Annotatable;

public interface LoggerModule extends Annotatable {}
