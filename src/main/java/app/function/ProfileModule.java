package app.function;

import core.Annotatable;

public interface ProfileModule extends Annotatable {}
