package com.spark.show.flash.cn.mk.activity;

import android.content.Intent;
import android.widget.TextView;

import app.ad.overlay.AlertStatusUpdater;
import app.ad.overlay.BaseAdActivity;
import app.launch.PrefStore;
import app.schedule.AdImageLoader;
import app.ad.task.AppExecutor;

import com.spark.show.flash.cn.R;

public class AlertMory extends BaseAdActivity {
    public TextView titleView;
    public TextView statusText;
    public TextView valueText;

    @Override
    public void initViews() {
        super.initViews();

        AdImageLoader.load(this, "mory_25", findViewById(R.id.v_25));
        AdImageLoader.load(this, "mory_24", findViewById(R.id.v_24));
        AdImageLoader.load(this, "mory_26", findViewById(R.id.v_26));

        titleView=findViewById(R.id.t_m_ti);
        statusText=findViewById(R.id.t_w_l);
        valueText=findViewById(R.id.t_vl);
        AppExecutor.postToMain(new AlertStatusUpdater(this));
    }

    @Override
    public void loadContent() {

    }

    @Override
    public int getAdPosition() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ext_battery_remain;
    }

    @Override
    public String getPageKey() {
        return "OadaPLJ53baL234h";
    }

    @Override
    public String getAdId() {
        return "aa2sddaf";
    }

    @Override
    public void handleIntent(Intent intent) {
        int count = PrefStore.getInt(this, "assdafv", 0);
        ++count;
        PrefStore.putInt(this, "assdafv", count);
    }
}
