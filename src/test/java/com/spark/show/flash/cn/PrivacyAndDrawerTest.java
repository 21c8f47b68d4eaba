package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spark.show.flash.cn.act.FeedbackActivity;
import com.spark.show.flash.cn.act.LikeShowActivity;
import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.act.PrivacyActivity;
import com.spark.show.flash.cn.act.WebViewActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.WebViewLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ad.event.FlagHolder;
import app.cache.PreferenceStore;
import app.callshow.core.CallShowStore;
import app.config.ConfigCache;
import app.ui.dialog.QuitDialog;

/** Privacy consent, and the drawer's screens and the ways out of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndDrawerTest {
    final ShowListTest shows = new ShowListTest(); // its show server stand-in, the app pointed at it
    AppHost host;

    @Before
    public void setUp() throws Exception {
        // Dropping the config singleton makes each test read the shipped config afresh.
        ConfigCache.instance = null;
        shows.setUp();
        // With this flag false the app opens on the privacy screen.
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", false);
    }

    @After
    public void tearDown() throws Exception {
        shows.tearDown();
    }

    Activity start() {
        host = new AppHost();
        host.launch();
        // Ten seconds of app time carries the start through to its resting screen, which is then
        // returned.
        host.run(Duration.ofSeconds(10));
        return host.resumed();
    }

    MainActivity startMain() throws Exception {
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
        MainActivity main = (MainActivity) start();
        // Waits for the popular grid's first cells, so the tests can click into them.
        host.runUntil(() -> main.popularFragment.recyclerView.getChildCount() > 0);
        return main;
    }

    void tap(String id) {
        // The id is the failure message, so a missing or unclickable view is named in the report.
        assertTrue(id, host.tap(id));
        host.run(Duration.ofMillis(500));
    }

    @Test
    public void eachConsentLinkOpensItsPage() {
        PrivacyActivity privacy = (PrivacyActivity) start();
        TextView content = privacy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent text holds exactly two links: the privacy policy first, then the user terms.
        assertEquals(2, links.length);
        String[] pages = {"/privacy/privacy.html", "/privacy/terms.html"};
        for (int i = 0; i < 2; i++) {
            // The link's title is the text its span covers, and the opened page must carry the
            // same title.
            String title = text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString();
            assertEquals(privacy.getString(i == 0 ? R.string.privacy_policy : R.string.user_protocol), title);
            links[i].onClick(content);
            host.run(Duration.ofMillis(500));
            WebViewActivity page = (WebViewActivity) host.resumed();
            assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebViewLayout web = page.findViewById(R.id.webview);
            assertEquals(shows.base + pages[i], shadowOf(web.webView).getLastLoadedUrl());
            tap("rl_back");
            // Back on the page returns to the same privacy screen, ready for the next link.
            assertEquals(privacy, host.resumed());
        }
    }

    @Test
    public void startNeedsTheTickAndIsRemembered() throws Exception {
        Activity privacy = start();
        host.back();
        tap("ll_agree_privacy"); // the tick starts on: this takes it off
        tap("tv_start");
        EventBus.getDefault().post(new FlagHolder()); // the ad state callback, which goes on 3 s later
        host.run(Duration.ofSeconds(3));
        // Without the tick, tapping start leaves the privacy screen in place even after the ad
        // callback's 3 s.
        assertEquals(privacy, host.resumed());
        tap("ll_agree_privacy");
        tap("tv_start");
        assertEquals(MainActivity.class, host.resumed().getClass());

        // After a new process the consent is remembered, so the app goes straight to the main
        // screen.
        AppHost.newProcess();
        assertEquals(MainActivity.class, start().getClass());
    }

    @Test
    public void likesListLikedShowsAndUnlikingThereClearsPopular() throws Exception {
        MainActivity main = startMain();
        List<CallShowData> popular = main.popularFragment.adapter.items;
        // Setting popular show 2 as the default show puts it first in the likes list, as checked
        // below.
        CallShowStore.getInstance().saveShowModel(popular.get(2).id, "default");
        RecyclerView grid = main.popularFragment.recyclerView;
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_click_like).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_click_like).performClick();
        tap("im_navigtor");
        tap("ll_like");

        LikeShowActivity likes = (LikeShowActivity) host.resumed();
        List<CallShowData> liked = likes.adapter.items;
        assertEquals(popular.get(2).id, liked.get(0).id);
        // Compared as sets because the order of the two liked shows is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(popular.get(0).id, popular.get(1).id)),
                new HashSet<>(Arrays.asList(liked.get(1).id, liked.get(2).id)));
        // Every cell's top must be at or below the list's top edge.
        for (int i = 0; i < likes.recyclerView.getChildCount(); i++) { // no cell pulled above the grid
            assertTrue(likes.recyclerView.getChildAt(i).getTop() >= 0);
        }

        int gone = liked.get(1).id;
        likes.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_click_like).performClick();
        host.run(Duration.ofMillis(500));
        // Unliking on the likes screen drops the show from its list at once.
        assertEquals(2, likes.adapter.items.size());
        assertFalse(likes.adapter.items.get(1).id == gone);
        tap("rl_back");
        // The unliked show was popular item 0 or 1, so its heart is checked at that position.
        int at = popular.get(0).id == gone ? 0 : 1;
        View heart = grid.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.im_is_like);
        // The popular grid shows the unliked state once the likes screen closes.
        assertEquals(R.drawable.ic_no_like, shadowOf(heart.getBackground()).getCreatedFromResId());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        startMain();
        tap("im_navigtor");
        tap("rl_contact");
        FeedbackActivity feedback = (FeedbackActivity) host.resumed();
        EditText contact = feedback.findViewById(R.id.et_contact);
        EditText content = feedback.findViewById(R.id.et_content);
        contact.setText("me@example");
        assertFalse(host.tap("tv_submit")); // disabled while the content is empty
        content.setText("More shows");
        tap("tv_submit");
        assertEquals(feedback.getString(R.string.feedback_success_tips), ShadowToast.getTextOfLatestToast());
        // The feedback is sent as an analytics event logged under the FlurryAgent tag, with the
        // contact and the content joined by a colon.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("event feedback {feedback=me@example: More shows}")));
        assertTrue(feedback.isFinishing());
        assertEquals(MainActivity.class, host.resumed().getClass());
    }

    @Test
    public void backClosesTheDrawerFirstThenQuitsThroughTheDialog() throws Exception {
        MainActivity main = startMain();
        tap("im_navigtor");
        assertTrue(main.drawerLayout.isDrawerOpen(main.navigationView));
        host.back();
        host.run(Duration.ofSeconds(1));
        assertFalse(main.drawerLayout.isDrawerOpen(main.navigationView));
        // The first back only closes the drawer; no quit dialog has been created.
        assertEquals(null, main.quitDialog);

        host.back(); // the shipped settings ask first
        host.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuitDialog && main.quitDialog.isShowing());
        tap("tv_cancel");
        // Cancel closes the dialog and leaves the main screen running.
        assertFalse(main.quitDialog.isShowing() || main.isFinishing());
        host.back();
        tap("tv_ok"); // the quit interstitial, then the end
        // The screen does not finish at once; it finishes within the next four seconds.
        assertFalse(main.isFinishing());
        host.run(Duration.ofSeconds(4));
        assertTrue(main.isFinishing());
        // The fragment has left the EventBus along with its finished screen.
        assertFalse(EventBus.getDefault().isRegistered(main.blindBoxFragment)); // gone with its screen
    }

    @Test
    public void withoutTheQuestionTwoQuickBacksQuit() throws Exception {
        MainActivity main = startMain();
        // With the confirm setting off, the first back only warns and a second quick back finishes
        // the main screen.
        ConfigCache.getInstance().values.put("enabslequitconfirem", false);
        host.back();
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
    }
}
