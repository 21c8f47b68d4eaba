package app.model;

import android.view.View;

/**
 * Page-change listener of BlindRecyclerLayoutManager.
 */
public interface OnPageChangedListener {

    /**
     * view is the page now shown; isBottom is true when it came in by a backward scroll.
     */
    void onPageChanged(boolean isBottom, View view);
}
