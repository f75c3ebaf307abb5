package app.ipv6;

/**
 * 空内容生成器。
 */
public abstract class BlankText {

    /**
     * 获取空字符串。
     *
     * @return 空字符串。
     */
    public static String empty() {
        return "";
    }
}
