// Stands in for the SolarEngine partner plug-in's adapter interface (adapter.EventAdapter): the events a partner SDK receives.
package adapter;

import com.reyun.solar.engine.AdType;

import org.json.JSONObject;

public interface EventAdapter {
    void onAdShow(AdType adType, String positionType, String position, JSONObject customProperties);

    void onAdClick(AdType adType, String positionType, String position, JSONObject customProperties);

    void onAdComplete(AdType adType, String positionType, String position, String result, JSONObject customProperties);

    void onUpgrade(int beforeUpgrade, int exp, String method, int afterUpgrade, JSONObject customProperties);

    void onEctypeStart(String ectypeName, JSONObject customProperties);

    void onEctypeEnd(String ectypeName, String result, int duration, JSONObject customProperties);

    void onCoinSpend(String coinType, String method, int coinNum, JSONObject customProperties);

    void onCoinGain(String coinType, String method, int coinNum, JSONObject customProperties);

    void onLevelUp(int level, String coinType, int coinLeft, JSONObject customProperties);
}
