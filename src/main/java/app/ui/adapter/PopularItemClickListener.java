/*
 * Forwards a tap on a grid row's like area to the adapter's listener as onDataClick, with the item
 * at the captured position.
 */
package app.ui.adapter;

import android.view.View;

public class PopularItemClickListener implements View.OnClickListener {
    public final PopularAdapter adapter;
    public final int position;

    public PopularItemClickListener(PopularAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDataClick(adapter.items.get(position), position);
    }
}
