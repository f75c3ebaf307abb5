package app.gaid;

/**
 * GAID回调接口
 */
public interface GaidCallback {

    /**
     * 获取GAID成功回调
     * @param result GAID相关信息
     */
    void onSuccess(GaidResult result);

    /**
     * 获取GAID失败回调
     * @param error 错误信息
     */
    void onFailure(String error);
}
