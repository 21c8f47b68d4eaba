package com.spark.show.flash.cn.base.ipo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.cache.PreferenceStore;
import app.ui.charging.ActivityHolder;
import app.ui.charging.BasePage;
import app.ui.charging.ChargingPage;
import app.ui.charging.ChargingPagerAdapter;
import app.ui.charging.PageChangeHandler;

import com.spark.show.flash.cn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The charging screen, shown over the lock screen on plug-in. Page 0 is empty: swiping to it
 * closes the screen; page 1 is the charging page with its ad.
 */
public class BlandLucks extends Activity {
    public static WeakReference<BlandLucks> shown;

    public List<BasePage> pages = new ArrayList<>();
    public int currentPage = -1;
    public int noPage;
    public ViewPager viewPager;

    /**
     * Opens the screen unless its switch (turned off from the page's menu) is off.
     */
    public static void launchIfEnabled(Context context) {
        if (PreferenceStore.getInstance().getBoolean("deedb_dnb_dfnsdfsd_fsd", true)) {
            start(context, BlandLucks.class);
        }
    }

    public static void start(Context context, Class<? extends BlandLucks> screen) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * An ad click leaves the screen, so the ad's page can be seen.
     */
    public static void onAdClicked() {
        leave(shown);
    }

    public static void leave(WeakReference<? extends BlandLucks> ref) {
        BlandLucks activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finishAndRecord();
    }

    /**
     * The charging screen's page uses AdController; the lock screen's uses BackupController.
     */
    public boolean isPrimary() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        markShown();
        pages.add(new BasePage(this, R.layout.activity_blank, true) {
            @Override
            public void refresh() {
            }
        });
        ChargingPage page = new ChargingPage(this, false);
        page.primary = isPrimary();
        pages.add(page);
        viewPager = new ViewPager(this);
        setContentView(viewPager);
        viewPager.setAdapter(new ChargingPagerAdapter(pages.size(), new ActivityHolder(this)));
        viewPager.addOnPageChangeListener(new PageChangeHandler(this));
        viewPager.setCurrentItem(1);
    }

    /**
     * Remembers this as the screen an ad click leaves.
     */
    public void markShown() {
        shown = new WeakReference<>(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BasePage page : pages) {
            page.onResume();
        }
    }

    public void finishAndRecord() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BasePage page : pages) {
            page.onDetached();
        }
        (isPrimary() ? AdController.getInstance().display : BackupController.getInstance().display).release();
    }
}
