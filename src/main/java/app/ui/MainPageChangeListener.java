/*
 * Reads and writes MainActivity's shared fields: currentTab and tabSwitchCount are updated on
 * every page selection, and adClicked is read. The preload and show calls both use the same
 * placement key.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ad.api.InterstitialCacheManager;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.MainActivity;

/**
 * Tracks page switches on the main screen: selects the matching tab,
 * starts or stops video in the blind-box fragment, toggles the ad view and
 * counts switches to preload and show an interstitial.
 *
 * @see MainActivity
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the page changes by swiping.
        activity.tabLayout.getTabAt(position).select();
        activity.currentTab = position;

        // Only pages 0 to 2 are handled; for any other position the video state is left alone.
        switch (position) {
            case 0:
                activity.blindBoxFragment.stopVideo();
                break;
            case 1:
                // isPlaying is set before initVideo restarts playback on the fragment's current
                // view.
                activity.blindBoxFragment.isPlaying = true;
                activity.blindBoxFragment.initVideo(activity.blindBoxFragment.currentView);
                break;
            case 2:
                activity.blindBoxFragment.stopVideo();
                break;
        }

        activity.tabSwitchCount++;
        // Uses the currentTab just set, so the ad view is hidden on page 1 or once an ad has been
        // clicked.
        activity.findViewById(R.id.ad_view).setVisibility(
                1 == activity.currentTab || activity.adClicked ? View.GONE : View.VISIBLE);

        // From the second switch on, every switch preloads, which runs before the threshold check
        // on that same switch.
        if (activity.tabSwitchCount >= 2)
            InterstitialCacheManager.getInstance().preloadInterstitial(activity, "intstagbkechange", false);

        // With a configured threshold of 3, switch 1 does nothing, switch 2 preloads, and switch 3
        // preloads, shows immediately and resets the count to 0.
        if (activity.tabSwitchCount >= DeviceUtils.getIntConfig("swithchtabksjeadthreshhold")) {
            activity.showInterstitialDelayed(0, "intstagbkechange", null);
            activity.tabSwitchCount = 0;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // intentionally no-op
    }
}
