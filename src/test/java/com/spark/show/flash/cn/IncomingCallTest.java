package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.spark.show.flash.cn.act.SettingActivity;
import com.spark.show.flash.cn.data.model.CallShowServerSourceData;
import com.spark.show.flash.cn.ui.MyVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.call.state.CallManager;
import app.callshow.core.CallShowStore;
import app.callshow.core.RingerController;
import app.config.ShowServerCipher;
import app.contacts.ContactRepository;
import app.db.DatabaseManager;
import permission.request.util.PermissionUtils;

/**
 * An incoming call, from the app's start (MyApplication starts CallManager): the full-screen show
 * over the call, answer and hang up, and the two switches in Settings. The phone has one contact
 * with its own show; every other caller gets the default show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.Telecom.class)
public class IncomingCallTest {
    static final String VIDEO = "http://127.0.0.1:9/media/";
    Application app;

    /** The telecom service: remembers what the app asked of it. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        static final List<String> asked = new ArrayList<>();

        @Implementation
        protected void acceptRingingCall() {
            asked.add("accept");
        }

        @Implementation
        public boolean endCall() {
            asked.add("end");
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // The permission screen's grants, as the ringing check reads them.
        shadowOf(app).grantPermissions(PermissionUtils.CORE_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionUtils.hasAllPermissions(app));

        // A show list stored by an earlier start, two shows.
        String shows = "{\"shows\":[" + show(1) + "," + show(2) + "],\"categories\":[\"Hot\"]}";
        String stored = new JSONObject().put("data", ShowServerCipher.getInstance().cipher.encrypt(shows)).toString();
        DatabaseManager.getInstance().getDaoSession().getCallShowServerSourceDataDao().save(new CallShowServerSourceData(stored));

        // Alice, with her number as the phone book writes it; the contacts screen loads her.
        Robolectric.setupContentProvider(SetCallShowTest.Contacts.class, ContactsContract.AUTHORITY);
        SetCallShowTest.addContact("Alice", "+86 138-1234-5678");
        for (int i = 0; i < 200 && ContactRepository.getInstance().contacts.isEmpty(); i++) Thread.sleep(10);

        // Show 1 for every caller, show 2 for Alice (as the screens store them).
        CallShowStore.getInstance().saveShowModel(1, "default");
        CallShowStore.getInstance().saveShowModel(2, ContactRepository.getInstance().contacts.get(0).fourth);
    }

    /** What a new process starts with: a new event bus, no singletons from the last test. */
    @After
    public void tearDown() throws Exception {
        AppHost.newProcess();
        ContactRepository.photoCache.clear();
        RingerController.audioManager = null;
        Telecom.asked.clear();
    }

    static String show(int id) {
        return "{\"id\":" + id + ",\"name\":\"Show " + id + "\",\"category\":\"Hot\",\"video_url\":\"" + VIDEO + id
                + ".mp4\",\"img_url\":\"" + VIDEO + id + ".gif\",\"create_time\":1700000000,\"delay_time\":0,"
                + "\"recommend\":true,\"play_count\":1,\"tag_list\":[]}";
    }

    void call(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
    }

    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The call-show window that the app put in the WindowManager, or null. */
    View overlay() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.iv_accept) != null) return view;
        }
        return null;
    }

    View ring(String number) {
        call(TelephonyManager.CALL_STATE_RINGING, number);
        run(1000);
        return overlay();
    }

    @Test
    public void contactsCallShowsTheirNameAndShowAndAnswerPicksUp() {
        View overlay = ring("13812345678");
        assertNotNull(overlay);
        assertEquals("Alice", ((TextView) overlay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(VIDEO + "2.mp4", ((MyVideoView) overlay.findViewById(R.id.videoView)).videoPath);

        overlay.findViewById(R.id.iv_accept).performClick();
        assertEquals(Arrays.asList("accept"), Telecom.asked);
        assertNull(overlay());
    }

    @Test
    public void otherCallerGetsTheDefaultShowAndRejectHangsUp() {
        View overlay = ring("+86 139 0000 1111");
        assertEquals("13900001111", ((TextView) overlay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(VIDEO + "1.mp4", ((MyVideoView) overlay.findViewById(R.id.videoView)).videoPath);

        overlay.findViewById(R.id.iv_reject).performClick();
        assertEquals(Arrays.asList("end"), Telecom.asked);
        assertNull(overlay());
    }

    /**
     * A caller who hangs up within the show's delay: nothing shows and the process lives on; so it
     * does when the system has taken the window away (overlay access revoked), and the ring comes back.
     */
    @Test
    public void hangUpWithinTheDelayShowsNothingAndOffHookCloses() {
        call(TelephonyManager.CALL_STATE_RINGING, "13900001111");
        run(300);
        call(TelephonyManager.CALL_STATE_IDLE, null);
        run(2000);
        assertNull(overlay());

        assertNotNull(ring("13900001111"));
        call(TelephonyManager.CALL_STATE_OFFHOOK, null);
        run(100);
        assertNull(overlay());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(ring("13900001111"));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        call(TelephonyManager.CALL_STATE_IDLE, null);
        run(100);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void callShowSwitchedOffInSettingsShowsNoOverlay() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView icon = settings.findViewById(R.id.im_cllshow_switch);
        assertEquals(R.drawable.ic_switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        settings.findViewById(R.id.ll_cllshow_switch).performClick();
        assertEquals(R.drawable.ic_switch_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertNull(ring("13812345678"));
    }

    /** With video sound on the ring is muted for the show's sound and restored after the call. */
    @Test
    public void videoSoundSwitchDecidesWhetherTheRingIsMuted() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(ring("13900001111"));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        call(TelephonyManager.CALL_STATE_IDLE, null);
        run(100);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_sound_switch).performClick();
        assertNotNull(ring("13900001111"));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }
}
