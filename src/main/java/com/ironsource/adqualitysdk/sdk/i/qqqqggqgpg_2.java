/*
 * Abstract holder for a static helper whose declared return value is never produced, since it
 * throws first.
 */
package com.ironsource.adqualitysdk.sdk.i;

public abstract class qqqqggqgpg_2 {

    /**
     * Always throws an {@link IncompatibleClassChangeError}.
     */
    public static IncompatibleClassChangeError qqqqggqgpg() {
        throw new IncompatibleClassChangeError();
    }
}
