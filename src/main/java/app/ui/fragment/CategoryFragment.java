/*
 * Builds a tab bar and a pager with one CategoryItemFragment page per category name from
 * CallShowManager, and keeps tab and page selection in step in both directions. loadData fills
 * categories before initView loops over it. If no categories exist when the view is built, a later
 * successful SyncResultEvent loads them and runs initView again. The fragment stays registered
 * with EventBus from the first initView until onDestroy.
 */
package app.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.callshow.core.CallShowManager;
import app.callshow.core.SyncResultEvent;
import app.ui.adapter.ResultsPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.spark.show.flash.cn.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends BaseFragment {

    public String[] categories;

    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ResultsPagerAdapter pagerAdapter;
    public CategoryItemFragment currentFragment;

    @Override
    public void loadData() {
        categoryNames.clear();
        // The cleared list is replaced by the manager's list rather than refilled; categories
        // becomes its array copy, e.g. three names give a three-element array and three tabs.
        categoryNames = CallShowManager.getInstance().getCategories();
        categories = categoryNames.toArray(new String[categoryNames.size()]);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.cate_viewpager);
        tabLayout = findViewById(R.id.cate_tabLayout);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A recreated view starts its pages afresh.
        fragments.clear();
        // Each name gets a tab and a page told its category before it is added, which
        // CategoryItemFragment.loadData queries by; tabs and pages are added in the same order, so
        // index n means the same category in both.
        for (String cate : categories) {
            currentFragment = new CategoryItemFragment();
            currentFragment.category = cate;
            tabLayout.addTab(tabLayout.newTab().setText(cate));
            fragments.add(currentFragment);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab n shows page n because both follow the order of categories.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Pages are this fragment's children, so they go and come back with it.
        pagerAdapter = new ResultsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page n selects tab n; getTabAt finds a tab for every page because
                // each page was added with one tab.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(SyncResultEvent e) {
        // A fetch that lands while no category is shown builds the tabs, as PopularFragment fills
        // its empty grid.
        if (e.success && fragments.isEmpty() && getView() != null) {
            // The getView() check matters because initView looks its views up through getView(),
            // which is null while no view exists.
            loadData();
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps events arriving while the view is
        // gone, which the getView() check in callEvent covers.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fication;
    }
}
