// Stand-in for the OpenAccount SDK's ConfigManager (not served): holds the chosen environment.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static ConfigManager instance;

    private Environment environment = Environment.ONLINE;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
