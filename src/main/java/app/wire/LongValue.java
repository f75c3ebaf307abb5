/*
 * Wraps a long under type tag 4; equalsValue matches only another tag-4 value holding the same
 * long, and it checks the tag before casting.
 */
package app.wire;

public class LongValue extends Value {
    public long value;

    public LongValue(int tag, long longValue) {
        this.tag = tag;
        value = longValue;
    }

    @Override
    public byte typeTag() {
        return 4;
    }

    @Override
    public boolean equalsValue(Value other) {
        return other.typeTag() == 4 && ((LongValue) other).value == value;
    }
}
