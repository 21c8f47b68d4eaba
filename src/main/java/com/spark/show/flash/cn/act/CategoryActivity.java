/*
 * Shows the call shows of one category, named by the "CATEGORY_STR" extra, in a two-column
 * staggered grid under a translucent black toolbar. CallShowManager supplies the list. A data
 * click toggles that show in CallShowStore's favorites and redraws only that cell. A position
 * click opens DetailsDataActivity on the same list at the clicked position.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.ui.BaseAdActivity;
import app.ui.CategoryCloseListener;
import app.ui.adapter.PopularAdapter;
import app.ui.callview.GridSpacingDecoration;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.util.ArrayList;

public class CategoryActivity extends BaseAdActivity {
    public PopularAdapter adapter;
    public ArrayList<CallShowData> callShows;
    public RecyclerView recyclerView;

    /**
     * Both callbacks read the adapter and callShows fields, which exist only when onCreate found a
     * non-empty list.
     */
    public PopularAdapter.OnItemClickListener itemListener = new PopularAdapter.OnItemClickListener() {
        @Override
        public void onDataClick(CallShowData singleShowData, int position) {
            // Favorites are matched by show id, so a click adds a show not yet saved and removes
            // one that is.
            if (!CallShowStore.getInstance().favoriteIds.contains(singleShowData.id)) {
                CallShowStore.getInstance().addFavorite(singleShowData);
            } else {
                CallShowStore.getInstance().removeFavorite(singleShowData);
            }
            // Only the clicked cell is redrawn, because toggling a favorite changes no positions
            // in this list.
            adapter.notifyItemChanged(position);
        }

        @Override
        public void onPositionClick(int position) {
            // The whole list is passed with the position, and DetailsDataActivity drops the items
            // before that position.
            DetailsDataActivity.open(callShows, position);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        String categoryName = getIntent().getStringExtra("CATEGORY_STR");
        callShows = CallShowManager.getInstance().getShowsByCategory(categoryName);
        findViewById(R.id.ll_toolbar).setBackgroundColor(DeviceUtils.getColorById(R.color.color_FF000000));
        findViewById(R.id.ll_toolbar).setAlpha(0.7F);
        ((TextView)findViewOrNull(R.id.tv_title)).setText(categoryName);
        recyclerView = findViewById(R.id.po_recycler);
        // If the category has no shows or the lookup returns null, the grid gets no adapter or
        // listener and stays empty, though the title and back button still work.
        if (callShows != null && callShows.size() > 0) {
            adapter = new PopularAdapter(MyApplication.instance);
            adapter.items = callShows;
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new GridSpacingDecoration(70, 25, 20));
            adapter.listener = itemListener;
        }

        findViewById(R.id.rl_back).setOnClickListener(new CategoryCloseListener(this));
    }
}
