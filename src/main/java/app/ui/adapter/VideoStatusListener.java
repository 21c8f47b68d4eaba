/*
 * Waits for a video page that was not yet downloaded to finish preparing. It then adds the page's
 * show id to the store's hiddenIds and writes all the ids to preferences. Finally it makes the
 * view opaque and plays it if that page is still the selected one.
 */
package app.ui.adapter;

import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.MyVideoView;

import java.util.Iterator;

import app.cache.PreferenceStore;
import app.callshow.core.CallShowStore;

public class VideoStatusListener implements MyVideoView.VideoStatusListener {
    public final BlindVideoAdapter holder;
    public final int position;

    public VideoStatusListener(BlindVideoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPrepared(MyVideoView videoView) {
        CallShowStore store = CallShowStore.getInstance();
        // The id, alpha and play use this listener's position; a page prepared after the user
        // moved on does not play.
        CallShowData data = holder.items.get(position);
        // An id is added only once, and each new id rewrites the saved string with every id,
        // joined by commas in the collection's iteration order. Example: ids 4 and 9 in that order
        // are saved as "4,9".
        if(!store.hiddenIds.contains(data.id)){
            store.hiddenIds.add(data.id);
            String joined = "";
            Iterator<Integer> iterator = store.hiddenIds.iterator();
            while (iterator.hasNext()) {
                joined += iterator.next();
                if (iterator.hasNext()) {
                    joined += ",";
                }
            }
            // apply saves the edit to memory at once and writes it to disk in the background.
            PreferenceStore.getInstance().getPrefs("vidjhehbs_sijdijsa").edit().putString("vidjhehbs_sijdijsa",joined).apply();
        }
        holder.videoViews.get(position).setAlpha(1.0f);
        boolean isVisible = DetailsDataActivity.resumed && position == holder.position;
        if (isVisible)holder.playVideoAt(position);
    }

    @Override
    public void onError(int what, int extra) {}
}
