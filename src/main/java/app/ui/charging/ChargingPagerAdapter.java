/*
 * Pager adapter for a fixed number of pages. Each page's root view comes from the BlandLucks
 * activity, reached by casting the PageHolder to ActivityHolder. instantiateItem adds that view to
 * the container and returns it as the item key, which isViewFromObject matches by identity.
 * getItemPosition always answers POSITION_NONE, so notifyDataSetChanged makes the pager rebuild
 * every item.
 */
package app.ui.charging;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ChargingPagerAdapter extends PagerAdapter {
    public int count;
    public PageHolder pages;

    public ChargingPagerAdapter(int noOfPages, PageHolder pages) {
        count = noOfPages;
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // Any exception while removing the view is swallowed.
            container.removeView((View) object);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The holder must be an ActivityHolder, or this cast throws ClassCastException; position
        // must be within the activity's page list.
        ViewGroup root = ((ActivityHolder) pages).activity.pages.get(position).rootView;
        container.addView(root);
        return root;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface PageHolder {}
}
