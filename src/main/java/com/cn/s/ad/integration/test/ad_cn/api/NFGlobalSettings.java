/*
 * Writes the Context and the NFAdActionListener onto the shared ad.loader.core AdManager
 * singleton. loadInterstitial reads that listener back before each load to decide whether to block
 * it. Neither setter checks for null.
 */
package com.cn.s.ad.integration.test.ad_cn.api;

import android.content.Context;

import ad.loader.core.AdManager;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdActionListener;

/**
 * 广告全局设置
 * */
public class NFGlobalSettings {

    public static void setContext(Context ctx) {
        AdManager.getInstance().context = ctx;
    }

    public static void setActionListener(NFAdActionListener listener) {
        AdManager.getInstance().actionListener = listener;
    }

}
