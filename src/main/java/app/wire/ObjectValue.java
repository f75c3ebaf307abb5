/*
 * Field descriptor carrying an AppSession under type tag 8; equalsValue matches another tag-8
 * value by comparing default values through Objects.equals, so two null defaults match.
 */
package app.wire;

import java.util.Objects;

import codec.AppSession;

public class ObjectValue extends FieldDescriptor {
    public AppSession value;

    public ObjectValue(int tag, int number, Object defaultValue, int id, boolean isPackedLiteral) {
        super(tag, number, defaultValue, id, isPackedLiteral);
    }

    @Override
    public byte typeTag() {
        return 8;
    }

    @Override
    public boolean equalsValue(Value other) {
        return other.typeTag() == 8 && Objects.equals(((ObjectValue) other).defaultValue, defaultValue);
    }
}
