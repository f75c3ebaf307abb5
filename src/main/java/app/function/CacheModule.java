package app.function;

import core.Annotatable;

public interface CacheModule extends Annotatable {}
