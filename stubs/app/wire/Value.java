// Stands in for FastKV's Container.BaseContainer (package-private there; FastKV is not served).
package app.wire;

public abstract class Value {
    public int tag;

    public abstract byte typeTag();

    public abstract boolean equalsValue(Value other);
}
