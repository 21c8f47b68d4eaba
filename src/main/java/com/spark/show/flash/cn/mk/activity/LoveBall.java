package com.spark.show.flash.cn.mk.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ad.overlay.BaseAdActivity;
import app.launch.BatteryState;
import app.launch.PrefStore;
import app.schedule.AdImageLoader;

import com.spark.show.flash.cn.R;

import java.util.Random;

public class LoveBall extends BaseAdActivity {
    public TextView statusText;
    public ProgressBar progressBar;
    public int dotsTick = 0;
    public TextView percentText;
    public int percentTick = 0;

    @Override
    public void initViews() {
        super.initViews();

        AdImageLoader.load(this, "mory_33", findViewById(R.id.iv_bta));
        AdImageLoader.load(this, "mory_31", findViewById(R.id.iv_result));
        statusText=findViewById(R.id.tv_batterying);
        progressBar=findViewById(R.id.progress5);

        percentText=findViewById(R.id.bat_per);
        new CountDownTimer(6000, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()){
                    return;
                }
                ++percentTick;
                percentText.setText(String.valueOf(percentTick));
            }

            @Override
            public void onFinish() {
                if (isFinishing()){
                    return;
                }
                percentText.setText(String.valueOf(100));
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()){
                            return;
                        }
                        percentText.setText(R.string.ext_re);

                        findViewById(R.id.tv_per).setVisibility(View.INVISIBLE);
                        Random random = new Random();
                        int saved = Float.valueOf(30.0f * (1.0f + random.nextFloat())).intValue();
                        statusText.setText(String.format(getString(R.string.ext_battery_sav_re), saved));
                        findViewById(R.id.iv_result).setVisibility(View.VISIBLE);
                    }
                }, 500);

            }
        }.start();

        new CountDownTimer(6000, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()){
                    return;
                }
                dotsTick++;
                switch (dotsTick % 3) {
                    case 0:
                        statusText.setText(getString(R.string.ext_battery_sav) + "...");
                        break;
                    case 1:
                        statusText.setText(getString(R.string.ext_battery_sav) + ".");
                        break;
                    case 2:
                        statusText.setText(getString(R.string.ext_battery_sav) + "..");
                        break;
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();

        int from = BatteryState.getInstance().threshold;
        Random random = new Random();
        int to = Float.valueOf(from * (1.0f + random.nextFloat())).intValue();
        ValueAnimator animator = ValueAnimator.ofInt(from,to);
        animator.setDuration(4000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        animator.start();
    }

    @Override
    public void loadContent() {

    }

    @Override
    public int getAdPosition() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ext_battery_save;
    }

    @Override
    public String getPageKey() {
        return "dfzdzafvfsdfrgfvvv2312";
    }

    @Override
    public String getAdId() {
        return "asddsfsdgdf11f4fa11";
    }

    @Override
    public void handleIntent(Intent intent) {

        PrefStore.putLong(this, "kahgssakhDSDFdhkh23423FGs", System.currentTimeMillis());
        PrefStore.putLong(this, "ad3Lffs7JL24r334423gs4f", System.currentTimeMillis());
        int count = PrefStore.getInt(this, "ajmmafAsfaSd23ddsDFF", 0);
        ++count;
        PrefStore.putInt(this, "ajmmafAsfaSd23ddsDFF", count);
    }
}
