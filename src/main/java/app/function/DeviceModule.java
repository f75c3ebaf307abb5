package app.function;

import core.Annotatable;

public interface DeviceModule extends Annotatable {}
