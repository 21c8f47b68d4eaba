/*
 * Contract for an ad view that is attached into an activity's LinearLayout, then shown or hidden,
 * refreshed and released.
 */
package app.ads.control;

import android.app.Activity;
import android.widget.LinearLayout;

public interface AdDisplay {

    void attach(Activity activity, LinearLayout container);

    void setVisible(boolean visible);

    void release();

    void refresh();
}
