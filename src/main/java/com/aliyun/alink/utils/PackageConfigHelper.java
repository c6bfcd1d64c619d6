/*
 * Builds and caches two JSON config sections, "routers" and "packages", from three sources: a
 * preset asset read at startup, the config manager's cached group on demand, and remote requests
 * the manager triggers through ConfigRequester. init stores the request parameters and context in
 * static fields, loads the preset, then registers the requester and change listener under GROUP.
 * Every source funnels into parseConfig, which updates the static strings and pushes changes to
 * the router map and the offline package handler. The router section is applied only when its
 * updatetime exceeds the one persisted in shared preferences.
 */
package com.aliyun.alink.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.acache.AOfflinePackage;
import com.aliyun.alink.business.configmanager.SimpleConfigManager;
import com.aliyun.alink.business.login.AlinkLoginBusiness;
import com.aliyun.alink.business.mtop.MTopBusiness;
import com.aliyun.alink.business.mtop.MTopResponse;
import com.aliyun.alink.open.g;
import com.aliyun.alink.page.pageroutor.ARouter;
import com.aliyun.alink.page.pageroutor.ARouterUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import mtopclass.mtop.openalink.alinkapp.dsir.get.routers.MtopOpenalinkAlinkappDsirGetRoutersRequest;

/**
 *各种配置请使用PackageConfigHelper获取
 *直接获取将返回空值
 */
public class PackageConfigHelper {
    public final static String GROUP = "alinkPackages";
    static String offlinePackageConfig;
    static String routerPackageConfig;

    static String boneAppKey;
    static String bonePlatform;
    static String appVersion;
    static String boneEnv;
    static String rnVersion;
    static String boneVersion;

    private static Context appContext;

    public PackageConfigHelper() {
    }

    /**
     * Only the context is recorded when it is null; when any of the six strings is empty nothing
     * at all is stored, loaded or registered. The preset is parsed before registration, so its
     * router updatetime is already persisted when remote configs arrive.
     */
    public static void init(final Context context, String boneAppKey, String bonePlatform, String appVersion, String boneEnv, String rnVersion, String boneVersion) {
        if (context == null) {
            PackageConfigHelper.appContext = context;
        } else if (!TextUtils.isEmpty(boneAppKey) && !TextUtils.isEmpty(bonePlatform) && !TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(boneEnv) && !TextUtils.isEmpty(rnVersion) && !TextUtils.isEmpty(boneVersion)) {
            PackageConfigHelper.appContext = context;
            PackageConfigHelper.boneAppKey = boneAppKey;
            PackageConfigHelper.bonePlatform = bonePlatform;
            PackageConfigHelper.appVersion = appVersion;
            PackageConfigHelper.boneEnv = boneEnv;
            PackageConfigHelper.rnVersion = rnVersion;
            PackageConfigHelper.boneVersion = boneVersion;

            //加载assets中预置的配置
            loadPresetConfig(context);

            //使用配置中心
            SimpleConfigManager.getInstance(context).registerConfig(GROUP, 3, new ConfigRequester(), new ConfigChangeListener());
        }
    }

