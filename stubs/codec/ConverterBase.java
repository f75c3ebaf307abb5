// Stands in for FastKV's logger interface (FastKV is not served).
package codec;

public interface ConverterBase {
}
