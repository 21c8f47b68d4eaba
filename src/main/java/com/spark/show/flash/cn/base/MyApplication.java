package com.spark.show.flash.cn.base;

import android.app.Application;

import app.cache.PreferenceStore;
import app.startup.AdEventListener;

import com.cn.s.ad.integration.test.ad_cn.api.NFGlobalSettings;

/**
 * The application: holds the process-wide instance that the app's helpers read, and starts the
 * app's parts.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceStore.getInstance().context = this;
        NFGlobalSettings.setContext(this);
        NFGlobalSettings.setActionListener(new AdEventListener(this));
    }
}
