package com.spark.show.flash.cn.base;

import android.app.Application;

import app.cache.PreferenceStore;
import app.call.state.CallManager;
import app.contacts.SimCardStore;
import app.install.InstallTimeHelper;
import app.startup.ChannelEventPoster;
import app.startup.channel.fetch.ChannelFetcher;
import app.startup.AdEventListener;
import app.startup.InitTask;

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
        InstallTimeHelper.getInstance(); // the first start stores the first-run time
        ChannelFetcher.getInstance().context = this;
        ChannelFetcher.getInstance().callback = new ChannelEventPoster(this);
        ChannelFetcher.getInstance().scheduleFetch(false);
        NFGlobalSettings.setContext(this);
        NFGlobalSettings.setActionListener(new AdEventListener(this));
        new InitTask(this).run(); // the battery monitor, the charging and lock screens
        CallManager.getInstance().init(this); // the show on incoming calls
        SimCardStore.saveSimInfo(this);
    }
}
