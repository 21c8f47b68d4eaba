package com.spark.show.flash.cn.mk.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ad.overlay.BaseAdActivity;
import app.launch.BatteryMonitor;
import app.launch.PrefStore;
import app.schedule.AdImageLoader;

import com.spark.show.flash.cn.R;

import java.text.DecimalFormat;
import java.util.Random;

public class KnowWIOD extends BaseAdActivity {
    public TextView timeText;
    public TextView temperatureText;
    public TextView batteryLevelText;
    public ProgressBar batteryProgress;

    public ValueAnimator progressAnimator;
    public BatteryMonitor batteryInfo;

    public DecimalFormat twoDigitFormat = new DecimalFormat("00");

    @Override
    public void initViews() {
        super.initViews();

        AdImageLoader.load(this, "mory_55", findViewById(R.id.iv_btah));
        timeText=findViewById(R.id.tv_c_t);
        batteryLevelText=findViewById(R.id.tv_b_l);
        temperatureText=findViewById(R.id.tv_tem);
        batteryProgress=findViewById(R.id.progress_battery);

        long chargeDuration=batteryInfo.getChargeDuration();
        int hours=(int)(chargeDuration/(1000*3600));
        int minutes=(int)(chargeDuration%(1000*3600)/(1000*60));
        int seconds=(int)(chargeDuration%(1000*60)/1000);

        String hourTxt=twoDigitFormat.format(hours);
        String minuteTxt=twoDigitFormat.format(minutes);
        String secondTxt=twoDigitFormat.format(seconds);
        timeText.setText(hourTxt+":"+minuteTxt+":"+secondTxt);

        batteryLevelText.setText(batteryInfo.level+"%");

        // Celsius to Fahrenheit
        DecimalFormat df=new DecimalFormat("#.##");
        if (batteryInfo.temperature!=0.0f){
            temperatureText.setText(df.format((batteryInfo.temperature*1.8+32.0))+" ℉");
        }else{
            temperatureText.setText(batteryInfo.temperature*1.8+32.0+" ℉");
        }

        int level=batteryInfo.level;
        if (level<10){
            level=20;
        }
        int start;
        int end;
        if (level<=50){
            start=level;
            end=Float.valueOf(level*(1.0f+new Random().nextFloat())).intValue();
        }else{
            start=Float.valueOf(level*(1.0f-new Random().nextFloat())).intValue();
            end=level;
        }
        progressAnimator= ValueAnimator.ofInt(start,end);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFinishing()){
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                batteryProgress.setProgress(value);
            }
        });
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressAnimator.cancel();
    }

    @Override
    public void loadContent() {

    }

    @Override
    public int getAdPosition() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ext_chargingstatus;
    }

    @Override
    public String getPageKey() {
        return "asxbfsddt6hf3423bcbcvsfsv";
    }

    @Override
    public String getAdId() {
        return "aadafSDFsafaafsda132111ada1";
    }

    @Override
    public void handleIntent(Intent intent) {

        PrefStore.putLong(this, "SDFgaagbnjmu7fkjkj", System.currentTimeMillis());
        PrefStore.putLong(this, "kahgssakhDSDFdhkh23423FGs", System.currentTimeMillis());
        int count = PrefStore.getInt(this, "adjjecff", 0);
        ++count;
        PrefStore.putInt(this, "adjjecff", count);

        batteryInfo=BatteryMonitor.getInstance(this);
    }
}
