package app.function;

import core.Annotatable;

public interface VersionModule extends Annotatable {}
