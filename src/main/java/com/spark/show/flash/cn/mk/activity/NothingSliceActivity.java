package com.spark.show.flash.cn.mk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFInterstitialManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public class NothingSliceActivity extends Activity implements NFAdShowListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int oid = getIntent().getIntExtra("intent_o_s", -1);
        boolean hasCache = NFInterstitialManager.hasValidCache(oid);
        if (hasCache) {
            NFInterstitialManager.showInterstitial(this, oid, this);
        } else {
            finish();
        }
    }



    @Override
    public void onAdShow(int oid, View view, boolean nativeView) {

    }

    @Override
    public void onAdClose() {
        finish();
    }

    @Override
    public void onAdAutoFinish() {
    }

    @Override
    public void onAdClick(int oid) {
        finish();
    }

    @Override
    public void onAdReward(int oid) {

    }

    @Override
    public void onError(int oid, NFError error) {
        finish();
    }

}
