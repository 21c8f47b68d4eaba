/*
 * Page-change listener for the BlandLucks pager. When a different page is selected, it keeps the
 * old index in noPage, makes the new index current, and hides the old page while showing the new
 * one. Pages already marked selected also get onSelectedChanged. Landing on page 0 finishes the
 * activity through finishAndRecord.
 */
package app.ui.charging;

import androidx.viewpager.widget.ViewPager;

import com.spark.show.flash.cn.base.ipo.activity.BlandLucks;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {
    public final BlandLucks activity;

    public PageChangeHandler(BlandLucks activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (activity.currentPage != position) {
            // A currentPage of -1 means no page was current yet, so page 0 is the one marked
            // hidden.
            if (activity.currentPage == -1) {
                activity.noPage = 0;
            } else {
                activity.noPage = activity.currentPage;
            }

            activity.currentPage = position;
            // The position is set again on the pager so currentPage and the pager agree.
            activity.viewPager.setCurrentItem(position);

            BasePage page = activity.pages.get(activity.noPage);

            page.visible = false;

            if (page.selected) {
                page.onSelectedChanged(false);
            }

            page = activity.pages.get(activity.currentPage);
            page.visible = true;

            if (page.selected) {
                page.onSelectedChanged(true);
            }
        }

        if (position == 0) {
            activity.finishAndRecord();
        } else if (position == 1) {
            activity.currentPage = 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