    private static void loadPresetConfig(Context context) {
        if (context != null) {
            try {
                // A missing asset throws here and is logged by the catch below, leaving the preset
                // step a no-op.
                InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open("preset/config.json"));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                String presetConfig = "";
                try {
                    while((line = bufReader.readLine()) != null) {
                        // Lines are joined with no separator, which keeps JSON intact but would
                        // merge tokens split across line ends.
                        presetConfig += line;
                    }
                } finally {
                    bufReader.close();
                }
                if(!TextUtils.isEmpty(presetConfig)) {
                    parseConfig(presetConfig);
                }

            } catch (Exception e) {
                ALog.e("PackageConfigHelper", "notfound offline package preset config"+e.getMessage());
                return;
            }

        }
    }


    /**
     * Falls back to the manager's cached group only while the field is empty; parseConfig fills
     * the field as a side effect.
     */
    public static String getOfflinePackageConfig(Context context) {
        String ret = offlinePackageConfig;
        if(TextUtils.isEmpty(ret)) {
            String config = SimpleConfigManager.getInstance(context).getConfig(GROUP);
            parseConfig(config);
            ret = offlinePackageConfig;
        }
        return ret;
    }

    /**
     * May still return empty after the fallback: the field lives only in memory while the router
     * updatetime is persisted, so a cached config whose updatetime is not newer than the stored
     * one is skipped.
     */
    public static String getRouterPackageConfig(Context context) {
        String ret = routerPackageConfig;
        if(TextUtils.isEmpty(ret)){
            String config = SimpleConfigManager.getInstance(context).getConfig(GROUP);
            parseConfig(config);
            ret = routerPackageConfig;
        }
        return ret;
    }

    /**
     * Any exception in parsing is logged and stops the rest, so a failure in the routers part also
     * skips the packages part.
     */
    static void parseConfig(String config) {
        if(!TextUtils.isEmpty(config)) {
            SharedPreferences sharedPreferences = null;
            long oldUpdateTime = 0;
            try {
                if(appContext != null) {
                    sharedPreferences = appContext.getSharedPreferences("arouter_config_time", Context.MODE_PRIVATE);
                }
                if(sharedPreferences != null) {
                    oldUpdateTime = sharedPreferences.getLong("arouter_updatetime", 0);
                }
                JSONObject jsonObject = JSON.parseObject(config);
                JSONObject router = jsonObject.getJSONObject("routers");
                if(router != null) {
                    long updateTime = router.getLong("updatetime");
                    // Example: stored 100 and incoming 150 applies the routers and stores 150; a
                    // later config with 150 or less is ignored even if its content differs.
                    if (updateTime > oldUpdateTime) {
                        String routerJson = JSON.toJSONString(router);
                        // The map update runs only on a real content change, but the timestamp
                        // below is stored either way.
                        if(!TextUtils.equals(routerJson, routerPackageConfig)) {
                            routerPackageConfig = routerJson;
                            ARouterUtil.updateTargetMap(routerPackageConfig);
                        }

                        if(sharedPreferences != null) {
                            SharedPreferences.Editor e = sharedPreferences.edit();
                            e.putLong("arouter_updatetime", updateTime);
                            e.commit();
                        }
                    }
                }
                JSONObject offlinePkg = jsonObject.getJSONObject("packages");
                // The packages part has no timestamp check; only an unchanged serialized form
                // stops the update notice.
                if(offlinePkg != null) {
                    String packagesJson = JSON.toJSONString(offlinePkg);
                    if(!TextUtils.equals(packagesJson, offlinePackageConfig)) {
                        offlinePackageConfig = packagesJson;
                        AOfflinePackage offlinePackage = new AOfflinePackage();
                        offlinePackage.notifyUpdate(offlinePackageConfig);
                    }
                }

            } catch (Exception e) {
                ALog.e("PackageConfigHelper", "exception"+e.getMessage());
            }
        }
    }

    public static class ConfigRequester implements SimpleConfigManager.IConfigRequest {

        private ConfigRequester() {
        }

        @Override
        public String doRequest() {
            String ret;
            try {
                SimpleFuture<String> mtopResultValue = new SimpleFuture<String>();

                if (!TextUtils.isEmpty(ARouter.getBoneAppKey())) {
                    requestRouters(mtopResultValue);
                }

                // The wait lasts at most five seconds. When the app key is empty no request is
                // made, so the future is never set here. Any exception from the wait turns the
                // result into an empty string.
                ret = mtopResultValue.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                ret = "";
            }
            return ret;
        }

        void requestRouters(final SimpleFuture<String> mtopResultValue) {
            MtopOpenalinkAlinkappDsirGetRoutersRequest routersRequest = new MtopOpenalinkAlinkappDsirGetRoutersRequest();
            routersRequest.setBonePlatform(bonePlatform);
            routersRequest.setAppVersion(appVersion);
            routersRequest.setBoneEnv(boneEnv);
            routersRequest.setRnVersion(rnVersion);
            routersRequest.setBoneAppKey(boneAppKey);
            routersRequest.setBoneVersion(boneVersion);
            // The user id is sent only when a user id is available.
            if(!TextUtils.isEmpty( AlinkLoginBusiness.getInstance().getUserID())) {
                routersRequest.setUserId(AlinkLoginBusiness.getInstance().getUserID());
            }

            MTopBusiness mTopBusiness = new MTopBusiness(new g(this, mtopResultValue));

            mTopBusiness.request(routersRequest, null);
        }

        public void handleResponse(MTopResponse mTopResponse, SimpleFuture<String> mtopResultValue) {
            // An empty string is set when no data came back, so the waiting doRequest gets ""
            // instead of nothing.
            if (mTopResponse.getData() == null) {
                mtopResultValue.set("");
            } else {
                mtopResultValue.set(JSON.toJSONString(mTopResponse.data.data));
            }
        }
    }

    static class ConfigChangeListener implements SimpleConfigManager.IOnConfigChangedListener {

        private ConfigChangeListener() {
        }

        @Override
        public boolean needUIThread() {
            // Returns true to the manager on every call.
            return true;
        }

        public void onConfigChanged(String config) {
            parseConfig(config);
        }

    }
}
