/*
 * Turns a slot key's cached config into a list of NFAdItem entries for the ad loader. loadAds
 * picks one percentage bucket at random and parses its "prefix@@adId" strings, using toAdType to
 * map each prefix to an NFAdType constant; toPrefix gives the reverse mapping. getAdsWithFallback
 * and getAdsWithDefaults wrap loadAds and add fixed ad types with empty ids when the config yields
 * nothing and the caller allows it. The instance holds no state beyond the singleton reference.
 */
package app.ad.api;

import android.text.TextUtils;

import app.config.ConfigCache;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSlotConfig {

    public static AdSlotConfig instance;

    public static AdSlotConfig getInstance() {
        if (instance == null) {
            synchronized (AdSlotConfig.class) {
                if (instance == null) {
                    instance = new AdSlotConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Types not listed map to the literal string "null", not a null reference.
     */
    public String toPrefix(int type) {
        String prefix;
        switch (type) {
            case NFAdType.NF_TT_SPLASH:
                prefix = "tt_splash";
                break;
            case NFAdType.NF_TT_VERTICAL_FULL_VIDEO:
                prefix = "tt_v_int";
                break;
            case NFAdType.NF_TT_HORIZONTAL_FULL_VIDEO:
                prefix = "tt_h_int";
                break;
            case NFAdType.NF_TT_NATIVE_BANNER:
                prefix = "tt_n";
                break;
            case NFAdType.NF_TT_VERTICAL_REWARD:
                prefix = "tt_v_reward";
                break;
            case NFAdType.NF_TT_HORIZONTAL_REWARD:
                prefix = "tt_h_reward";
                break;
            case NFAdType.NF_TX_SPLASH:
                prefix = "tx_splash";
                break;
            case NFAdType.NF_TX_NATIVE:
                prefix = "tx_n";
                break;
            case NFAdType.NF_TX_INTERSTITIAL:
                prefix = "tx_int";
                break;
            case NFAdType.NF_TX_BANNER:
                prefix = "tx_b";
                break;
            case NFAdType.NF_TX_REWARD:
                prefix = "tx_reward";
                break;
            default:
                prefix = "null";
                break;
        }
        return prefix;
    }

    /**
     * Matching is by prefix, so "tt_n_backup" also maps to NF_TT_NATIVE_BANNER; a name that
     * matches none of the prefixes returns NF_UNKNOWN.
     */
    public int toAdType(String name) {
        if (name.startsWith("tt_splash")) {
            return NFAdType.NF_TT_SPLASH;
        }
        if (name.startsWith("tt_v_int")) {
            return NFAdType.NF_TT_VERTICAL_FULL_VIDEO;
        }
        if (name.startsWith("tt_h_int")) {
            return NFAdType.NF_TT_HORIZONTAL_FULL_VIDEO;
        }
        if (name.startsWith("tt_n")) {
            return NFAdType.NF_TT_NATIVE_BANNER;
        }
        if (name.startsWith("tt_v_reward")) {
            return NFAdType.NF_TT_VERTICAL_REWARD;
        }
        if (name.startsWith("tt_h_reward")) {
            return NFAdType.NF_TT_HORIZONTAL_REWARD;
        }
        if (name.startsWith("tx_b")) {
            return NFAdType.NF_TX_BANNER;
        }
        if (name.startsWith("tx_int")) {
            return NFAdType.NF_TX_INTERSTITIAL;
        }
        if (name.startsWith("tx_n")) {
            return NFAdType.NF_TX_NATIVE;
        }
        if (name.startsWith("tx_reward")) {
            return NFAdType.NF_TX_REWARD;
        }
        return name.startsWith("tx_splash") ? NFAdType.NF_TX_SPLASH : NFAdType.NF_UNKNOWN;
    }

    /**
     * When the slot config yields no ads and useDefaults is true, falls back to types 2 and 12
     * with empty ad ids.
     */
    public List<NFAdItem> getAdsWithFallback(String key, boolean useDefaults) {
        List<NFAdItem> loadAds = loadAds(key);
        if (loadAds.size() == 0 && useDefaults) {
            loadAds.add(NFAdItem.create(NFAdType.NF_TT_VERTICAL_FULL_VIDEO, ""));
            loadAds.add(NFAdItem.create(NFAdType.NF_TX_INTERSTITIAL, ""));
        }
        return loadAds;
    }

    /**
     * The start page "P_START" falls back to the two splash types, and every other key falls back
     * to TT native banner, TX native and TX banner, all with empty ad ids.
     */
    public List<NFAdItem> getAdsWithDefaults(String key, boolean useDefaults) {
        List<NFAdItem> loadAds = loadAds(key);
        if (loadAds.size() == 0 && useDefaults) {
            if (key.equals("P_START")) {
                loadAds.add(NFAdItem.create(NFAdType.NF_TT_SPLASH, ""));
                loadAds.add(NFAdItem.create(NFAdType.NF_TX_SPLASH, ""));
            } else {
                loadAds.add(NFAdItem.create(NFAdType.NF_TT_NATIVE_BANNER, ""));
                loadAds.add(NFAdItem.create(NFAdType.NF_TX_NATIVE, ""));
                loadAds.add(NFAdItem.create(NFAdType.NF_TX_BANNER, ""));
            }
        }
        return loadAds;
    }

    /**
     * The config maps percentage ranges ("from-to") to lists of "prefix@@adId" entries;
     * one range is picked by a random roll in [0, 100).
     */
    public final List<NFAdItem> loadAds(String slotKey) {
        List<NFAdItem> ads = new ArrayList<>();
        String config = ConfigCache.getInstance().getValueOrDefault(slotKey, String.class, null);
        List<String> entries = new ArrayList<>();
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                // Example: with keys "0-70" and "70-100", a roll of 70 selects "70-100" because
                // the upper bound is exclusive, while 69 selects "0-70".
                int roll = new Random().nextInt(100);
                Iterator<String> it = json.keys();
                String matchedKey = null;
                // Keys are tried in the JSONObject's iteration order and the first range
                // containing the roll wins, so overlapping ranges resolve to whichever comes
                // first; a roll outside every range leaves the list empty.
                while (matchedKey == null && it.hasNext()) {
                    String key = it.next();
                    try {
                        // Keys without a dash or with non-numeric bounds throw here and are
                        // skipped, so the search goes on.
                        String[] range = key.split("-");
                        int from = Integer.valueOf(range[0]);
                        int to = Integer.valueOf(range[1]);
                        if (roll >= from && roll < to) {
                            matchedKey = key;
                        }
                    } catch (Exception unused) {
                    }
                }
                if (matchedKey != null) {
                    JSONArray matched = json.getJSONArray(matchedKey);
                    for (int i = 0; i < matched.length(); i++) {
                        entries.add(matched.getString(i));
                    }
                }
            } catch (Exception unused) {
            }
        }
        for (String entry : entries) {
            try {
                // An entry such as "tx_b@@9001" becomes NF_TX_BANNER with id "9001"; entries
                // without "@@" throw on parts[1] and are dropped, while unknown prefixes are still
                // added as NF_UNKNOWN.
                String[] parts = entry.split("@@");
                ads.add(NFAdItem.create(toAdType(parts[0]), parts[1]));
            } catch (Exception unused) {
            }
        }
        // The result is a new mutable ArrayList on every call, which is why the fallback methods
        // can append to it.
        return ads;
    }
}
