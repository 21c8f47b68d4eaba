/*
 * Handles clicks on the charging page's menu button. It builds a focusable 126 by 48 dp popup that
 * closes on outside touches, stores it in the static PopupHolder.popup, and shows it 8 dp right
 * and 20 dp up from the clicked view's drop-down spot. Clicks on the popup content go to a
 * DismissClickListener that carries a MenuCallback, which keeps this listener, and so the page,
 * reachable.
 */
package app.ui.charging;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.popup.DismissClickListener;
import app.ads.popup.PopupHolder;
import app.cache.PreferenceStore;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.R;

public class MenuClickListener implements View.OnClickListener {
    public final ChargingPage owner;

    public MenuClickListener(ChargingPage owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        final Context context = owner.activityRef.get();

        PopupHolder.DismissCallback menuCallback = new MenuCallback();

        // Each click creates a new popup and overwrites the static field; this method does not
        // dismiss an earlier one.
        PopupHolder.popup = new PopupWindow(DeviceUtils.dipToPx(126), DeviceUtils.dipToPx(48));
        PopupHolder.popup.setFocusable(true);
        PopupHolder.popup.setOutsideTouchable(true);

        View contentView = View.inflate(context, R.layout.layout_menu, null);
        contentView.setOnClickListener(new DismissClickListener(menuCallback));

        String key = owner.primary ? "deedb_dnb_dfnsdfsd_fsd" : "dadsdee12db_dnb_dfnsdfsd_fsd";
        // A stored false shows the enable label; a true or missing value, which defaults to true,
        // shows disable.
        if (PreferenceStore.getInstance().getPrefs(key).getBoolean(key, true) == false) {
            ((TextView) contentView.findViewById(R.id.tv_disable)).setText(R.string.enable);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_disable)).setText(R.string.disable);
        }

        PopupHolder.popup.setContentView(contentView);
        PopupHolder.popup.showAsDropDown(view, DeviceUtils.dipToPx(8), DeviceUtils.dipToPx(-20));
    }

    // Menu callback; keeps the listener that opened the menu so its page can be reached later
    public class MenuCallback implements PopupHolder.DismissCallback {
        public final MenuClickListener outer = MenuClickListener.this;
    }
}
