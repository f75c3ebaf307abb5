/*
 * Six static int fields, not final; qqqqggqgpg holds the smallest value and ppqggppqqg the next.
 */
package com.valbebex.app;

public final class R$drawable {
    public static int pgppggggpgqq = 2131231506;
    public static int pgpqgpqpqqg = 2131231507;
    public static int ppqggppqqg = 2131231131;
    public static int ppqpggppqpg = 2131231508;
    public static int qggpqqgpqpggpgqgp = 2131231505;
    public static int qqqqggqgpg = 2131231127;
}
