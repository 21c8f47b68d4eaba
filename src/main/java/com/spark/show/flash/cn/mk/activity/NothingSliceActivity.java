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
        int adId = getIntent().getIntExtra("intent_o_s", -1);
        boolean hasCache = NFInterstitialManager.hasValidCache(adId);
        if (hasCache) {
            NFInterstitialManager.showInterstitial(this, adId, this);
        } else {
            finish();
        }
    }



    @Override
    public void onAdShow(int adType, View view, boolean hasCache) {

    }

    @Override
    public void onAdClose() {
        finish();
    }

    @Override
    public void onAdAutoFinish() {
    }

    @Override
    public void onAdClick(int adType) {
        finish();
    }

    @Override
    public void onAdReward(int adType) {

    }

    @Override
    public void onError(int adType, NFError error) {
        finish();
    }

}
