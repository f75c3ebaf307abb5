// Stands in for FastKV's default logger that FastKVConfig starts with (FastKV is not served).
package app.wire;

import codec.ConverterBase;

class ValueConverter implements ConverterBase {
}
