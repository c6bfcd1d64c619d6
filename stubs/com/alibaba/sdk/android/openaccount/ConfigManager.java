// Stand-in for the OpenAccount SDK's ConfigManager (not served): there is one environment (no
// cloud behind it), so the chosen one is not kept.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setEnvironment(Environment environment) {
    }
}
