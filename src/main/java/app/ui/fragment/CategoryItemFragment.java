/*
 * Shows the entries of one category, set by its creator before the view is built, in a two-column
 * staggered grid. loadData fetches them by category, and initView builds the grid only when that
 * list is non-empty. Item callbacks either toggle the entry's favourite state in CallShowStore or
 * open DetailsDataActivity at the tapped position, and a LikesChangedEvent redraws the whole grid.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.ui.adapter.PopularAdapter;
import app.ui.callview.GridSpacingDecoration;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryItemFragment extends BaseFragment {

    public ArrayList<CallShowData> dataList;
    public PopularAdapter adapter;
    public RecyclerView recyclerView;
    public String category;

    @Override
    public void loadData() {
        // Depends on category having been set beforehand, as CategoryFragment does when it creates
        // each page.
        dataList = CallShowManager.getInstance().getShowsByCategory(category);
    }

    public PopularAdapter.OnItemClickListener itemListener = new PopularAdapter.OnItemClickListener() {
        @Override
        public void onDataClick(CallShowData data, int position) {
            // Toggle: an id already in favoriteIds is removed, otherwise the entry is added; only
            // the tapped card is redrawn afterwards.
            if (!CallShowStore.getInstance().favoriteIds.contains(data.id)) {
                CallShowStore.getInstance().addFavorite(data);
            } else {
                CallShowStore.getInstance().removeFavorite(data);
            }
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onPositionClick(int position) {
            // The whole list goes with the index, so details open at the tapped entry, e.g.
            // position 4 is the fifth card.
            DetailsDataActivity.open(dataList, position);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_category_item;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.item_recycler_view);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no entries nothing is attached to the recycler and adapter stays null.
        if (dataList != null && dataList.size() > 0) {
            adapter = new PopularAdapter(getContext());
            adapter.items = dataList;
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            GridSpacingDecoration decoration = new GridSpacingDecoration(106, 25, 20);
            recyclerView.addItemDecoration(decoration);
            adapter.listener = itemListener;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(LikesChangedEvent e) {
        // Redraws every card when a LikesChangedEvent arrives; an empty list is skipped.
        if (dataList.size() > 0) {
            adapter.items = dataList;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy keeps the page receiving events while its view is gone, since
        // the pager's child fragments can lose their views without being destroyed.
        EventBus.getDefault().unregister(this);
    }
}
