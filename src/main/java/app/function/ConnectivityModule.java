package app.function;

import core.Annotatable;

public interface ConnectivityModule extends Annotatable {}
