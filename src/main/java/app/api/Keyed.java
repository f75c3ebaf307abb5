/*
 * Key contract joining Printable, Annotated and Marker that re-declares hashCode as part of its
 * contract.
 */
package app.api;

public abstract interface Keyed extends Printable , Annotated, Marker {
    public String describeKey();
    public String getKeyId();
    public abstract boolean matchesKey(Object obj);
    @Override
    public abstract int hashCode();
}
