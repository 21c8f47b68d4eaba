/*
 * Hosts the main screen: a side drawer, a three-page pager of show fragments with matching tabs, a
 * banner native ad, and a no-data panel with a retry link. EventBus events drive much of it. Sync
 * results toggle the no-data and retry views, details-opened events are counted and become a
 * single interstitial on the next resume, and finish events close the screen. The static running
 * flag is set in onCreate and cleared in onDestroy, and start checks it so a second copy is not
 * launched. When phone-state permission is missing, onCreate requests phone-state, location and
 * storage permissions through the shared PermissionHelper. A granted phone-state permission then
 * schedules a channel fetch in onResult.
 */
package com.spark.show.flash.cn.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ad.api.AdLoadConfig;
import app.ad.api.InterstitialCacheManager;
import app.ad.event.FinishScreenEvent;
import app.callshow.core.CallShowManager;
import app.callshow.core.SyncResultEvent;
import app.device.DeviceUtils;
import app.model.DetailsOpenedEvent;
import app.notify.shortcut.ShortcutNotifier;
import app.startup.channel.fetch.ChannelFetcher;
import app.ui.AdConfigProvider;
import app.ui.BaseAdActivity;
import app.ui.MainQuitListener;
import app.ui.MainDrawerListener;
import app.ui.MainPageChangeListener;
import app.ui.TabSelectListener;
import app.ui.adapter.ResultsPagerAdapter;
import app.ui.dialog.QuitDialog;
import app.ui.fragment.BlindFragment;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.PopularFragment;
import permission.request.PermissionHelper;
import permission.request.callback.RequestCallback;
import permission.request.callback.ResultCallback;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativePreloadManager;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.google.android.material.tabs.TabLayout;
import com.spark.show.flash.cn.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends BaseAdActivity implements View.OnClickListener, ResultCallback {

    /**
     * Static, so it is shared by all instances; it is true from onCreate until onDestroy, and
     * start does nothing while it is set.
     */
    public static boolean running = false;
    public DrawerLayout drawerLayout;
    public TabLayout tabLayout;
    public LinearLayout navigationView;
    public ViewPager viewPager;
    public ArrayList<Fragment> fragments;
    public ResultsPagerAdapter pagerAdapter;
    /**
     * Order must match the fragments list built in onCreate: index 0 popular, 1 blind box, 2
     * category. currentTab relies on the same order.
     */
    public String[] tabTitles = new String[] {
            DeviceUtils.getStringById(R.string.popular),
            DeviceUtils.getStringById(R.string.blind_box),
            DeviceUtils.getStringById(R.string.classification)
    };
    /**
     * Time in ms of the last back press that did not exit; used only by the double-press check
     * when quit confirmation is off.
     */
    public long lastBackPressTime;
    /**
     * Created lazily on the first back press with quit confirmation on, then reused by later
     * presses.
     */
    public QuitDialog quitDialog;
    // Tab switches counted toward the interstitial threshold; the current tab is kept in currentTab.
    public int tabSwitchCount = 0;
    public PopularFragment popularFragment;
    public CategoryFragment classificationFragment;
    public BlindFragment blindBoxFragment;

    /**
     * Makes the blind-box video restart in onResume run once per pause and resume cycle; onPause
     * clears it.
     */
    public boolean resumed = false;
    /**
     * Set true by the banner's click callback, at the same moment the ad view is hidden.
     */
    public boolean adClicked;
    /**
     * Index of the visible page in tabTitles order; onResume compares it with 1 to resume the
     * blind-box video.
     */
    public int currentTab;
    /**
     * Counts DetailsOpenedEvent posts since the last resume. Any number of them collapses into one
     * interstitial in onResume.
     */
    public int pendingRefreshCount;

    /**
     * When running is true the call is silently ignored. From a non-Activity context, such as the
     * application, FLAG_ACTIVITY_NEW_TASK is added because such a context has no task to start the
     * screen in.
     */
    public static void start(Context context){
        if (!running) {
            Intent intent = new Intent(context, MainActivity.class);
            if (!Activity.class.isAssignableFrom(context.getClass())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventCall(FinishScreenEvent event){
        // A FinishScreenEvent closes this screen through finishAndOpenMain(true), which also
        // refreshes the launcher shortcut.
        finishAndOpenMain(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(SyncResultEvent syncResultEvent){
        // On success the no-data panel is hidden. On failure the panel stays, and the data_refresh
        // view is swapped back for the tap-to-retry text, undoing the tv_refresh click handler.
        if(syncResultEvent.success){
            findViewById(R.id.rl_no_data).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
            findViewById(R.id.data_refresh).setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCall(DetailsOpenedEvent pendingAdEvent){
        // Only counted here; the ad itself is shown in onResume, which then resets this count.
        pendingRefreshCount ++;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press: it is closed and nothing else happens.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
            return;
        }

        // 如果开启了退出验证，先显示验证弹窗
        if (DeviceUtils.getBooleanConfig("enabslequitconfirem")) {
            // Built only on the first press and kept afterwards, so the quit interstitial preload
            // below also runs only once per activity.
            if (quitDialog == null) {
                quitDialog = new QuitDialog(this);
                quitDialog.setCanceledOnTouchOutside(false);
                quitDialog.listener = new MainQuitListener(this);
                quitDialog.closable = false;
                quitDialog.adId = secondaryAdId;
                // 预热Interstitial广告
                InterstitialCacheManager.getInstance().preloadInterstitial(this, "intrtequsitexist", false);
            }
            // With quit confirmation on, back never reaches super.onBackPressed here; leaving goes
            // through the dialog and MainQuitListener.
            quitDialog.show();
            return;
        }

        // 如果没开启退出验证，直接处理返回键
        long now = System.currentTimeMillis();
        // Double-press to exit. A press more than 2000 ms after the recorded one only records its
        // time, while a press within 2000 ms runs the default back handling. Example: presses at
        // t=0 and t=1500 exit, but at t=0 and t=2500 the second one just becomes the new
        // reference. The first press ever records, because lastBackPressTime starts at 0.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the six ids registered in onCreate reach this switch; any other id falls through
        // with no action.
        switch (v.getId()){
            case R.id.im_navigtor:
                drawerLayout.openDrawer(navigationView);
                break;
            case R.id.ll_like:
                startActivity(new Intent(this, LikeShowActivity.class));
                break;
            case R.id.ll_exclusive:
                startActivity(new Intent(this, ExclusiveActivity.class));
                break;
            case R.id.rl_policy:
                // Opens the privacy policy page in WebViewActivity, using the localized
                // privacy_policy string as the title.
                WebViewActivity.start(MainActivity.this, "https://cms.example/privacy/privacy.html",  DeviceUtils.getStringById(R.string.privacy_policy));
                break;
            case R.id.rl_contact:
                startActivity(new Intent(this, FeedbackActivity.class));

                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so a start call made while this screen is being created is
        // ignored.
        running = true;
        setContentView(R.layout.activity_main);

        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setClickListeners(this,
                R.id.im_navigtor, R.id.ll_setting, R.id.ll_like, R.id.ll_exclusive, R.id.rl_policy, R.id.rl_contact);

        //侧滑导航栏相关
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        tabLayout = findViewById(R.id.view_tablayout);
        viewPager = findViewById(R.id.viewpage_view);
        //Fragment
        fragments = new ArrayList<>();
        popularFragment = new PopularFragment();
        blindBoxFragment = new BlindFragment();
        classificationFragment = new CategoryFragment();

        fragments.add(popularFragment);
        fragments.add(blindBoxFragment);
        fragments.add(classificationFragment);

        ViewGroup.LayoutParams layoutParams = findViewById(R.id.navigation_view).getLayoutParams();
        // The drawer width is 60 percent of DeviceUtils.getScreenMinPixels(), truncated to an int;
        // for example, 1080 gives 648 px.
        layoutParams.width = (int) (DeviceUtils.getScreenMinPixels() * 0.6);
        findViewById(R.id.navigation_view).setLayoutParams(layoutParams);

        // The toggle has no toolbar and zero description resources. It is added as a drawer
        // listener and synced so its state follows the drawer; the drawer itself is opened from
        // im_navigtor in onClick.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        drawerLayout.setScrimColor(getResources().getColor(R.color.color_00000000));
        drawerLayout.addDrawerListener(new MainDrawerListener(this));

        // One tab per title. Tabs and pages are linked only through TabSelectListener and
        // MainPageChangeListener, not through setupWithViewPager.
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }

        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));

        pagerAdapter = new ResultsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        //监听ViewPage选择的fragment
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        // A limit of 3 with three pages keeps every fragment alive off-screen, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(3);

        // 预热Interstitial广告
        InterstitialCacheManager.getInstance().preloadInterstitial(this, "intpagsehchange", false);

        // The banner is the screen width in dp minus 2, and 90 high.
        loadNativeAd("P_MAIN", NFAdSize.create(DeviceUtils.getScreenWidthDp() - 2, 90),
                null, new NFAdShowListener() {
                    @Override
                    public void onAdShow(int platform, View adView, boolean isCacheHit) {}

                    @Override
                    public void onError(int platform, NFError error) {}

                    @Override
                    public void onAdClick(int platform) {
                        // After a click the whole ad container is hidden for the rest of this
                        // activity's life.
                        findViewById(R.id.ad_view).setVisibility(View.GONE);
                        adClicked = true;
                    }

                    @Override
                    public void onAdReward(int platform) {}

                    @Override
                    public void onAdAutoFinish() {}

                    @Override
                    public void onAdClose() {}
                }, false);

        // 初始化quit广告缓存（如果开启了退出验证）
        if (DeviceUtils.getBooleanConfig("enabslequitconfirem")) {
            NFAdSize size = AdLoadConfig.getBannerSize();
            // -1 means no quit ad has been preloaded yet. onBackPressed later hands secondaryAdId to
            // the quit dialog.
            if (secondaryAdId == -1) {
                secondaryAdId = NFNativePreloadManager.preloadNativeAd("P_QUIT",
                        new AdConfigProvider(this, "P_QUIT", false, size),
                        null);
            }
        }

        // The initial panel state comes from whatever recommendShows holds at creation; later
        // SyncResultEvents update it.
        if(CallShowManager.getInstance().recommendShows.size()>0){
            findViewById(R.id.rl_no_data).setVisibility(View.GONE);
        }else{
            findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the retry text for the data_refresh view and forces a fetch; callEvent
                // swaps them back if the sync fails.
                findViewById(R.id.tv_refresh).setVisibility(View.GONE);
                findViewById(R.id.data_refresh).setVisibility(View.VISIBLE);
                CallShowManager.getInstance().fetchShows(true);
            }
        });

        /* 动态申请权限 */
        if (!PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);

            /* 位置权限 */
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            /* 存储权限 */
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // PermissionHelper.instance is a shared singleton. Every field is overwritten here so
            // that no code, list or callback from an earlier request carries over.
            if (PermissionHelper.instance == null) {
                PermissionHelper.instance = new PermissionHelper();
            }
            PermissionHelper helper = PermissionHelper.instance;
            // Request code 9000 tags this request when its results come back through
            // onRequestPermissionsResult.
            helper.requestCode = 9000;
            helper.permissions = new ArrayList<>();
            helper.permissions.addAll(permissions);
            helper.requesting = true;
            helper.requestCallback = new RequestCallback() {
                @Override
                public void showRationale(RequestCallback.Target target) {}
            };
            helper.booleanCallback = null;
            helper.twoBooleanCallback = null;
            // Results come back through onResult, which depends on
            // onRequestPermissionsResult forwarding to PermissionHelper.
            helper.resultCallback = this;
            helper.requestPermissions(this, null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so start can launch the screen again. Unregistering stops event delivery to a
        // destroyed activity.
        running = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so the next onResume restarts the blind-box video.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed){
            resumed = true;
            // Tab 1 is the blind-box fragment, and its video is resumed from its currentView.
            if (currentTab == 1){
                blindBoxFragment.isPlaying = true;
                blindBoxFragment.initVideo(blindBoxFragment.currentView);
            }
        }

        // Any positive count gives one preload and one interstitial after 100 ms, then the count
        // is reset to 0. For example, three detail screens opened while away produce one ad.
        if (pendingRefreshCount >= 1) {
            InterstitialCacheManager.getInstance().preloadInterstitial(this, "intpagsehchange", false);
            showInterstitialDelayed(100, "intpagsehchange", null);
            pendingRefreshCount = 0;
        }
    }

    @Override
    public void onResult(ArrayList<String> grantedPermissions, ArrayList<String> deniedPermissions,
                                    ArrayList<String> restrictedPermissions, ArrayList<String> whandlerDeniedPermissions) {
        // Denied, restricted and other lists are ignored; only a granted phone-state permission
        // schedules the channel fetch.
        if (grantedPermissions != null) {
            if (grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                ChannelFetcher.getInstance().scheduleFetch(true);
            }
        }
    }

    @Override
    public void finishAndOpenMain(boolean isMainPage){
        // Base handling runs first. The launcher shortcut is then refreshed from two boolean
        // configs, each defaulting to false, and one int config.
        super.finishAndOpenMain(isMainPage);
        ShortcutNotifier.getInstance().updateLauncherShortcut(
                DeviceUtils.getBooleanConfigOrDefault("qq_hisjdhe_janadn8", false),
                DeviceUtils.getBooleanConfigOrDefault("qq_hishjdeioksnc", false),
                DeviceUtils.getIntConfig("qq_hidhsgehkdelaysye")
        );
    }

}
