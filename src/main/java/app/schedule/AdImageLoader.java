package app.schedule;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows the app's drawable of the given name in an image view; a missing name or view leaves it
 * as it is.
 */
public class AdImageLoader {

    public static void load(Context context, String name, ImageView view) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0 && view != null) {
            view.setImageResource(id);
        }
    }
}
