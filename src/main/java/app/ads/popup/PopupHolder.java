package app.ads.popup;

import android.widget.PopupWindow;

/**
 * 弹窗保持器
 *
 */
public class PopupHolder {

    /**
     * Single shared popup. DismissClickListener dismisses whatever instance is stored here.
     */
    public static PopupWindow popup;

    /**
     * Marker type with no methods; the listener casts it to MenuCallback.
     */
    public interface DismissCallback {
    }

}
