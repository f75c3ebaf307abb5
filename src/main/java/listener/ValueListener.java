package listener;

/**
 * 数值获取监听
 */
public interface ValueListener {
    /**
     * 获取抽样数据
     * @param time 上报时间戳
     * @param mXis 数值
     */
    void onValues(long time, float[] mXis);

    /**
     * 读取数据完成
     */
    void onComplete();
}
