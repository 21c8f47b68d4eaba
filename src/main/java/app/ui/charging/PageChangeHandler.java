package app.ui.charging;

import androidx.viewpager.widget.ViewPager;

import com.spark.show.flash.cn.base.ipo.activity.BlandLucks;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {
    public final BlandLucks activity;

    public PageChangeHandler(BlandLucks a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The hand-over runs only on a real change, and the old page is hidden before the new one
        // is shown.
        if (activity.currentPage != position) {
            // -1 means no page was current yet, so page 0 counts as the previous page.
            if (activity.currentPage == -1) {
                activity.noPage = 0;
            } else {
                activity.noPage = activity.currentPage;
            }

            activity.currentPage = position;
            activity.viewPager.setCurrentItem(position);

            BasePage blp = activity.pages.get(activity.noPage);

            blp.visible = false;

            if (blp.selected) {
                blp.onSelectedChanged(false);
            }

            blp = activity.pages.get(activity.currentPage);
            blp.visible = true;

            if (blp.selected) {
                blp.onSelectedChanged(true);
            }
        }

        // This check runs even when the position was already current, so reselecting page 0 still
        // finishes the activity.
        if (position == 0) {
            activity.finishAndRecord();
        } else if (position == 1) {
            activity.currentPage = 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
