/*
 * A side letter bar callback for SettingExclusiveActivity that scans its contacts list and moves
 * the RecyclerView.
 */
package app.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.spark.show.flash.cn.act.SettingExclusiveActivity;
import com.spark.show.flash.cn.ui.SideLetterBar;

/**
 * Side letter bar listener that scrolls the list to the first entry for the
 * chosen letter.
 */
public class SettingLetterListener implements SideLetterBar.OnLetterChangedListener {
    public final SettingExclusiveActivity activity;

    public SettingLetterListener(SettingExclusiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Linear scan in list order; when no contact group matches the letter, the list stays
        // where it is.
        for (int i = 0; i < activity.contacts.size(); i++) {
            if (TextUtils.equals(letter, activity.contacts.get(i).first)) {
                ((LinearLayoutManager) activity.recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                // Stops at the first match and offset 0 puts it at the top. For contacts A, B, B,
                // the letter B goes to position 1.
                break;
            }
        }
    }
}
