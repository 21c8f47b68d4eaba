package app.ad.display;

import android.util.SparseArray;

/**
 * Config key of each scene-page position's rule (1 battery save, 2 charging status, 3 boost,
 * 4 junk clean, 5 battery remain, 6 drink), named after the page's layout.
 */
public class AdCodeNames {
    public static AdCodeNames instance;

    public SparseArray<String> codes = new SparseArray<>();

    public AdCodeNames() {
        codes.put(1, "ext_battery_save");
        codes.put(2, "ext_chargingstatus");
        codes.put(3, "ext_boost");
        codes.put(4, "ext_clean");
        codes.put(5, "ext_battery_remain");
        codes.put(6, "ext_drink");
    }

    public static AdCodeNames getInstance() {
        if (instance == null) {
            synchronized (AdCodeNames.class) {
                if (instance == null) {
                    instance = new AdCodeNames();
                }
            }
        }
        return instance;
    }
}
