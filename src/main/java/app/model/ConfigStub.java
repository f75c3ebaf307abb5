package app.model;

public abstract class ConfigStub {
}
