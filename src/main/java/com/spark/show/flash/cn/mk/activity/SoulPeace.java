/*
 * Shows an ad-backed screen from the ext_drink layout with one loaded image. loadContent and
 * onClick do nothing. handleIntent stores two timestamps and increments a per-screen visit counter
 * in PrefStore. The ad position, page key and ad id identify this screen to BaseAdActivity.
 */
package com.spark.show.flash.cn.mk.activity;

import android.content.Intent;
import android.view.View;

import app.launch.PrefStore;
import app.ad.overlay.BaseAdActivity;
import app.schedule.AdImageLoader;

import com.spark.show.flash.cn.R;

public class SoulPeace extends BaseAdActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.ext_drink;
    }

    @Override
    public void loadContent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        super.initViews();
        AdImageLoader.load(this, "mory_34", findViewById(R.id.v_34));
    }


    @Override
    public void handleIntent(Intent intent) {
        // This key is shared with Slite, while the next two keys are specific to this screen.
        PrefStore.putLong(this,"kahgssakhDSDFdhkh23423FGs",System.currentTimeMillis());
        PrefStore.putLong(this,"AfgSDFaaaghfesg5gdfdf",System.currentTimeMillis());
        // The counter reads 0 when the key is absent, so the first visit stores 1.
        PrefStore.putInt(this,"asf4dassfsdsGfsfsFasdaSDF",PrefStore.getInt(this,"asf4dassfsdsGfsfsFasdaSDF",0)+1);
    }

    @Override
    public int getAdPosition() {
        return 6;
    }

    @Override
    public String getPageKey() {
        return "aadadsfsfsbmifa223";
    }

    @Override
    public String getAdId() {
        return "SD2fsdFfsfafa3455gg5";
    }

}
