package app.function;

import core.Annotatable;

public interface ConfigModule extends Annotatable {}
