package com.spark.show.flash.cn.mk.activity;

import app.device.DeviceUtils;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.overlay.BaseAdActivity;
import app.ad.overlay.FineLinesAnimListener;
import app.ad.overlay.FileCleanCallback;
import app.ad.overlay.FineLinesSwapListener;
import app.launch.PrefStore;
import app.schedule.AdImageLoader;
import app.ad.task.AppExecutor;
import app.ad.clean.FileCleaner;
import app.util.StringUtils;

import com.spark.show.flash.cn.R;

import java.util.List;
import java.util.Random;

public class FineLines extends BaseAdActivity {

    public int counter = 0;
    public ImageView resultIcon;
    public ImageView cleanIcon;

    public static String EXTRA_APK_NAME = "apk_name";

    public TextView progressText;

    public String appName;

    public List<Long> sizes;

    @Override
    public void initViews() {
        super.initViews();

        AdImageLoader.load(this, "mory_18", findViewById(R.id.iv_bkg));
        AdImageLoader.load(this, "mory_19", findViewById(R.id.iv_c));
        AdImageLoader.load(this, "mory_31", findViewById(R.id.iv_result));
        progressText=findViewById(R.id.tv_pro);
        resultIcon=findViewById(R.id.iv_result);
        cleanIcon=findViewById(R.id.iv_c);
        FileCleaner.getInstance(this).scan(0L, new FileCleanCallback(this));
        RotateAnimation animation = new RotateAnimation(0.0f, 1440.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(4000);
        findViewById(R.id.iv_bkg).startAnimation(animation);
        AppExecutor.postToMainDelayed(500L, new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(3000, 30) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isFinishing()) {
                            return;
                        }
                        AppExecutor.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                ++counter;
                                progressText.setText(String.valueOf(counter));
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        if (isFinishing()) {
                            return;
                        }
                        counter = 0;
                        AppExecutor.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText("100");
                                ObjectAnimator animation1 = ObjectAnimator.ofFloat(cleanIcon, View.ROTATION_Y, 0.f, 90.f).setDuration(500);
                                animation1.start();
                                ObjectAnimator animation2 = ObjectAnimator.ofFloat(resultIcon, View.ROTATION_Y, 90.f, 0.f).setDuration(500);
                                animation1.addListener(new FineLinesSwapListener(FineLines.this, animation2));
                                animation2.addListener(new FineLinesAnimListener(FineLines.this));
                            }
                        });
                        cancel();
                    }
                }.start();
            }
        });
    }

    public static void refreshCleanResult(FineLines context) {
        ((TextView)context.findViewById(R.id.tv_clea)).setText(R.string.junk_cled);
        String result = "";
        Random random = new Random();
        ((TextView)context.findViewById(R.id.tv_un)).setText("M");
        if (context.sizes != null) {
            if (context.sizes.size() > 0) {
                long total = 0;
                for (Long size : context.sizes) {
                    total += size;
                }
                if (total == 0) {
                    // Nothing found: show a random size instead
                    total = 5 + random.nextInt(15);
                    result =StringUtils.concatLong(result, total);
                } else {
                    String[] sizeAndUnit = DeviceUtils.formatSize(total);
                    result = sizeAndUnit[0];
                    ((TextView) context.findViewById(R.id.tv_un)).setText(sizeAndUnit[1]);
                }
                context.progressText.setText(result);
            }
        } else {
            result = StringUtils.newBuilder(result).append(5 + random.nextInt(15)).toString();
            context.progressText.setText(result);
        }
    }

    @Override
    public void loadContent() {

    }

    @Override
    public int getAdPosition() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ext_clean;
    }

    @Override
    public String getPageKey() {
        return "LCdajd0jaCwklyds3sda4f5S_TIME";
    }

    @Override
    public String getAdId() {
        return "1saadadfdsf1";
    }

    @Override
    public void handleIntent(Intent intent) {
        Intent mIntent = getIntent();
        String apkName = mIntent.getStringExtra(EXTRA_APK_NAME);
        appName=apkName;
        String mAppName;
        if (!TextUtils.isEmpty(apkName)) {
            try {
                PackageManager pm = getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(apkName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (appInfo!=null){
                    CharSequence applicationLabel = appInfo.loadLabel(pm);
                    mAppName=applicationLabel.toString();
                }
            } catch (Exception e) {
                mAppName = DeviceUtils.getStringById(R.string.unknown);
            }
        }
        PrefStore.putLong(this, "kahgssakhDSDFdhkh23423FGs", System.currentTimeMillis());
        PrefStore.putLong(this, "a557rddfF7FFF", System.currentTimeMillis());
        int count = PrefStore.getInt(this, "adfbgSdadacv65DFhghgazz", 0);
        ++count;
        PrefStore.putInt(this, "adfbgSdadacv65DFhghgazz", count);
    }
}
