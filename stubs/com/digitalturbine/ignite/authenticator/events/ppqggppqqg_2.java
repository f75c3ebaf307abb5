// Stands in for Digital Turbine Ignite's error event reporter (the Ignite SDK is not served): it logs.
package com.digitalturbine.ignite.authenticator.events;

import android.util.Log;

public final class ppqggppqqg_2 {
    private ppqggppqqg_2() {}

    public static void ppqggppqqg(d type, Throwable error) {
        Log.e("Ignite", type.name(), error);
    }
}
