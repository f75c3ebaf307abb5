/*
 * Groups 23 public static int fields, none final, so code reads their current values when it runs
 * rather than compile-time copies, and any class may reassign them. Every field name here also
 * appears in R$layout, holding a different value there.
 */
package com.valbebex.app;

public final class R$string {
    public static int ggggpqqpgg = 2131951819;
    public static int gggppgpggpqgppp = 2131951818;
    public static int ggqpgqqppppqqq = 2131951803;
    public static int gpggqqgggpqqg = 2131951806;
    public static int gpppqggpqqqggqppq = 2131951801;
    public static int gqpqppqgppppqg = 2131951833;
    public static int pgpgpqqqggpggq = 2131951947;
    public static int pgppggggpgqq = 2131951746;
    public static int pgpqgpqpqqg = 2131951751;
    public static int ppggqqppqqpgqpg = 2131951808;
    public static int ppqggppqqg = 2131951741;
    public static int ppqpggppqpg = 2131951800;
    public static int ppqqgqpqggppg = 2131951944;
    public static int ppqqqpgqppqqqqgggp = 2131951836;
    public static int pqgggqpqqpqpgqp = 2131951956;
    public static int pqgppqpqqgppqgqqpp = 2131951950;
    public static int pqpqpppggqgggpg = 2131951812;
    public static int pqpqpqpgqp = 2131951810;
    public static int pqqppggpppgqqqpggg = 2131951963;
    public static int qggpqqgpqpggpgqgp = 2131951745;
    public static int qgqqpppppqpqpppqq = 2131951951;
    public static int qqqgggpggqggpg = 2131951817;
    /**
     * Has the smallest value of all fields in this class.
     */
    public static int qqqqggqgpg = 2131951737;
}
