/*
 * Keeps the in-memory call show catalogue as one process-wide instance, built from an encrypted
 * server response that is also cached in the local database. The constructor parses the stored
 * copy or, when there is none, starts a forced fetch. fetchShows downloads a new copy,
 * parseServerData rebuilds every list under lock, and the reply is saved for the next start. The
 * collections and rotateIndex are shared state guarded by lock, and the list getters return
 * copies. nextShow rotates through shuffled ids and skips ids hidden in CallShowStore, while
 * loadShowList builds the ordered main list from a stored last-load time.
 */
package app.callshow.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ad.event.RefetchShowsEvent;
import app.ad.event.ChannelReadyEvent;
import app.ad.event.VoltageJ;
import app.cache.PreferenceStore;
import app.config.ShowServerCipher;
import app.config.ConfigCache;
import app.db.DatabaseManager;
import app.device.DeviceUtils;
import app.network.HttpClient;

import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.data.model.CallShowServerSourceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

// The CallShowManager class is a singleton responsible for managing call show data.
// It handles loading, fetching, and organizing call show information from local storage and server.
// The class maintains lists of shows, categories, and recommended shows,
// and provides methods to retrieve, filter, and display call shows based on various criteria.
public class CallShowManager {

    /**
     * Orders shows newest first by createTime plus delayShowTime counted in hours of milliseconds,
     * so createTime 1,000 with delayShowTime 2 compares as 1,000 + 2 × 3,600,000 = 7,201,000.
     * Returning only -1, 0 or 1, rather than the difference cast to int, keeps a large long gap
     * from overflowing and flipping the sign.
     */
    public class DelayShowTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Reverse sort
            CallShowData callShowData1 = (CallShowData) o1;
            CallShowData callShowData2 = (CallShowData) o2;
            long show1CompareTime = callShowData1.createTime + callShowData1.delayShowTime * 60L * 60 * 1000;
            long show2CompareTime = callShowData2.createTime + callShowData2.delayShowTime * 60L * 60 * 1000;
            long ret = show1CompareTime - show2CompareTime;
            return (ret == 0 ? 0 : (ret > 0 ? -1 : 1));
        }
    }

    /**
     * Orders shows by createTime, largest first; Collections.sort is stable, so equal times keep
     * their order.
     */
    public class CreateTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Reverse sort
            CallShowData callShowData1 = (CallShowData) o1;
            CallShowData callShowData2 = (CallShowData) o2;
            long show1CompareTime = callShowData1.createTime;
            long show2CompareTime = callShowData2.createTime;
            long ret = show1CompareTime - show2CompareTime;
            return (ret == 0 ? 0 : (ret > 0 ? -1 : 1));
        }
    }

    public static CallShowManager instance;
    /**
     * Holds only shows flagged recommend, and loadShowList starts from this list.
     */
    public ArrayList<CallShowData> recommendShows = new ArrayList<>();
    /**
     * Holds one list for every category found in the shows, so it can hold names that the server's
     * own category list leaves out.
     */
    public HashMap<String, ArrayList<CallShowData>> showsByCategory = new HashMap<>();
    public HashMap<Integer, CallShowData> showsById = new HashMap<>();
    /**
     * Holds the ids in server order until parseServerData shuffles them; nextShow walks them with
     * rotateIndex.
     */
    public List<Integer> showIds = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Grows by one per step of nextShow and is read modulo showIds.size(), so each rotation
     * continues where the last call stopped.
     */
    public int rotateIndex = 0;

    /**
     * True while a request is in flight, so fetchShows starts no second one; every outcome of the
     * request sets it back.
     */
    public AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Time of the last fetch start, used for the 20-minute throttle; it is held only in memory and
     * lost with the process.
     */
    public long lastFetchTime;
    /**
     * Guards the collections above and rotateIndex.
     */
    public Object lock = new Object();

    public static CallShowManager getInstance() {
        if (instance == null) {
            synchronized (CallShowManager.class) {
                if (instance == null) {
                    instance = new CallShowManager();
                }
            }
        }
        return instance;
    }

    /**
     * A stored copy is parsed as it is, and a fetch is forced here only when nothing is stored.
     */
    public CallShowManager() {
        EventBus.getDefault().register(this);
        String sourceData;
        // Load directly from the local database.
        List<CallShowServerSourceData> callShowServerSourceDatas = DatabaseManager.getInstance().getDaoSession().getCallShowServerSourceDataDao().loadAll();
        // fetchShows keeps the table to a single row, so the first row is the latest saved reply.
        if (callShowServerSourceDatas != null && callShowServerSourceDatas.size() > 0) {
            sourceData = callShowServerSourceDatas.get(0).sourceData;
        } else {
            sourceData = null;
        }

        if (sourceData == null) {
            fetchShows(true);
        } else {
            parseServerData(sourceData);
        }
    }

    /**
     * Returns null for an id that is not in the last parsed reply.
     */
    public CallShowData getShowById(int id) {
        synchronized (lock) {
            return showsById.get(id);
        }
    }

    /**
     * Advances rotateIndex up to showIds.size() times and returns the first show whose show time
     * matches and whose id is not hidden. With three ids and rotateIndex 5 it tries positions 0, 1
     * and 2; if none qualifies, it returns the show at position 2, the last one tried, so a show
     * comes back whenever any are loaded.
     */
    @Nullable
    public CallShowData nextShow() {
        synchronized (lock) {
            if (showsById.size() <= 0) return null;
            int showId = 0;
            for (int i = 0; i < showIds.size(); i++) {
                rotateIndex++;
                showId = showIds.get(rotateIndex % showIds.size());
                if (showsById.get(showId).didMatchShowTime() && !CallShowStore.getInstance().hiddenIds.contains(showId))
                    break;
            }
            return showsById.get(showId);
        }
    }

    /**
     * Takes no lock itself; parseServerData calls it while already holding lock.
     */
    public final void sortAll() {
        for (String key : categories) {
            // A listed category without shows has no list to sort.
            if (showsByCategory.containsKey(key)) Collections.sort(showsByCategory.get(key), new CreateTimeComparator());
        }
        Collections.sort(recommendShows, new CreateTimeComparator());
    }

    /**
     * Builds the main list from the recommend-flagged shows, using the time of the last non-empty
     * load to mark new shows and a config entry of ids joined by ## to pin recommendations.
     * Returns a fresh list on each call, shuffled when asked.
     */
    public ArrayList<CallShowData> loadShowList(boolean shuffle) {

        ArrayList<CallShowData> showList = new ArrayList<CallShowData>();

        // A stored time of zero means no list has been built before, which selects the first-time
        // path below.
        long lastTime = PreferenceStore.getInstance().getPrefs("lakjs_iijdaj_timens").getLong("lakjs_iijdaj_timens", 0);
        boolean firstTime = (lastTime == 0);

        synchronized (lock) {
            showList.addAll(recommendShows);
        }

        ArrayList<Integer> recommendIds = new ArrayList<>();
        // A non-numeric entry ends parsing at that point and keeps the ids read before it.
        try {
            String recommendString = ConfigCache.getInstance().getValueOrDefault("resomcnendtopriuintviufirtstvieiw", String.class, null);
            if (!TextUtils.isEmpty(recommendString)) {
                String[] serverRecommendIdArray = recommendString.split("##");
                for (String item : serverRecommendIdArray) {
                    recommendIds.add(Integer.valueOf(item));
                }
            }
        } catch (Exception ignored) {
        }

        ArrayList<CallShowData> newShows = new ArrayList<>();
        int newCount = 0;
        // Walks backwards so that removing by index does not shift the entries still to visit.
        for (int i = showList.size() - 1; i >= 0; i--) {
            // On the first load, recommended ids are taken out here and put back at the front
            // further down.
            if (firstTime && recommendIds.contains(showList.get(i).id)) {
                showList.remove(i);
                continue;
            }

            // A show stays only if its id is in the recommend ids or its show time matches. A kept
            // show whose earliest show time is later than the last load becomes new and moves to
            // newShows: with lastTime 5,000, a getMinShowTime of 6,000 is new and 4,000 is not.
            if (recommendIds.contains(showList.get(i).id) || showList.get(i).didMatchShowTime()) {
                if (lastTime > 0 && showList.get(i).getMinShowTime() > lastTime) {
                    showList.get(i).isNew = true;
                    newShows.add(showList.remove(i));
                    newCount++;
                } else {
                    showList.get(i).isNew = false;
                }
            } else {
                showList.remove(i);
            }
        }

        // Stamps this load only when something is listed, so an empty result leaves the stored
        // time as it was.
        if (showList.size() + newCount > 0) {
            PreferenceStore.getInstance().putLong("lakjs_iijdaj_timens", System.currentTimeMillis());
        }

        // New shows go first, latest createTime first, and the rest keep their current order.
        // Without new shows, the whole list is sorted by createTime plus delay, latest first.
        if (newCount > 0) {
            Collections.sort(newShows, new CreateTimeComparator());
            showList.addAll(0, newShows);
        } else {
            Collections.sort(showList, new DelayShowTimeComparator());
        }

        //第一次打开列表要显示推荐
        if (firstTime && recommendIds.size() > 0) {
            // Each id is inserted at index 0, so ids 3##7 put show 7 first and show 3 second at
            // the head; ids with no loaded show are skipped.
            synchronized (lock) {
                for (Integer id : recommendIds) {
                    if (showsById.containsKey(id)) showList.add(0, showsById.get(id));
                }
            }
        }

        if (shuffle) DeviceUtils.shuffle(showList);
        return showList;
    }

    /**
     * A fetch already in flight always blocks a new one. Unless forced, a fetch is also skipped
     * when the stored fetch time is under an hour old or the in-memory one under 20 minutes. Every
     * outcome is reported by posting a SyncResultEvent.
     */
    public void fetchShows(boolean force) {
        if (fetching.get()) {
            return;
        }

        if (!force) {
            long lastFetch = PreferenceStore.getInstance().getPrefs("djwujaldlajwia12s").getLong("djwujaldlajwia12s", 0);
            //1 hour.
            if (System.currentTimeMillis() - lastFetch < 1000 * 60 * 60) {
                return;
            }

            //20 min.
            if (System.currentTimeMillis() - lastFetchTime < 1000 * 60 * 20) {
                return;
            }
        }
        // The time is stamped before the request, so a failed attempt also holds off unforced
        // fetches for 20 minutes.
        lastFetchTime = System.currentTimeMillis();

        HashMap<String, Object> requestParams = new HashMap<>();
        JSONObject deviceInfoObj = DeviceUtils.getDeviceInfoJson();
        final String serverHost = "https://server.example/api/shows/";
        final String deviceInfo = deviceInfoObj.toString();
        // Set before the request is issued, and every path below resets it.
        fetching.set(true);
        requestParams.put("data", ShowServerCipher.getInstance().cipher.encrypt(deviceInfo));
        try {

            HttpClient.get(serverHost, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    EventBus.getDefault().post(new SyncResultEvent(false));
                    fetching.set(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any other status than 200 is a failed sync, so the empty panel offers a retry.
                    if (response.code() != 200) {
                        EventBus.getDefault().post(new SyncResultEvent(false));
                    }
                    if (response.isSuccessful()) {
                        if (200 == response.code()) {
                            final String resultData;
                            try {
                                resultData = response.body().string();
                            } catch (IOException e) {
                                // A body cut short is a failed fetch like any other.
                                onFailure(call, e);
                                return;
                            }
                            // Parse data and create in local database.
                            if (parseServerData(resultData)) {
                                EventBus.getDefault().post(new SyncResultEvent(true));
                                try {
                                    // Delete and save to local database.
                                    DatabaseManager.getInstance().getDaoSession().getCallShowServerSourceDataDao().deleteAll();
                                    DatabaseManager.getInstance().getDaoSession().getCallShowServerSourceDataDao().save(new CallShowServerSourceData(resultData));
                                } catch (Exception ignored) {
                                }
                            } else {
                                EventBus.getDefault().post(new SyncResultEvent(false));
                            }
                        }
                    }
                    response.close();
                    fetching.set(false);
                }
            });
        } catch (Exception ignored) {
            fetching.set(false);
            EventBus.getDefault().post(new SyncResultEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoltageJ voltageJ) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefetchShowsEvent event) {
        fetchShows(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChannelReadyEvent event) {
        fetchShows(true);
    }

    // Parses the JSON data from the server to populate call show lists and categories.
    // It processes the data to create CallShowData objects, organizes them into recommended,
    // categorized, and ID-based collections, and sorts them for display.
    public final boolean parseServerData(String resultData) {
        boolean success = false;
        if (!TextUtils.isEmpty(resultData)) {
            try {
                JSONObject jsonObject = new JSONObject(resultData);
                try {
                    // The server time is optional, so a reply without status.millisecond still
                    // parses.
                    long sysTime = jsonObject.getJSONObject("status").getLong("millisecond");
                    PreferenceStore.getInstance().putLong("skaj2hdjaldj3i", sysTime);
                } catch (Exception ignored) {
                }

                String cipheredData = jsonObject.getString("data");
                // A decrypt or JSON failure here returns false before any list is cleared, so the
                // previous data stays.
                String originData = ShowServerCipher.getInstance().cipher.decrypt(cipheredData);

                JSONObject resultObj = new JSONObject(originData);
                JSONArray showArray = resultObj.getJSONArray("shows");

                // Rebuilds all collections together under lock, so readers that take lock never
                // see a mix of old and new. An exception part way through leaves the partial
                // rebuild in place and returns false.
                synchronized (lock) {
                    recommendShows.clear();
                    showsByCategory.clear();
                    showIds.clear();
                    showsById.clear();
                    categories.clear();

                    for (int i = 0; i < showArray.length(); i++) {
                        CallShowData show = CallShowData.createFromJsonStr(showArray.getString(i));
                        // Entries that createFromJsonStr rejects are dropped, and categories are
                        // recorded in first-seen order.
                        if (show != null) {
                            if (!categories.contains(show.category)) {
                                categories.add(show.category);
                                showsByCategory.put(show.category, new ArrayList<>());
                            }
                            showsByCategory.get(show.category).add(show);

                            // An id seen twice takes two places in showIds, but showsById keeps
                            // only the later show.
                            showIds.add(show.id);
                            showsById.put(show.id, show);

                            if (show.recommend) {
                                recommendShows.add(show);
                            }
                        }
                    }

                    // A server category list replaces the derived one in both order and
                    // membership, so a listed name can have no entry in showsByCategory.
                    JSONArray categoryArray = resultObj.optJSONArray("categories");
                    if (categoryArray != null) {
                        categories.clear();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            categories.add(categoryArray.getString(i));
                        }
                    }

                    // Sort all data.
                    sortAll();
                    // Shuffling gives nextShow a new random rotation order after each parse.
                    DeviceUtils.shuffle(showIds);
                }
                success = true;
            } catch (Exception ignored) {
            }

        }
        return success;
    }

    // Getters
    public ArrayList<String> getCategories() {
        // Returns a copy, so callers can change it without touching shared state.
        synchronized (lock) {
            ArrayList<String> copy = new ArrayList<>();
            copy.addAll(categories);
            return copy;
        }
    }

    /**
     * An unknown category yields an empty list; the show-time filter runs on the private copy
     * outside lock.
     */
    public ArrayList<CallShowData> getShowsByCategory(String category) {
        ArrayList<CallShowData> copy = new ArrayList<>();
        synchronized (lock) {
            if (showsByCategory.containsKey(category)) {
                copy.addAll(showsByCategory.get(category));
            }
        }

        // Keep only shows whose show time matches.
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (!copy.get(i).didMatchShowTime()) {
                copy.remove(i);
            }
        }
        return copy;
    }
}
