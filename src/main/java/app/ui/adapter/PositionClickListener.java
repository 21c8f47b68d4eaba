/*
 * Forwards a click to the PopularAdapter's listener, passing the position captured when this
 * listener was created.
 */
package app.ui.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener{
    public final PopularAdapter adapter;
    public final int position;

    public PositionClickListener(PopularAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPositionClick(this.position);
    }
}
