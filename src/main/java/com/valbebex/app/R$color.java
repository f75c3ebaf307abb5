/*
 * Two static int fields, not final, so each use reads the field when it runs.
 */
package com.valbebex.app;

public final class R$color {
    public static int ppqggppqqg = 2131099827;
    public static int qqqqggqgpg = 2131099812;
}
