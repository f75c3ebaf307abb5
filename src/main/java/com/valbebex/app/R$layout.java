/*
 * Lists 33 public static int fields in alphabetical order of name rather than of value, and no two
 * of them share a value. The fields are not final, so they are not compile-time constants: each
 * use reads the field when it runs, and a reassignment anywhere is seen by later reads. A name
 * such as ppqggppqqg is a separate field in each class it appears in.
 */
package com.valbebex.app;

public final class R$layout {
    public static int ggggpqqpgg = 2131558657;
    public static int gggppgpggpqgppp = 2131558656;
    public static int gggppppqgg = 2131558716;
    public static int ggpggggpqggppqg = 2131558698;
    public static int ggqpgqqppppqqq = 2131558439;
    public static int ggqqggpggqggq = 2131558699;
    public static int gpggqqgggpqqg = 2131558651;
    public static int gpppqggpqqqggqppq = 2131558438;
    public static int gpqgpgqqgqpqqqpp = 2131558695;
    public static int gpqpqqqqpggpg = 2131558701;
    public static int gqpqppqgppppqg = 2131558669;
    public static int pgpgpqqqggpggq = 2131558672;
    public static int pgppggggpgqq = 2131558433;
    public static int pgpqgpqpqqg = 2131558434;
    public static int ppggqqppqqpgqpg = 2131558652;
    public static int ppqggppqqg = 2131558431;
    public static int ppqgqgqggggpgp = 2131558696;
    public static int ppqpggppqpg = 2131558437;
    public static int ppqqgqpqggppg = 2131558671;
    public static int ppqqqpgqppqqqqgggp = 2131558670;
    public static int pqgggqpqqpqpgqp = 2131558689;
    public static int pqgppqpqqgppqgqqpp = 2131558673;
    public static int pqpqpppggqgggpg = 2131558654;
    public static int pqpqpqpgqp = 2131558653;
    public static int pqqppggpppgqqqpggg = 2131558690;
    public static int qggpqqgpqpggpgqgp = 2131558432;
    public static int qgqqggqgqgppgg = 2131558694;
    public static int qgqqpppppqpqpppqq = 2131558688;
    public static int qppqqgppggq = 2131558691;
    public static int qqgqqpqqpqqqqp = 2131558697;
    public static int qqpqppgppg = 2131558693;
    public static int qqqgggpggqggpg = 2131558655;
    /**
     * Holds the smallest value in this class; the same name holds the smallest value in R$string,
     * R$drawable and R$color as well.
     */
    public static int qqqqggqgpg = 2131558428;
}
