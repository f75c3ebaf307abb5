// Stands in for FastKV's Container.VarContainer (package-private there; FastKV is not served).
package app.wire;

public abstract class FieldDescriptor extends Value {
    public Object defaultValue;

    public FieldDescriptor(int tag, int number, Object defaultValue, int id, boolean isPackedLiteral) {
        this.tag = tag;
        this.defaultValue = defaultValue;
    }
}
