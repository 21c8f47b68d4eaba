/*
 * Shows the list from CallShowManager.loadShowList in a two-column staggered grid with
 * pull-to-refresh. loadData reads it with false, while a pull, or a successful SyncResultEvent
 * arriving while the list is empty, reads it again with true, swaps it into the adapter and stops
 * the refresh spinner. Item callbacks toggle favourites in CallShowStore or open
 * DetailsDataActivity, and a LikesChangedEvent redraws the grid. Unlike CategoryItemFragment, the
 * grid is built even for an empty list, so the adapter exists once initView has run.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.callshow.core.SyncResultEvent;
import app.ui.adapter.PopularAdapter;
import app.ui.callview.GridSpacingDecoration;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopularFragment extends BaseFragment {

    public ArrayList<CallShowData> dataList;
    public PopularAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void loadData() {
        dataList = new ArrayList<>();
        // Only the returned list is kept; the initial read passes false, while the refresh and
        // sync paths pass true.
        dataList = CallShowManager.getInstance().loadShowList(false);
    }

    public PopularAdapter.OnItemClickListener itemListener = new PopularAdapter.OnItemClickListener() {
        @Override
        public void onDataClick(CallShowData data, int position) {
            // Toggle: an id already in favoriteIds is removed, otherwise the entry is added; only
            // the tapped card is redrawn.
            if (!CallShowStore.getInstance().favoriteIds.contains(data.id)) {
                CallShowStore.getInstance().addFavorite(data);
            } else {
                CallShowStore.getInstance().removeFavorite(data);
            }
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onPositionClick(int position) {
            // The whole list goes with the index, so details open at the tapped entry; after a
            // refresh this is the new list, since dataList was replaced.
            DetailsDataActivity.open(dataList, position);
        }
    };

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.po_recycler);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new PopularAdapter(getContext());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        GridSpacingDecoration decoration = new GridSpacingDecoration(70, 25, 20);
        recyclerView.addItemDecoration(decoration);
        // The adapter and dataList share one list object until a refresh or sync replaces it.
        adapter.items = dataList;
        adapter.listener = itemListener;
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh swaps in a new list object, so adapter.items must be reassigned or
                // the adapter keeps the old list.
                dataList = new ArrayList<>();
                dataList = CallShowManager.getInstance().loadShowList(true);
                adapter.items = dataList;
                adapter.notifyDataSetChanged();

                swipeRefresh.setRefreshing(false); // Will stop the loader.
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_popular;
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
        // Registration lasts until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(SyncResultEvent e) {
        // Only an empty list is reloaded, e.g. when the first read came before any data had
        // synced; a non-empty grid waits for the user to pull.
        if (dataList.size() == 0 && e.success) {
            dataList = new ArrayList<>();
            dataList = CallShowManager.getInstance().loadShowList(true);
            adapter.items = dataList;
            adapter.notifyDataSetChanged();

            swipeRefresh.setRefreshing(false); // Will stop the loader.
        }
    }
}
