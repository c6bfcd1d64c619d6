/*
 * Checks that PackageConfigHelper.init loads a preset router block and an empty package block,
 * then follows config pushed to the helper's GROUP in SimpleConfigManager. A pushed router block
 * with a larger updatetime replaces the held one, and a smaller one is ignored. The pushed
 * packages object becomes the offline package config.
 */
package com.aliyun.alink.utils;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.configmanager.SimpleConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PackageConfigHelperTest {

    /**
     * Parses the router config as JSON and reads updatetime, the number that decides whether a
     * pushed block replaces the held one.
     */
    static long routersTime(Application app) {
        return JSON.parseObject(PackageConfigHelper.getRouterPackageConfig(app)).getLongValue("updatetime");
    }

    @Test
    public void initLoadsThePresetAndTakesNewerConfigFromTheConfigCentre() {
        Application app = RuntimeEnvironment.getApplication();
        PackageConfigHelper.init(app, "appKey", "android", "1.0", "online", "0.1", "1.0");
        // the preset in assets/preset/config.json
        assertEquals(1, routersTime(app));
        // The preset has no packages, so the offline config is an empty JSON object.
        assertEquals("{}", PackageConfigHelper.getOfflinePackageConfig(app));

        // registered with the config centre: a newer router block replaces it, an older one not
        SimpleConfigManager centre = SimpleConfigManager.getInstance(app);
        centre.updateConfig(PackageConfigHelper.GROUP, "{\"routers\":{\"updatetime\":5,\"targets\":{\"a\":\"b\"}},"
                + "\"packages\":{\"pillow\":\"1.2\"}}");
        assertEquals(5, routersTime(app));
        assertEquals("{\"pillow\":\"1.2\"}", PackageConfigHelper.getOfflinePackageConfig(app));
        centre.updateConfig(PackageConfigHelper.GROUP, "{\"routers\":{\"updatetime\":3}}");
        assertEquals(5, routersTime(app));
    }
}
