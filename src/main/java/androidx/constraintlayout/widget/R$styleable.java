/*
 * Holds arrays of attribute ids together with several hundred int fields whose values are
 * positions within those arrays. No code here ties an index field to an array, so a pairing is
 * meaningful only when the index is below the chosen array's length; for example 123 is the last
 * position of attrs124 and lies past the end of every other array. Each array lists its ids in
 * ascending order, so inserting an id shifts every later position up by one and moves which id an
 * existing index reaches. All fields are public, static and not final, so a write from any class
 * changes what every later read sees.
 */
package androidx.constraintlayout.widget;

/** Styleable attribute id arrays and the indices of single attributes within them. */
public final class R$styleable {
    /**
     * The leading number in each index field's name equals its value, and suffixes such as _2 or
     * _3 only keep apart fields that share a value. A value of 72 is in range only for arrays
     * holding at least 73 ids, which here means attrs76, attrs108, attrs115, attrs123 and
     * attrs124.
     */
    public static int attrIndex72 = 72;
    /**
     * The index fields are not final, so they are not compile-time constants, and reading code
     * fetches the current field value at run time. Position 10 is the last entry of attrs11,
     * attrs11_2, attrs11_3 and attrs11_4, each of which holds 11 ids.
     */
    public static int attrIndex10 = 10;
    /**
     * Position 26 is past the end of attrs25, whose last index is 24. This leaves only the five
     * long arrays (attrs76, attrs108, attrs115, attrs123, attrs124) where this value addresses an
     * entry.
     */
    public static int attrIndex26 = 26;
    public static int attrIndex15 = 15;
    /**
     * Position 108 is one past the end of attrs108, which holds 108 ids at indices 0 to 107. It is
     * in range only for attrs115, attrs123 and attrs124.
     */
    public static int attrIndex108 = 108;
    /**
     * Position 2 is the last entry of the three-id attrs3 and one past the end of each two-id
     * array (attrs2, attrs2_2, attrs2_3, attrs2_4, attrs2_5).
     */
    public static int attrIndex2 = 2;
    public static int attrIndex59 = 59;
    /**
     * Position 14 is the last entry of attrs15 but one past the end of attrs14 and attrs14_2,
     * which hold 14 ids each.
     */
    public static int attrIndex14 = 14;
    /**
     * With no initializer, this field takes the Java default of 0. That is the first position, in
     * range for any array with at least one id, including the single-id attrs1 and attrs1_2. It is
     * never in range for the three zero-length arrays.
     */
    public static int attrIndex0;
    public static int attrIndex49 = 49;
    public static int attrIndex22 = 22;
    public static int attrIndex82 = 82;
    /**
     * Position 1 is the last entry of each two-id array. In attrs2_5 it reaches 2130968933, the
     * same id that sits at position 0 of attrs5_2.
     */
    public static int attrIndex1 = 1;
    public static int attrIndex50 = 50;
    /**
     * Position 24 is the last entry of attrs25, which holds 9 ids from the lower numeric range
     * followed by 16 from the upper one.
     */
    public static int attrIndex24 = 24;
    public static int attrIndex100 = 100;
    public static int attrIndex39 = 39;
    public static int attrIndex61 = 61;
    /**
     * Position 12 is the last entry of attrs13 and one past the end of attrs12 and attrs12_2,
     * which hold 12 ids each.
     */
    public static int attrIndex12 = 12;
    /**
     * Holds the same value as attrIndex1 but is separate storage, so assigning one of them leaves
     * the other unchanged.
     */
    public static int attrIndex1_2 = 1;
    public static int attrIndex32 = 32;
    /**
     * Position 4 is the last entry of attrs5 and attrs5_2 and one past the end of the four-id
     * attrs4.
     */
    public static int attrIndex4 = 4;
    public static int attrIndex0_2;
    public static int attrIndex28 = 28;
    public static int attrIndex21 = 21;
    /**
     * Position 5 is the last entry of attrs6 and attrs6_2, which hold six ids each. In attrs6 it
     * reaches 2130969445.
     */
    public static int attrIndex5 = 5;
    public static int attrIndex14_2 = 14;
    public static int attrIndex4_2 = 4;
    public static int attrIndex12_2 = 12;
    public static int attrIndex69 = 69;
    /**
     * Position 117 is in range only for attrs123, whose last index is 122, and attrs124, whose
     * last index is 123. It lies past the end of attrs115, whose last index is 114.
     */
    public static int attrIndex117 = 117;
    public static int attrIndex6 = 6;
    public static int attrIndex1_3 = 1;
    /**
     * Position 11 is the last entry of attrs12 and attrs12_2 and one past the end of the 11-id
     * arrays.
     */
    public static int attrIndex11 = 11;
    /**
     * Position 8 is one past the end of attrs8, whose last index is 7. Among the short arrays, the
     * smallest one it fits is attrs10.
     */
    public static int attrIndex8 = 8;
    public static int attrIndex42 = 42;
    public static int attrIndex31 = 31;
    /**
     * Position 112 is in range for attrs115, attrs123 and attrs124. It lies past the end of
     * attrs108.
     */
    public static int attrIndex112 = 112;
    public static int attrIndex0_3;
    public static int attrIndex8_2 = 8;
    /**
     * Position 3 is the last entry of attrs4, where it reaches 2130969576.
     */
    public static int attrIndex3 = 3;
    public static int attrIndex0_4;
    public static int attrIndex77 = 77;
    public static int attrIndex81 = 81;
    /**
     * Position 18 is the last entry of both attrs19 and attrs19_2, which hold 19 ids each.
     */
    public static int attrIndex18 = 18;
    public static int attrIndex2_2 = 2;
    public static int attrIndex33 = 33;
    public static int attrIndex0_5;
    /**
     * Position 20 is one past the end of attrs19 and attrs19_2. It is the last entry of attrs21
     * and attrs21_2.
     */
    public static int attrIndex20 = 20;
    public static int attrIndex5_2 = 5;
    /**
     * Position 9 is the last entry of attrs10 and one past the end of attrs6 and the other shorter
     * arrays.
     */
    public static int attrIndex9 = 9;
    public static int attrIndex105 = 105;
    public static int attrIndex3_2 = 3;
    /**
     * Position 121 is in range only for attrs123 and attrs124.
     */
    public static int attrIndex121 = 121;
    public static int attrIndex57 = 57;
    public static int attrIndex41 = 41;
    public static int attrIndex11_2 = 11;
    public static int attrIndex79 = 79;
    public static int attrIndex71 = 71;
    public static int attrIndex74 = 74;
    /**
     * Position 7 is the last entry of attrs8, where it reaches 2130969482.
     */
    public static int attrIndex7 = 7;
    public static int attrIndex9_2 = 9;
    /**
     * Position 25 is one past the end of attrs25, so among these arrays only the five with 76 or
     * more ids contain it.
     */
    public static int attrIndex25 = 25;
    public static int attrIndex29 = 29;
    public static int attrIndex69_2 = 69;
    public static int attrIndex48 = 48;
    public static int attrIndex10_2 = 10;
    public static int attrIndex22_2 = 22;
    public static int attrIndex79_2 = 79;
    public static int attrIndex84 = 84;
    public static int attrIndex66 = 66;
    public static int attrIndex3_3 = 3;
    public static int attrIndex23 = 23;
    public static int attrIndex12_3 = 12;
    public static int attrIndex88 = 88;
    public static int attrIndex25_2 = 25;
    public static int attrIndex94 = 94;
    public static int attrIndex0_6;
    public static int attrIndex8_3 = 8;
    public static int attrIndex15_2 = 15;
    public static int attrIndex87 = 87;
    public static int attrIndex46 = 46;
    public static int attrIndex4_3 = 4;
    public static int attrIndex1_4 = 1;
    public static int attrIndex7_2 = 7;
    public static int attrIndex2_3 = 2;
    public static int attrIndex10_3 = 10;
    public static int attrIndex23_2 = 23;
    public static int attrIndex61_2 = 61;
    public static int attrIndex0_7;
    public static int attrIndex19 = 19;
    /**
     * Position 120 is in range only for attrs123 and attrs124.
     */
    public static int attrIndex120 = 120;
    public static int attrIndex3_4 = 3;
    public static int attrIndex39_2 = 39;
    public static int attrIndex52 = 52;
    public static int attrIndex118 = 118;
    public static int attrIndex6_2 = 6;
    public static int attrIndex97 = 97;
    public static int attrIndex22_3 = 22;
    public static int attrIndex1_5 = 1;
    public static int attrIndex5_3 = 5;
    public static int attrIndex9_3 = 9;
    public static int attrIndex6_3 = 6;
    public static int attrIndex113 = 113;
    public static int attrIndex8_4 = 8;
    public static int attrIndex47 = 47;
    public static int attrIndex1_6 = 1;
    public static int attrIndex18_2 = 18;
    public static int attrIndex6_4 = 6;
    public static int attrIndex9_4 = 9;
    public static int attrIndex7_3 = 7;
    /**
     * Position 13 is the last entry of attrs14 and attrs14_2. It reaches 2130969921 in attrs14 and
     * 2130969811 in attrs14_2.
     */
    public static int attrIndex13 = 13;
    public static int attrIndex18_3 = 18;
    public static int attrIndex92 = 92;
    public static int attrIndex16 = 16;
    public static int attrIndex46_2 = 46;
    public static int attrIndex2_4 = 2;
    public static int attrIndex28_2 = 28;
    public static int attrIndex23_3 = 23;
    public static int attrIndex17 = 17;
    public static int attrIndex3_5 = 3;
    public static int attrIndex2_5 = 2;
    public static int attrIndex7_4 = 7;
    public static int attrIndex91 = 91;
    public static int attrIndex2_6 = 2;
    public static int attrIndex6_5 = 6;
    public static int attrIndex35 = 35;
    public static int attrIndex43 = 43;
    public static int attrIndex19_2 = 19;
    public static int attrIndex1_7 = 1;
    public static int attrIndex8_5 = 8;
    public static int attrIndex64 = 64;
    public static int attrIndex4_4 = 4;
    public static int attrIndex85 = 85;
    public static int attrIndex58 = 58;
    public static int attrIndex95 = 95;
    public static int attrIndex10_4 = 10;
    public static int attrIndex90 = 90;
    public static int attrIndex14_3 = 14;
    public static int attrIndex0_8;
    public static int attrIndex2_7 = 2;
    public static int attrIndex19_3 = 19;
    /**
     * Position 109 is in range for attrs115, attrs123 and attrs124 but not for attrs108.
     */
    public static int attrIndex109 = 109;
    public static int attrIndex2_8 = 2;
    public static int attrIndex1_8 = 1;
    public static int attrIndex74_2 = 74;
    public static int attrIndex25_3 = 25;
    public static int attrIndex78 = 78;
    public static int attrIndex9_5 = 9;
    public static int attrIndex32_2 = 32;
    public static int attrIndex3_6 = 3;
    public static int attrIndex6_6 = 6;
    public static int attrIndex3_7 = 3;
    public static int attrIndex55 = 55;
    public static int attrIndex1_9 = 1;
    public static int attrIndex24_2 = 24;
    public static int attrIndex58_2 = 58;
    public static int attrIndex9_6 = 9;
    public static int attrIndex72_2 = 72;
    public static int attrIndex104 = 104;
    public static int attrIndex7_5 = 7;
    public static int attrIndex8_6 = 8;
    public static int attrIndex11_3 = 11;
    /**
     * Position 122 is the last entry of attrs123, which holds 123 ids, and it is also in range for
     * attrs124.
     */
    public static int attrIndex122 = 122;
    /**
     * Position 123 is in range only for attrs124, whose 124th and last id is 2130969918.
     */
    public static int attrIndex123 = 123;
    public static int attrIndex79_3 = 79;
    public static int attrIndex9_7 = 9;
    public static int attrIndex16_2 = 16;
    public static int attrIndex3_8 = 3;
    public static int attrIndex96 = 96;
    public static int attrIndex14_4 = 14;
    public static int attrIndex17_2 = 17;
    public static int attrIndex30 = 30;
    public static int attrIndex0_9;
    public static int attrIndex48_2 = 48;
    public static int attrIndex21_2 = 21;
    public static int attrIndex59_2 = 59;
    public static int attrIndex91_2 = 91;
    public static int attrIndex60 = 60;
    public static int attrIndex109_2 = 109;
    public static int attrIndex17_3 = 17;
    public static int attrIndex11_4 = 11;
    public static int attrIndex3_9 = 3;
    public static int attrIndex71_2 = 71;
    public static int attrIndex87_2 = 87;
    public static int attrIndex24_3 = 24;
    public static int attrIndex38 = 38;
    public static int attrIndex37 = 37;
    public static int attrIndex3_10 = 3;
    public static int attrIndex3_11 = 3;
    /**
     * Position 75 is the last entry of attrs76, where it reaches 2130969439.
     */
    public static int attrIndex75 = 75;
    public static int attrIndex15_3 = 15;
    public static int attrIndex83 = 83;
    public static int attrIndex62 = 62;
    public static int attrIndex0_10;
    public static int attrIndex45 = 45;
    public static int attrIndex29_2 = 29;
    public static int attrIndex6_7 = 6;
    public static int attrIndex68 = 68;
    public static int attrIndex18_4 = 18;
    public static int attrIndex43_2 = 43;
    public static int attrIndex11_5 = 11;
    public static int attrIndex9_8 = 9;
    public static int attrIndex19_4 = 19;
    public static int attrIndex37_2 = 37;
    public static int attrIndex33_2 = 33;
    public static int attrIndex56 = 56;
    public static int attrIndex2_9 = 2;
    public static int attrIndex1_10 = 1;
    public static int attrIndex50_2 = 50;
    public static int attrIndex70 = 70;
    public static int attrIndex4_5 = 4;
    public static int attrIndex1_11 = 1;
    public static int attrIndex7_6 = 7;
    public static int attrIndex5_4 = 5;
    public static int attrIndex7_7 = 7;
    public static int attrIndex13_2 = 13;
    public static int attrIndex8_7 = 8;
    public static int attrIndex27 = 27;
    public static int attrIndex4_6 = 4;
    public static int attrIndex13_3 = 13;
    public static int attrIndex77_2 = 77;
    public static int attrIndex31_2 = 31;
    public static int attrIndex6_8 = 6;
    public static int attrIndex108_2 = 108;
    public static int attrIndex4_7 = 4;
    public static int attrIndex3_12 = 3;
    public static int attrIndex4_8 = 4;
    /**
     * Any position from 76 to 107, such as 80, is in range only for attrs108, attrs115, attrs123
     * and attrs124.
     */
    public static int attrIndex80 = 80;
    public static int attrIndex82_2 = 82;
    public static int attrIndex29_3 = 29;
    public static int attrIndex88_2 = 88;
    public static int attrIndex1_12 = 1;
    public static int attrIndex60_2 = 60;
    public static int attrIndex28_3 = 28;
    public static int attrIndex4_9 = 4;
    public static int attrIndex93 = 93;
    public static int attrIndex55_2 = 55;
    public static int attrIndex4_10 = 4;
    public static int attrIndex20_2 = 20;
    public static int attrIndex2_10 = 2;
    public static int attrIndex95_2 = 95;
    public static int attrIndex66_2 = 66;
    public static int attrIndex0_11;
    public static int attrIndex34 = 34;
    public static int attrIndex54 = 54;
    public static int attrIndex0_12;
    public static int attrIndex96_2 = 96;
    public static int attrIndex102 = 102;
    public static int attrIndex5_5 = 5;
    public static int attrIndex74_3 = 74;
    public static int attrIndex2_11 = 2;
    public static int attrIndex104_2 = 104;
    public static int attrIndex2_12 = 2;
    public static int attrIndex88_3 = 88;
    public static int attrIndex55_3 = 55;
    public static int attrIndex15_4 = 15;
    public static int attrIndex67 = 67;
    public static int attrIndex0_13;
    public static int attrIndex2_13 = 2;
    public static int attrIndex26_2 = 26;
    public static int attrIndex14_5 = 14;
    public static int attrIndex5_6 = 5;
    public static int attrIndex10_5 = 10;
    public static int attrIndex102_2 = 102;
    public static int attrIndex0_14;
    public static int attrIndex111 = 111;
    public static int attrIndex97_2 = 97;
    public static int attrIndex1_13 = 1;
    public static int attrIndex26_3 = 26;
    public static int attrIndex9_9 = 9;
    public static int attrIndex6_9 = 6;
    public static int attrIndex7_8 = 7;
    public static int attrIndex5_7 = 5;
    public static int attrIndex56_2 = 56;
    public static int attrIndex15_5 = 15;
    public static int attrIndex23_4 = 23;
    public static int attrIndex14_6 = 14;
    public static int attrIndex9_10 = 9;
    public static int attrIndex8_8 = 8;
    public static int attrIndex1_14 = 1;
    /**
     * Position 114 is the last entry of attrs115, where it reaches 2130969336. It is also in range
     * for attrs123 and attrs124.
     */
    public static int attrIndex114 = 114;
    public static int attrIndex29_4 = 29;
    public static int attrIndex14_7 = 14;
    public static int attrIndex70_2 = 70;
    public static int attrIndex66_3 = 66;
    public static int attrIndex83_2 = 83;
    public static int attrIndex2_14 = 2;
    public static int attrIndex78_2 = 78;
    public static int attrIndex86 = 86;
    public static int attrIndex5_8 = 5;
    public static int attrIndex5_9 = 5;
    public static int attrIndex27_2 = 27;
    public static int attrIndex2_15 = 2;
    public static int attrIndex60_3 = 60;
    public static int attrIndex81_2 = 81;
    public static int attrIndex75_2 = 75;
    public static int attrIndex91_3 = 91;
    public static int attrIndex35_2 = 35;
    public static int attrIndex8_9 = 8;
    public static int attrIndex6_10 = 6;
    public static int attrIndex58_3 = 58;
    public static int attrIndex10_6 = 10;
    public static int attrIndex2_16 = 2;
    public static int attrIndex0_15;
    public static int attrIndex1_15 = 1;
    public static int attrIndex98 = 98;
    public static int attrIndex10_7 = 10;
    public static int attrIndex25_4 = 25;
    public static int attrIndex1_16 = 1;
    public static int attrIndex0_16;
    public static int attrIndex17_4 = 17;
    public static int attrIndex10_8 = 10;
    public static int attrIndex2_17 = 2;
    public static int attrIndex104_3 = 104;
    public static int attrIndex5_10 = 5;
    public static int attrIndex76 = 76;
    public static int attrIndex7_9 = 7;
    public static int attrIndex1_17 = 1;
    public static int attrIndex33_3 = 33;
    public static int attrIndex34_2 = 34;
    public static int attrIndex9_11 = 9;
    public static int attrIndex19_5 = 19;
    public static int attrIndex106 = 106;
    public static int attrIndex13_4 = 13;
    public static int attrIndex5_11 = 5;
    public static int attrIndex2_18 = 2;
    public static int attrIndex42_2 = 42;
    public static int attrIndex89 = 89;
    public static int attrIndex44 = 44;
    public static int attrIndex31_3 = 31;
    public static int attrIndex22_4 = 22;
    public static int attrIndex5_12 = 5;
    public static int attrIndex5_13 = 5;
    public static int attrIndex101 = 101;
    public static int attrIndex3_13 = 3;
    public static int attrIndex5_14 = 5;
    public static int attrIndex89_2 = 89;
    public static int attrIndex3_14 = 3;
    public static int attrIndex4_11 = 4;
    public static int attrIndex82_3 = 82;
    public static int attrIndex4_12 = 4;
    public static int attrIndex4_13 = 4;
    public static int attrIndex0_17;
    public static int attrIndex14_8 = 14;
    public static int attrIndex18_5 = 18;
    public static int attrIndex76_2 = 76;
    public static int attrIndex27_3 = 27;
    public static int attrIndex13_5 = 13;
    public static int attrIndex111_2 = 111;
    public static int attrIndex40 = 40;
    public static int attrIndex18_6 = 18;
    public static int attrIndex8_10 = 8;
    public static int attrIndex17_5 = 17;
    public static int attrIndex18_7 = 18;
    public static int attrIndex101_2 = 101;
    public static int attrIndex7_10 = 7;
    public static int attrIndex58_4 = 58;
    public static int attrIndex18_8 = 18;
    public static int attrIndex9_12 = 9;
    public static int attrIndex83_3 = 83;
    public static int attrIndex4_14 = 4;
    public static int attrIndex106_2 = 106;
    public static int attrIndex73 = 73;
    public static int attrIndex24_4 = 24;
    public static int attrIndex73_2 = 73;
    public static int attrIndex5_15 = 5;
    /**
     * Position 116 is in range only for attrs123 and attrs124.
     */
    public static int attrIndex116 = 116;
    public static int attrIndex6_11 = 6;
    public static int attrIndex105_2 = 105;
    public static int attrIndex6_12 = 6;
    public static int attrIndex3_15 = 3;
    public static int attrIndex9_13 = 9;
    public static int attrIndex8_11 = 8;
    public static int attrIndex16_3 = 16;
    public static int attrIndex67_2 = 67;
    public static int attrIndex1_18 = 1;
    public static int attrIndex0_18;
    public static int attrIndex54_2 = 54;
    public static int attrIndex8_12 = 8;
    public static int attrIndex4_15 = 4;
    public static int attrIndex18_9 = 18;
    public static int attrIndex41_2 = 41;
    public static int attrIndex10_9 = 10;
    public static int attrIndex22_5 = 22;
    public static int attrIndex15_6 = 15;
    public static int attrIndex68_2 = 68;
    public static int attrIndex15_7 = 15;
    public static int attrIndex19_6 = 19;
    public static int attrIndex57_2 = 57;
    public static int attrIndex6_13 = 6;
    public static int attrIndex1_19 = 1;
    public static int attrIndex93_2 = 93;
    public static int attrIndex5_16 = 5;
    public static int attrIndex16_4 = 16;
    public static int attrIndex14_9 = 14;
    public static int attrIndex40_2 = 40;
    public static int attrIndex95_3 = 95;
    public static int attrIndex11_6 = 11;
    public static int attrIndex7_11 = 7;
    public static int attrIndex81_3 = 81;
    public static int attrIndex64_2 = 64;
    public static int attrIndex63 = 63;
    public static int attrIndex54_3 = 54;
    public static int attrIndex4_16 = 4;
    public static int attrIndex7_12 = 7;
    public static int attrIndex59_3 = 59;
    public static int attrIndex0_19;
    public static int attrIndex15_8 = 15;
    public static int attrIndex52_2 = 52;
    public static int attrIndex73_3 = 73;
    public static int attrIndex8_13 = 8;
    public static int attrIndex85_2 = 85;
    public static int attrIndex92_2 = 92;
    public static int attrIndex11_7 = 11;
    public static int attrIndex84_2 = 84;
    /**
     * Position 119 is in range only for attrs123 and attrs124.
     */
    public static int attrIndex119 = 119;
    public static int attrIndex6_14 = 6;
    public static int attrIndex36 = 36;
    public static int attrIndex10_10 = 10;
    public static int attrIndex2_19 = 2;
    public static int attrIndex77_3 = 77;
    public static int attrIndex5_17 = 5;
    public static int attrIndex10_11 = 10;
    public static int attrIndex106_3 = 106;
    public static int attrIndex4_17 = 4;
    public static int attrIndex34_3 = 34;
    public static int attrIndex65 = 65;
    public static int attrIndex10_12 = 10;
    public static int attrIndex11_8 = 11;
    public static int attrIndex5_18 = 5;
    public static int attrIndex0_20;
    public static int attrIndex9_14 = 9;
    public static int attrIndex38_2 = 38;
    public static int attrIndex49_2 = 49;
    public static int attrIndex33_4 = 33;
    public static int attrIndex8_14 = 8;
    public static int attrIndex103 = 103;
    public static int attrIndex10_13 = 10;
    public static int attrIndex3_16 = 3;
    public static int attrIndex64_3 = 64;
    public static int attrIndex15_9 = 15;
    public static int attrIndex78_3 = 78;
    public static int attrIndex8_15 = 8;
    public static int attrIndex12_4 = 12;
    public static int attrIndex1_20 = 1;
    public static int attrIndex0_21;
    public static int attrIndex92_3 = 92;
    public static int attrIndex1_21 = 1;
    public static int attrIndex4_18 = 4;
    public static int attrIndex18_10 = 18;
    public static int attrIndex13_6 = 13;
    public static int attrIndex4_19 = 4;
    public static int attrIndex1_22 = 1;
    public static int attrIndex20_3 = 20;
    public static int attrIndex67_3 = 67;
    public static int attrIndex11_9 = 11;
    public static int attrIndex7_13 = 7;
    public static int attrIndex1_23 = 1;
    public static int attrIndex17_6 = 17;
    public static int attrIndex101_3 = 101;
    public static int attrIndex17_7 = 17;
    public static int attrIndex17_8 = 17;
    public static int attrIndex65_2 = 65;
    public static int attrIndex70_3 = 70;
    public static int attrIndex87_3 = 87;
    public static int attrIndex13_7 = 13;
    public static int attrIndex24_5 = 24;
    public static int attrIndex26_4 = 26;
    public static int attrIndex89_3 = 89;
    public static int attrIndex66_4 = 66;
    public static int attrIndex100_2 = 100;
    public static int attrIndex67_4 = 67;
    public static int attrIndex17_9 = 17;
    public static int attrIndex12_5 = 12;
    public static int attrIndex0_22;
    public static int attrIndex7_14 = 7;
    public static int attrIndex11_10 = 11;
    public static int attrIndex8_16 = 8;
    public static int attrIndex0_23;
    public static int attrIndex65_3 = 65;
    /**
     * Position 110 is in range for attrs115, attrs123 and attrs124 and lies past the end of
     * attrs108.
     */
    public static int attrIndex110 = 110;
    public static int attrIndex3_17 = 3;
    public static int attrIndex3_18 = 3;
    public static int attrIndex0_24;
    public static int attrIndex8_17 = 8;
    public static int attrIndex4_20 = 4;
    public static int attrIndex69_3 = 69;
    public static int attrIndex51 = 51;
    public static int attrIndex69_4 = 69;
    public static int attrIndex80_2 = 80;
    public static int attrIndex54_4 = 54;
    public static int attrIndex12_6 = 12;
    public static int attrIndex5_19 = 5;
    public static int attrIndex3_19 = 3;
    public static int attrIndex11_11 = 11;
    public static int attrIndex47_2 = 47;
    public static int attrIndex4_21 = 4;
    public static int attrIndex13_8 = 13;
    public static int attrIndex6_15 = 6;
    public static int attrIndex5_20 = 5;
    public static int attrIndex12_7 = 12;
    public static int attrIndex2_20 = 2;
    public static int attrIndex30_2 = 30;
    public static int attrIndex103_2 = 103;
    public static int attrIndex20_4 = 20;
    public static int attrIndex90_2 = 90;
    public static int attrIndex12_8 = 12;
    public static int attrIndex10_14 = 10;
    public static int attrIndex22_6 = 22;
    public static int attrIndex7_15 = 7;
    public static int attrIndex2_21 = 2;
    public static int attrIndex19_7 = 19;
    public static int attrIndex7_16 = 7;
    public static int attrIndex56_3 = 56;
    public static int attrIndex94_2 = 94;
    public static int attrIndex55_4 = 55;
    public static int attrIndex114_2 = 114;
    public static int attrIndex85_3 = 85;
    public static int attrIndex16_5 = 16;
    public static int attrIndex1_24 = 1;
    public static int attrIndex1_25 = 1;
    public static int attrIndex1_26 = 1;
    public static int attrIndex45_2 = 45;
    public static int attrIndex6_16 = 6;
    public static int attrIndex71_3 = 71;
    public static int attrIndex13_9 = 13;
    public static int attrIndex0_25;
    /**
     * Position 107 is the last entry of attrs108, where it reaches 2130969918, the same id that
     * ends attrs124.
     */
    public static int attrIndex107 = 107;
    public static int attrIndex51_2 = 51;
    public static int attrIndex86_2 = 86;
    public static int attrIndex2_22 = 2;
    public static int attrIndex107_2 = 107;
    public static int attrIndex99 = 99;
    public static int attrIndex9_15 = 9;
    public static int attrIndex15_10 = 15;
    public static int attrIndex4_22 = 4;
    public static int attrIndex5_21 = 5;
    public static int attrIndex16_6 = 16;
    public static int attrIndex10_15 = 10;
    public static int attrIndex0_26;
    public static int attrIndex1_27 = 1;
    public static int attrIndex99_2 = 99;
    public static int attrIndex71_4 = 71;
    public static int attrIndex7_17 = 7;
    public static int attrIndex80_3 = 80;
    public static int attrIndex31_4 = 31;
    public static int attrIndex102_3 = 102;
    public static int attrIndex0_27;
    public static int attrIndex2_23 = 2;
    public static int attrIndex30_3 = 30;
    public static int attrIndex3_20 = 3;
    public static int attrIndex112_2 = 112;
    public static int attrIndex56_4 = 56;
    public static int attrIndex0_28;
    public static int attrIndex68_3 = 68;
    public static int attrIndex6_17 = 6;
    public static int attrIndex62_2 = 62;
    public static int attrIndex2_24 = 2;
    public static int attrIndex0_29;
    public static int attrIndex107_3 = 107;
    public static int attrIndex3_21 = 3;
    public static int attrIndex21_3 = 21;
    public static int attrIndex65_4 = 65;
    public static int attrIndex12_9 = 12;
    public static int attrIndex0_30;
    public static int attrIndex6_18 = 6;
    public static int attrIndex59_4 = 59;
    public static int attrIndex60_4 = 60;
    public static int attrIndex13_10 = 13;
    public static int attrIndex90_3 = 90;
    public static int attrIndex94_3 = 94;
    public static int attrIndex53 = 53;
    public static int attrIndex64_4 = 64;
    public static int attrIndex7_18 = 7;
    public static int attrIndex53_2 = 53;
    public static int attrIndex20_5 = 20;
    public static int attrIndex28_4 = 28;
    public static int attrIndex3_22 = 3;
    public static int attrIndex8_18 = 8;
    public static int attrIndex1_28 = 1;
    public static int attrIndex23_5 = 23;
    public static int attrIndex44_2 = 44;
    public static int attrIndex68_4 = 68;
    public static int attrIndex32_3 = 32;
    public static int attrIndex62_3 = 62;
    public static int attrIndex0_31;
    public static int attrIndex61_3 = 61;
    public static int attrIndex75_3 = 75;
    public static int attrIndex100_3 = 100;
    public static int attrIndex96_3 = 96;
    public static int attrIndex63_2 = 63;
    public static int attrIndex3_23 = 3;
    public static int attrIndex9_16 = 9;
    public static int attrIndex1_29 = 1;
    public static int attrIndex16_7 = 16;
    public static int attrIndex4_23 = 4;
    public static int attrIndex57_3 = 57;
    public static int attrIndex98_2 = 98;
    public static int attrIndex17_10 = 17;
    public static int attrIndex76_3 = 76;
    public static int attrIndex7_19 = 7;
    public static int attrIndex0_32;
    public static int attrIndex4_24 = 4;
    public static int attrIndex16_8 = 16;
    public static int attrIndex2_25 = 2;
    public static int attrIndex3_24 = 3;
    public static int attrIndex98_3 = 98;
    public static int attrIndex30_4 = 30;
    public static int attrIndex105_3 = 105;
    public static int attrIndex1_30 = 1;
    public static int attrIndex5_22 = 5;
    public static int attrIndex3_25 = 3;
    public static int attrIndex97_3 = 97;
    public static int attrIndex32_4 = 32;
    public static int attrIndex72_3 = 72;
    public static int attrIndex6_19 = 6;
    public static int attrIndex113_2 = 113;
    /**
     * This is the last index field. Position 20 reaches 2130969926 in attrs21 and 2130969925 in
     * attrs21_2, so the same index yields a different id depending on which array it is paired
     * with.
     */
    public static int attrIndex20_6 = 20;
    /**
     * Holds 11 consecutive ids, so the entry at position k is 2130968768 plus k; position 4, for
     * example, gives 2130968772.
     */
    public static int[] attrs11 = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968775, 2130968776, 2130968777, 2130968778};
    /**
     * Holds 124 ids in ascending order, with the 27 lower-range ids first. The id 2130969016 sits
     * at position 35 here.
     */
    public static int[] attrs124 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968630, 2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968931, 2130968932, 2130969016,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969165, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
            2130969327, 2130969328, 2130969331, 2130969336, 2130969486, 2130969487, 2130969532, 2130969540, 2130969549,
            2130969562, 2130969563, 2130969564, 2130969893, 2130969895, 2130969897, 2130969918};
    /**
     * Holds 115 ids. The single entry of attrs1_2, 2130968928, sits here at position 34. Position
     * 1 here holds 16842965, whereas attrs124, attrs108 and attrs123 hold 16842960 there.
     */
    public static int[] attrs115 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968686, 2130968687, 2130968688,
            2130968780, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968928, 2130968931, 2130968932,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969165, 2130969265, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969331, 2130969332, 2130969336};
    /**
     * Holds four consecutive ids, so position k gives 2130969573 plus k.
     */
    public static int[] attrs4 = {2130969573, 2130969574, 2130969575, 2130969576};
    public static int[] attrs2 = {2130968934, 2130969544};
    /**
     * Holds 108 ids and shares its first 27 with attrs124. Because it omits 2130968932, the id
     * 2130969016 sits at position 34 here rather than 35, and every later shared id is likewise at
     * a different position than in attrs124.
     */
    public static int[] attrs108 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968630, 2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968931, 2130969016, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969165,
            2130969273, 2130969274, 2130969275, 2130969279, 2130969283, 2130969284, 2130969285, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969302, 2130969307, 2130969308, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969331, 2130969336, 2130969486, 2130969487, 2130969488, 2130969532,
            2130969540, 2130969549, 2130969562, 2130969563, 2130969564, 2130969893, 2130969895, 2130969897, 2130969918};
    /**
     * Holds 123 ids. It inserts 16843189 and 16843190 after 16843072, so from position 13 onward
     * its entries differ from attrs124 at the same index. 2130969016 lands at position 39 here.
     */
    public static int[] attrs123 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968630, 2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968927, 2130968931,
            2130968932, 2130969000, 2130969016, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969165, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969287, 2130969288, 2130969289, 2130969290, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969327, 2130969328, 2130969331, 2130969336, 2130969486, 2130969487, 2130969532, 2130969540,
            2130969549, 2130969564, 2130969684, 2130969895, 2130969897};
    /**
     * Holds 11 ids. Positions 1 to 6 are the consecutive 2130968978 to 2130968983. Position 7
     * holds 2130968985, because 2130968984 is not in the list.
     */
    public static int[] attrs11_2 = {2130968642, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968985, 2130968986, 2130968987, 2130969434};
    /**
     * Holds 11 consecutive ids, so position k gives 2130969154 plus k, from 2130969154 at 0 to
     * 2130969164 at 10.
     */
    public static int[] attrs11_3 = {2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969162, 2130969163, 2130969164};
    /**
     * Holds 14 ids. Positions 5 to 8 are the consecutive 2130969204 to 2130969207.
     */
    public static int[] attrs14 = {2130968629, 2130968719, 2130968741, 2130968950, 2130968973, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969514, 2130969592, 2130969593, 2130969594, 2130969921};
    /**
     * Holds 19 ids: 12 from the lower range, then 7 from the upper range starting with 2130968977
     * at position 12.
     */
    public static int[] attrs19 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968977, 2130969148, 2130969486, 2130969488, 2130969893,
            2130969895, 2130969897};
    /**
     * Holds 21 ids. The first 16 match attrs21_2 position for position, and positions 16 to 20
     * hold 2130969923 to 2130969927.
     */
    public static int[] attrs21 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968977, 2130969148, 2130969486, 2130969488, 2130969895, 2130969897,
            2130969923, 2130969924, 2130969925, 2130969926, 2130969927};
    /**
     * Each of the three empty arrays is a separate zero-length array, so no index value, not even
     * 0, addresses an entry in them.
     */
    public static int[] emptyAttrs = new int[0];
    public static int[] emptyAttrs_2 = new int[0];
    public static int[] emptyAttrs_3 = new int[0];
    /**
     * Holds 12 ids, all from the upper range. 2130969016 is at position 1 here, compared with 35
     * in attrs124.
     */
    public static int[] attrs12 = {2130968977, 2130969016, 2130969148, 2130969254, 2130969488, 2130969532,
            2130969535, 2130969536, 2130969537, 2130969538, 2130969659, 2130969895};
    /**
     * Holds 21 ids. It matches attrs21 in its first 16 positions but then runs from 2130969922 to
     * 2130969926, so index 16 finds 2130969922 here and 2130969923 in attrs21.
     */
    public static int[] attrs21_2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968977, 2130969148, 2130969486, 2130969488, 2130969895, 2130969897,
            2130969922, 2130969923, 2130969924, 2130969925, 2130969926};
    /**
     * Holds 13 ids. Positions 7 to 9 are 2130969899 to 2130969901, and positions 10 to 12 are
     * 2130969915 to 2130969917.
     */
    public static int[] attrs13 = {2130969148, 2130969488, 2130969489, 2130969490, 2130969506, 2130969508,
            2130969509, 2130969899, 2130969900, 2130969901, 2130969915, 2130969916, 2130969917};
    /**
     * Holds 76 ids: 9 from the lower range, then 67 from the upper range, ending at 2130969439 in
     * position 75.
     */
    public static int[] attrs76 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968686, 2130968687, 2130968688, 2130968780, 2130968931, 2130968932, 2130969165,
            2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
            2130969331, 2130969336, 2130969418, 2130969423, 2130969435, 2130969439};
    /**
     * Holds six consecutive ids, so position k gives 2130969440 plus k.
     */
    public static int[] attrs6 = {2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445};
    /**
     * Holds 10 ids. 2130969016 is at position 2 here.
     */
    public static int[] attrs10 = {2130968630, 2130968633, 2130969016, 2130969485, 2130969487, 2130969532,
            2130969562, 2130969563, 2130969564, 2130969895};
    /**
     * Holds eight consecutive ids, so position k gives 2130969475 plus k, ending at 2130969482 in
     * position 7.
     */
    public static int[] attrs8 = {2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480,
            2130969481, 2130969482};
    /**
     * Holds two ids, so only positions 0 and 1 are in range.
     */
    public static int[] attrs2_2 = {2130969507, 2130969510};
    /**
     * Holds 25 ids, the nine lower-range ones ending with 16844085 at position 8.
     */
    public static int[] attrs25 = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692,
            16844085, 2130968720, 2130968721, 2130969595, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796,
            2130969810, 2130969811, 2130969812, 2130969813, 2130969815, 2130969816, 2130969817, 2130969818};
    /**
     * Holds six ids. 2130969486 is at position 4 here and at position 3 in attrs5.
     */
    public static int[] attrs6_2 = {2130968637, 2130968974, 2130969265, 2130969446, 2130969486, 2130969634};
    /**
     * Holds two ids. 2130969266 at position 1 also appears at position 5 of attrs11_4.
     */
    public static int[] attrs2_3 = {2130968992, 2130969266};
    /**
     * Holds three consecutive ids, 2130969751 to 2130969753, at positions 0 to 2.
     */
    public static int[] attrs3 = {2130969751, 2130969752, 2130969753};
    /**
     * Holds two ids. Its second, 2130969750, is one below the first id of attrs3.
     */
    public static int[] attrs2_4 = {2130968825, 2130969750};
    /**
     * Holds 19 ids from the upper range only. Positions 11 to 15 are the consecutive 2130969669 to
     * 2130969673.
     */
    public static int[] attrs19_2 = {2130968644, 2130969013, 2130969014, 2130969015, 2130969340, 2130969414,
            2130969422, 2130969491, 2130969499, 2130969512, 2130969591, 2130969669, 2130969670, 2130969671, 2130969672,
            2130969673, 2130969875, 2130969876, 2130969877};
    /**
     * Holds five ids, two from the lower range followed by three from the upper. Position 2 gives
     * 2130969307.
     */
    public static int[] attrs5 = {16842972, 16843551, 2130969307, 2130969486, 2130969918};
    /**
     * Holds two ids. Position 0 holds 16842960, which also opens attrs11_4 and attrs15.
     */
    public static int[] attrs2_5 = {16842960, 2130968933};
    /**
     * Holds a single id, so only position 0 is in range.
     */
    public static int[] attrs1 = {2130968996};
    /**
     * Holds 14 ids: nine from the lower range, then five from the upper range starting with
     * 2130968720 at position 9.
     */
    public static int[] attrs14_2 = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107,
            16843108, 16843692, 2130968720, 2130968721, 2130969800, 2130969810, 2130969811};
    /**
     * Holds 12 ids. Eleven are lower-range ids, and the last, at position 11, is 2130969893.
     */
    public static int[] attrs12_2 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969893};
    /**
     * Holds 11 ids. 2130969032 is at position 4 here, the same position it has in attrs15.
     */
    public static int[] attrs11_4 = {16842960, 2130968652, 2130968929, 2130968930, 2130969032, 2130969266,
            2130969483, 2130969532, 2130969676, 2130969894, 2130969896};
    /**
     * Holds five ids. Positions 1 to 4 are the consecutive 2130969578 to 2130969581.
     */
    public static int[] attrs5_2 = {2130968933, 2130969578, 2130969579, 2130969580, 2130969581};
    /**
     * Holds 15 ids, opening with 16842960 and ending with 2130969914 at position 14.
     */
    public static int[] attrs15 = {16842960, 2130968576, 2130968577, 2130968824, 2130969032, 2130969199,
            2130969200, 2130969483, 2130969488, 2130969511, 2130969532, 2130969614, 2130969894, 2130969904, 2130969914};
    /**
     * Holds a single id, so only position 0 is in range. The same id sits at position 34 of
     * attrs115.
     */
    public static int[] attrs1_2 = {2130968928};
}
