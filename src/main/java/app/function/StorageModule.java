package app.function;

import core.Annotatable;

public interface StorageModule extends Annotatable {}
