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
        SettingExclusiveActivity sd = activity;
        // Stops at the first contact whose letter matches. An unmatched letter leaves the scroll
        // position unchanged.
        for (int i = 0; i < sd.contacts.size(); i++) {
            if (TextUtils.equals(letter, sd.contacts.get(i).first)) {
                ((LinearLayoutManager) sd.recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }
}
