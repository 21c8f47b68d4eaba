/*
 * Reads and writes channel data in the private "dwde_sde" SharedPreferences, opened through
 * ChannelFetcher's context, so that context must be set before first use, the constructor
 * included. Getters fall back from saved values to default keys, then to "". Writes use commit,
 * which is synchronous.
 */
package app.startup.channel.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChannelPrefs {
    public static ChannelPrefs instance;

    public ChannelPrefs() {
        getPrefs().edit().putLong("sksdnejnd", System.currentTimeMillis()).commit();
    }

    public static ChannelPrefs getInstance() {
        if (instance == null) {
            synchronized (ChannelPrefs.class) {
                if (instance == null) {
                    instance = new ChannelPrefs();
                }
            }
        }
        return instance;
    }

    public final void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    /**
     * This counter is raised by each saveChannelInfo call, so it is 0 until the first successful
     * save.
     */
    public int getLaunchCount() {
        return getPrefs().getInt("skekdam", 0);
    }

    public final SharedPreferences getPrefs() {
        return ChannelFetcher.getInstance().context.getSharedPreferences("dwde_sde", Context.MODE_PRIVATE);
    }

    public String getChannelName() {
        return getPrefs().getString("qkskj2", getPrefs().getString("xmnneda2", ""));
    }

    public String getSubChannel() {
        return getPrefs().getString("owkd3mmda", getPrefs().getString("si2jjdnand", ""));
    }

    /**
     * Empty inputs are replaced by the default-key values; each save also stores the time
     * scheduleFetch checks with isToday and raises the counter, so after two saves scheduleFetch
     * takes its daily path.
     */
    public void saveChannelInfo(String channelName, String subChannel) {
        if (TextUtils.isEmpty(channelName)) {
            channelName = getPrefs().getString("xmnneda2", "");
        }
        if (TextUtils.isEmpty(subChannel)) {
            subChannel = getPrefs().getString("si2jjdnand", "");
        }
        putString("qkskj2", channelName);
        putString("owkd3mmda", subChannel);
        getPrefs().edit().putLong("dawldakem", System.currentTimeMillis()).commit();
        int launchCount = getPrefs().getInt("skekdam", 0) + 1;
        getPrefs().edit().putInt("skekdam", launchCount).commit();
    }
}
