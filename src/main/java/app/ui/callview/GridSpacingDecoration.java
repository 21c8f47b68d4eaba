/*
 * Sets per-item offsets for a two-column staggered grid. The first two adapter positions get top
 * space, the outer edges get 20, the inner edges get half of horizontalSpacing, and every item
 * gets bottomSpacing below it. All values pass through DeviceUtils.dipToPx.
 */
package app.ui.callview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.device.DeviceUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpacing;
    public int topSpacing;
    public int bottomSpacing;

    public GridSpacingDecoration(int topSpacing, int bottomSpacing, int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast needs a StaggeredGridLayoutManager; any other layout manager's params throw
        // ClassCastException.
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        // Position 1 gets 70 less top space than position 0; with topSpacing 100, that is 30.
        // NO_POSITION (-1) falls through to 0.
        if (position == 0){
            //  第一个条目距离顶部距离
            outRect.top = DeviceUtils.dipToPx(topSpacing);
        }else if (position == 1){
            //  第二个条目距离顶部距离
            outRect.top = DeviceUtils.dipToPx(topSpacing - 70);
        } else {
            outRect.top = 0;
        }

        // 左列右列距离左右间距
        if (spanIndex % 2 == 0) {
            outRect.left = DeviceUtils.dipToPx(20);
            // Integer halving drops odd remainders: a horizontalSpacing of 15 gives 7 on each
            // inner side, so the gap between columns is 14.
            outRect.right = DeviceUtils.dipToPx(horizontalSpacing / 2);
        } else {
            outRect.left = DeviceUtils.dipToPx(horizontalSpacing / 2);
            outRect.right = DeviceUtils.dipToPx(20);
        }
        // 行与行之间
        outRect.bottom = DeviceUtils.dipToPx(bottomSpacing);
    }
}
