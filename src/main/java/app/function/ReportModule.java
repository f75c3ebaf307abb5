package app.function;

import core.Annotatable;

public interface ReportModule extends Annotatable {}
