/*
 * Drives the app from launch into MainActivity and tests its two video pagers, the Blind box tab
 * and DetailsDataActivity: which page plays, how pages are appended and reused, and how liking,
 * saving and the loading dialog behave. setUp resets process state, sets the preference key that
 * leads past the splash to MainActivity and starts ShowListTest's HTTP server, and tearDown undoes
 * these. Each test calls startMain before the helpers, since it sets the host that prepare, swipe,
 * openDetails and saveAfterGrant advance the clock on. Playback is judged from the VideoView
 * shadow's state and path.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.show.flash.cn.act.DetailsDataActivity;
import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.MyVideoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import app.cache.PreferenceStore;
import app.callshow.core.CallShowStore;
import app.config.ConfigCache;
import app.ui.dialog.DownloadDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.fragment.BlindFragment;
import app.video.download.DownloadHelper;

/**
 * The video pages (Blind box tab and Details pager) from the app's start, with the show server
 * stand-in started here. Robolectric's VideoView keeps its path and play state but opens no player:
 * prepare() does the platform player's part for a page, reading its stream and reporting prepared.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {
    HttpServer server;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        // Nulled so that the non-null check in tearDown only meets a helper set during this test,
        // whose cache server socket it then closes.
        DownloadHelper.instance = null;
        // This is the same key as in StartTest, and true makes the launch end on MainActivity
        // rather than PrivacyActivity.
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
        server = ShowListTest.startStandIn();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty("server.base");
        if (DownloadHelper.instance != null) DownloadHelper.instance.cacheServer.serverSocket.close();
        AppHost.newProcess();
    }

    MainActivity startMain() throws Exception {
        host = new AppHost();
        host.launch();
        // 10 s of host time outlasts the splash, after which MainActivity is the resumed activity.
        host.run(Duration.ofSeconds(10));
        MainActivity main = (MainActivity) host.resumed();
        host.grant(); // the start-up permission request and its one retry, refused
        host.grant();
        // Both must be filled, because the tests click grid cells and read the Blind adapter right
        // away.
        host.runUntil(() -> main.popularFragment.recyclerView.getChildCount() > 0 && main.blindBoxFragment.adapter != null);
        return main;
    }

    static MyVideoView videoAt(RecyclerView pager, int position) {
        // The page must be laid out: findViewHolderForAdapterPosition gives null for a position
        // the pager holds no view for, and this line then throws.
        return pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoView);
    }

    static boolean playing(MyVideoView view) {
        return shadowOf(view).getCurrentVideoState() == ShadowVideoView.START;
    }

    /** The page plays the show's video through the app's cache: its proxy, or the cached file. */
    static void assertPlays(CallShowData show, MyVideoView view) {
        assertTrue(playing(view));
        String path = shadowOf(view).getVideoPath();
        File cached = DownloadHelper.getInstance().getSourceFile(show.videoUrl);
        assertTrue(path, path.equals("file://" + cached.getPath())
                || path.endsWith("/" + lib.video.cache.ProxyUrls.encode(show.videoUrl)));
    }

    /** The platform player's part: reads the page's stream to the end, then reports prepared. */
    void prepare(MyVideoView view) throws Exception {
        String path = shadowOf(view).getVideoPath();
        // Reading every byte, as a real player would, leaves a proxied video fully fetched; the
        // back swipe in the grid test counts on the first page being cached by then.
        try (InputStream in = new URL(path).openStream()) {
            while (in.read(new byte[8192]) != -1) { }
        }
        // Registers a 1000 ms duration and no preparation delay for this path with the shadow
        // player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        // A separate player carries the view's own OnPreparedListener, so the view's code runs as
        // if its player had prepared; the 500 ms below lets that posted callback run.
        player.setOnPreparedListener(shadowOf(view).getOnPreparedListener());
        player.prepareAsync();
        host.run(Duration.ofMillis(500));
    }

    /** A finger drags the page by half its height (up for a positive way) and lets go. */
    void swipe(RecyclerView pager, int way) {
        long t = SystemClock.uptimeMillis();
        // Worked for a height of 1000 and way 1: the finger starts at y 800 with a step of 100,
        // and five moves end it at 300, half the height up; way -1 starts at 200 and ends at 700.
        float x = pager.getWidth() / 2f, y = pager.getHeight() * (way > 0 ? 0.8f : 0.2f), step = way * pager.getHeight() / 10f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves come 10 ms apart and the lift at 60 ms, which makes a short, fast drag; the second
        // of host time lets the pager settle.
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 5 * step, 0));
        host.run(Duration.ofSeconds(1));
    }

    DetailsDataActivity openDetails(MainActivity main, int position) {
        // Clicks the video in the grid cell at that position, then gives the new activity a second
        // to come up.
        main.popularFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_videoView).performClick();
        host.run(Duration.ofSeconds(1));
        return (DetailsDataActivity) host.resumed();
    }

    @Test
    public void blindTabPlaysThePageInViewAndAppendsOneAsEachIsShown() throws Exception {
        MainActivity main = startMain();
        BlindFragment blind = main.blindBoxFragment;
        // Before its tab is chosen, the Blind pager holds two pages and nothing plays.
        assertEquals(2, blind.adapter.getItemCount());
        MyVideoView first = videoAt(blind.recyclerView, 0);
        assertFalse(playing(first));

        main.tabLayout.getTabAt(1).select();
        host.run(Duration.ofSeconds(1));
        assertPlays(blind.dataList.get(0), first);
        // Showing a page appends one more, so selecting the tab turns two items into three.
        assertEquals(3, blind.adapter.getItemCount());

        for (int page = 1; page <= 2; page++) {
            swipe(blind.recyclerView, 1);
            assertEquals(page, ((LinearLayoutManager) blind.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
            assertPlays(blind.dataList.get(page), videoAt(blind.recyclerView, page));
            // Page 1 makes it 4 items and page 2 makes it 5.
            assertEquals(3 + page, blind.adapter.getItemCount());
        }
        assertFalse(playing(first));

        MyVideoView shown = videoAt(blind.recyclerView, 2);
        main.tabLayout.getTabAt(0).select();
        // Leaving the tab stops the page that was in view.
        host.run(Duration.ofMillis(500));
        assertFalse(playing(shown));
    }

    @Test
    public void gridCellOpensDetailsAtThatShowAndPagingMovesToTheNext() throws Exception {
        MainActivity main = startMain();
        List<CallShowData> grid = main.popularFragment.adapter.items;
        DetailsDataActivity details = openDetails(main, 1);
        // The pager opens on the tapped cell's show, and one swipe up shows the next grid item.
        assertEquals(grid.get(1).name, details.titleView.getText().toString());
        MyVideoView first = videoAt(details.recyclerView, 0);
        swipe(details.recyclerView, 1); // before the first page's video is ready
        assertEquals(grid.get(2).name, details.titleView.getText().toString());
        MyVideoView second = videoAt(details.recyclerView, 1);
        // The first page, prepared only after it was swiped away, stays stopped, while the page in
        // view starts once it is prepared.
        prepare(first);
        assertFalse(playing(first));
        prepare(second);
        assertPlays(grid.get(2), second);
        // After grid item 2 has played, its id is in CallShowStore's hiddenIds.
        assertTrue(CallShowStore.getInstance().hiddenIds.contains(grid.get(2).id));

        swipe(details.recyclerView, -1); // back to the first page, cached by now
        assertEquals(grid.get(1).name, details.titleView.getText().toString());
        assertPlays(grid.get(1), first);
        assertFalse(playing(second));

        details.findViewById(R.id.rl_back).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(main, host.resumed());
    }

    @Test
    public void aPageShownAgainPlaysInTheViewShownAfterItsViewWasReused() throws Exception {
        MainActivity main = startMain();
        List<CallShowData> shows = new ArrayList<>(main.popularFragment.adapter.items);
        shows.addAll(main.popularFragment.adapter.items); // six pages, more than the pager keeps
        // Opens details directly on the six-page list at index 0.
        DetailsDataActivity.open(shows, 0);
        host.run(Duration.ofSeconds(1));
        DetailsDataActivity details = (DetailsDataActivity) host.resumed();
        prepare(videoAt(details.recyclerView, 0));
        // Five swipes up to the last page and five back down return to page 0 after its first view
        // has left the pager, so the check reads whichever view is at position 0 now.
        for (int way : new int[] {1, -1}) {
            for (int page = 0; page < 5; page++) swipe(details.recyclerView, way);
        }
        assertEquals(shows.get(0).name, details.titleView.getText().toString());
        assertPlays(shows.get(0), videoAt(details.recyclerView, 0));
    }

    @Test
    public void likeOnAVideoPageShowsInThePopularGrid() throws Exception {
        MainActivity main = startMain();
        CallShowData show = main.popularFragment.adapter.items.get(1);
        DetailsDataActivity details = openDetails(main, 1);
        View page = details.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The like marks the show as favourite and switches this page's icon; back in the grid,
        // cell 1 shows its liked icon too.
        page.findViewById(R.id.ll_like_a).performClick();
        assertTrue(CallShowStore.getInstance().isFavorite(show));
        assertEquals(R.drawable.blind_zan, shadowOf(page.findViewById(R.id.im_like).getBackground()).getCreatedFromResId());

        details.onBackPressed();
        host.run(Duration.ofSeconds(1));
        assertEquals(main, host.resumed());
        View cell = main.popularFragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(R.drawable.ic_is_like, shadowOf(cell.findViewById(R.id.im_is_like).getBackground()).getCreatedFromResId());
    }

    /** The file that saving the page's video should write, and the stand-in's bytes it must hold. */
    static void assertSaved(CallShowData show, boolean saved) throws Exception {
        File cached = DownloadHelper.getInstance().getSourceFile(show.videoUrl);
        // The file is expected under DCIM, in the folder named here, with the cached file's name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "来电秀/" + cached.getName());
        assertEquals(saved, file.exists());
        if (saved) {
            // The last segment of the video URL names the source file: for .../b.mp4, the saved
            // bytes must match stubs/server/data/media/b.mp4.
            String name = show.videoUrl.substring(show.videoUrl.lastIndexOf('/') + 1);
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media", name).toPath()), Files.readAllBytes(file.toPath()));
            // Deleted so that a later assertSaved(show, false) in the same test sees only a new
            // write.
            file.delete();
        }
    }

    static boolean shown(DownloadDialog dialog, int panelId) {
        return dialog.isShowing() && dialog.findViewById(panelId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void savingWithStoragePermissionWritesTheVideoUnderDcim() throws Exception {
        // Granted before start so that the save below runs without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        CallShowData show = main.popularFragment.adapter.items.get(0);
        DetailsDataActivity details = openDetails(main, 0);
        prepare(videoAt(details.recyclerView, 0));
        details.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_save_local).performClick();
        DownloadDialog dialog = details.loadingDialog;
        dialog.findViewById(R.id.ll_hd).performClick();
        // HD, then download: the downloading panel shows at once, and the success panel shows once
        // the download ends.
        dialog.findViewById(R.id.bt_download).performClick();
        assertTrue(shown(dialog, R.id.ll_downloading));
        host.runUntil(() -> shown(dialog, R.id.ll_down_success));
        assertSaved(show, true);
    }

    /** Save on the page in view, choosing super-HD; storage permission is asked first, refused once. */
    void saveAfterGrant(RecyclerView pager, int position, CallShowData show, Callable<DownloadDialog> dialogOf) throws Exception {
        prepare(videoAt(pager, position));
        pager.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_save_local).performClick();
        DownloadDialog dialog = dialogOf.call();
        // Two rounds through the same dialog: each click hides it and sends exactly one permission
        // request, which grant answers; the empty answer refuses and the dialog returns showing
        // ll_no_down, while the second grants storage and lets the download run.
        for (String[] answer : new String[][] {{}, {Manifest.permission.WRITE_EXTERNAL_STORAGE}}) {
            int asked = host.outsideIntents.size();
            dialog.findViewById(R.id.ll_s_hd).performClick();
            dialog.findViewById(R.id.bt_download).performClick();
            host.run(Duration.ofMillis(500));
            assertFalse(dialog.isShowing());
            assertEquals(asked + 1, host.outsideIntents.size());
            assertTrue(host.outsideIntents.get(asked).getAction().endsWith("REQUEST_PERMISSIONS"));
            host.grant(answer);
            assertEquals(dialog, dialogOf.call());
            assertEquals(answer.length == 0, shown(dialog, R.id.ll_no_down));
        }
        host.runUntil(() -> shown(dialog, R.id.ll_down_success));
        // Choosing ll_s_hd recorded quality 2.
        assertEquals(2, dialog.selectedQuality);
        assertSaved(show, true);

        host.grant(); // back once more: no second download
        assertSaved(show, false);
    }

    @Test
    public void detailsSaveAskedForPermissionRunsOnceAfterTheGrant() throws Exception {
        MainActivity main = startMain();
        DetailsDataActivity details = openDetails(main, 2);
        // The Details page keeps its dialog in loadingDialog, where the Blind tab keeps it in
        // adDialog.
        saveAfterGrant(details.recyclerView, 0, main.popularFragment.adapter.items.get(2), () -> details.loadingDialog);
    }

    @Test
    public void blindSaveAskedForPermissionRunsOnceAfterTheGrant() throws Exception {
        MainActivity main = startMain();
        BlindFragment blind = main.blindBoxFragment;
        main.tabLayout.getTabAt(1).select();
        host.run(Duration.ofSeconds(1));
        saveAfterGrant(blind.recyclerView, 0, blind.dataList.get(0), () -> blind.adDialog);
    }

    @Test
    public void loadingDialogClosesOnItsTimeItsButtonAndAnAdClick() throws Exception {
        MainActivity main = startMain();
        DetailsDataActivity details = openDetails(main, 0);
        // Sets one config value to 100 and removes another; with these, the swipe's LoadingDialog
        // closes itself within 5 s and details.adDialog is cleared.
        ConfigCache.getInstance().values.put("vidoeloaisndingretate", 100).remove("intvosidieswisthc");
        swipe(details.recyclerView, 1);
        LoadingDialog dialog = details.adDialog;
        assertTrue(dialog.isShowing());
        host.run(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(null, details.adDialog);

        // With this key removed too, the next dialog is still up after 6 s, and its close button
        // shuts it.
        ConfigCache.getInstance().values.remove("viodoeloiusiangdjautosloidetume");
        swipe(details.recyclerView, 1);
        LoadingDialog untimed = details.adDialog;
        host.run(Duration.ofSeconds(6));
        assertTrue(untimed.isShowing());
        untimed.findViewById(R.id.im_download_close).performClick();
        host.run(Duration.ofMillis(100));
        assertFalse(untimed.isShowing());

        // Called directly, the page callback opens a third dialog, whose ad view is clicked below.
        details.onPageSelected(1);
        LoadingDialog withAd = details.adDialog;
        host.run(Duration.ofMillis(500));
        // Walks first children down to the first TextView inside the ad view; clicking it closes
        // the dialog.
        View ad = ((android.view.ViewGroup) withAd.findViewById(R.id.ad_view)).getChildAt(0);
        while (!(ad instanceof TextView)) ad = ((android.view.ViewGroup) ad).getChildAt(0);
        ad.performClick();
        host.run(Duration.ofMillis(100));
        assertFalse(withAd.isShowing());
    }
}
