package app.ui;

import com.google.android.material.tabs.TabLayout;
import com.spark.show.flash.cn.act.MainActivity;

/**
 * Moves the main screen's pager to the tab the user selects; MainPageChangeListener keeps the tab
 * in step the other way.
 *
 * @see MainActivity
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
