/*
 * Shows the favorite call shows in a two-column staggered grid. If there is a default show, it is
 * placed first. loadFavorites builds the list from CallShowStore's favorite ids and attaches a new
 * adapter. A data click toggles a favorite, rebuilds the list through refreshFavorites and posts
 * LikesChangedEvent. A position click opens DetailsDataActivity on the current list.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ad.event.LikesChangedEvent;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.ui.BaseAdActivity;
import app.ui.LikeShowCloseListener;
import app.ui.adapter.PopularAdapter;
import app.ui.callview.GridSpacingDecoration;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class LikeShowActivity extends BaseAdActivity {
    public PopularAdapter adapter;
    public ArrayList<CallShowData> callShows;
    public RecyclerView recyclerView;

    public PopularAdapter.OnItemClickListener itemListener = new PopularAdapter.OnItemClickListener() {
        @Override
        public void onDataClick(CallShowData singleShowData, int position) {
            // After toggling, the whole list and adapter are rebuilt rather than one cell, since a
            // removal shifts positions. A LikesChangedEvent is then posted.
            if (!CallShowStore.getInstance().favoriteIds.contains(singleShowData.id)) {
                CallShowStore.getInstance().addFavorite(singleShowData);
            } else {
                CallShowStore.getInstance().removeFavorite(singleShowData);
            }
            refreshFavorites(LikeShowActivity.this, false);
            EventBus.getDefault().post(new LikesChangedEvent());
        }

        @Override
        public void onPositionClick(int position) {
            // callShows includes the default show at index 0, so clicked positions line up with
            // the detail list.
            DetailsDataActivity.open(callShows, position);
        }
    };

    /**
     * Rebuilds callShows and attaches a fresh adapter each time it is called. withDecoration says
     * whether the spacing decoration is added.
     */
    public final void loadFavorites(boolean withDecoration) {
        ArrayList<CallShowData> userSelectedShows = null;
        CallShowData defaultShow = CallShowStore.getInstance().getDefaultShow();
        CallShowStore callShowStore = CallShowStore.getInstance();
        Iterator<Integer> iterator = null;
        CallShowData data = null;
        userSelectedShows = new ArrayList<>();
        // Favorites are visited in the set's iteration order. Ids with no matching show are
        // skipped.
        iterator = callShowStore.favoriteIds.iterator();
        while (iterator.hasNext()) {
            data = CallShowManager.getInstance().getShowById(iterator.next().intValue());
            if (data != null) userSelectedShows.add(data);
        }
        callShows = userSelectedShows;

        // The default show goes at index 0, ahead of all favorites.
        if (defaultShow != null) {
            callShows.add(0, defaultShow);
        }
        // callShows was just assigned a new list, so this branch always runs.
        if (callShows != null) {
            adapter = new PopularAdapter(MyApplication.instance);
            adapter.items = callShows;
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // onCreate passes true and refreshes pass false, so the spacing decoration is added
            // once rather than once per rebuild.
            if (withDecoration) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(70, 25, 20));
            }
            adapter.listener = itemListener;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_like);
        findViewById(R.id.ll_toolbar).setBackgroundColor(DeviceUtils.getColorById(R.color.color_FF000000));
        findViewById(R.id.ll_toolbar).setAlpha(0.7F);
        ((TextView)findViewOrNull(R.id.tv_title)).setText(DeviceUtils.getStringById(R.string.favorite_show));
        recyclerView = findViewById(R.id.po_recycler);
        loadFavorites(true);
        findViewById(R.id.rl_back).setOnClickListener(new LikeShowCloseListener(this));
    }

    /**
     * Rebuilds the grid without adding another spacing decoration.
     */
    public static void refreshFavorites(LikeShowActivity activity, boolean withDecoration) {
        activity.loadFavorites(withDecoration);
    }
}
