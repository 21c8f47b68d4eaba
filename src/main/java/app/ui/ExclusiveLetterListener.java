/*
 * A side letter bar callback for ExclusiveActivity that moves its RecyclerView to a letter's
 * section.
 */
package app.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.spark.show.flash.cn.act.ExclusiveActivity;
import com.spark.show.flash.cn.ui.SideLetterBar;

public class ExclusiveLetterListener implements SideLetterBar.OnLetterChangedListener {
    public final ExclusiveActivity activity;

    public ExclusiveLetterListener(ExclusiveActivity activity) {
        this.activity = activity;
    }

    /** Scrolls the list to the first item for the chosen letter. */
    @Override
    public void onLetterChanged(String letter) {
        // Linear scan in list order; if no item matches, the list does not move.
        for (int i = 0; i < activity.items.size(); i++) {
            // TextUtils.equals is null-safe, so a null letter matches an item whose first field is
            // null.
            if (TextUtils.equals(letter, activity.items.get(i).first)) {
                ((LinearLayoutManager) activity.recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                // Stops at the first match and offset 0 puts it at the top. For items A, A, B, the
                // letter B scrolls to position 2.
                break;
            }
        }
    }
}
