package app.gaid;

/**
 * GAID信息结果
 */
public class GaidResult {

    /**
     * GAID的来源
     */
    public String source = "";
    /**
     * GAID的内容
     */
    public String gaid = "";
    /**
     * 本次GAID获取的总耗时，包含重试流程执行的时长
     */
    public long costTime = 0L;
    /**
     * 实际调用GPS SDK获取GAID的耗时
     */
    public long fetchTime = 0L;
    /**
     * 调用GPS SDK获取GAID的次数
     */
    public int times = 0;
    /**
     * 是否允许用户信息跟踪
     */
    public boolean adTrackingEnabled = false;
    /**
     * 用户信息跟踪的状态
     */
    public String adTrackingState = "";
}
