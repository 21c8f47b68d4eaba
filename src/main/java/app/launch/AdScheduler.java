package app.launch;

import android.text.format.DateUtils;

import app.ad.state.AdManager;

/**
 * Day bookkeeping of the scenes: each scene's show count holds for the day of its last show, so
 * on a new day it starts again at 0.
 */
public class AdScheduler {
    public static AdScheduler instance;

    /**
     * Pairs of last-shown time and show count, as the scene activities write them.
     */
    public static final String[][] SCENE_KEYS = {
            {"a557rddfF7FFF", "adfbgSdadacv65DFhghgazz"},
            {"SDFgaagbnjmu7fkjkj", "adjjecff"},
            {"ad3Lffs7JL24r334423gs4f", "ajmmafAsfaSd23ddsDFF"},
            {"sf5hmkjkaSfsDF", "3sdfaasdadfafd8a2jjafdsfsdGGGG"},
            {"AfgSDFaaaghfesg5gdfdf", "asf4dassfsdsGfsfsFasdaSDF"},
    };

    public static AdScheduler getInstance() {
        if (instance == null) {
            synchronized (AdScheduler.class) {
                if (instance == null) {
                    instance = new AdScheduler();
                }
            }
        }
        return instance;
    }

    public void initDefaults() {
        for (String[] keys : SCENE_KEYS) {
            if (!DateUtils.isToday(PrefStore.getLong(AdManager.getInstance().appContext, keys[0], 0))) {
                PrefStore.putInt(AdManager.getInstance().appContext, keys[1], 0);
            }
        }
    }
}
