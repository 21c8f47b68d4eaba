/*
 * Drives the set-call-show flows under Robolectric. A show picked on the main screen's second tab
 * goes through PermissionsActivity, which asks for runtime permissions and then sends the user to
 * three system settings pages in turn, and the flow ends on ResultsActivity. The test plays the
 * user: it grants runtime permissions through the host, waits until each settings action is the
 * last intent sent out of the app, and then switches that access on with allow. Setup borrows
 * VideoPagesTest and registers an in-memory Contacts provider. Write-settings and
 * notification-listener access start refused.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.spark.show.flash.cn.act.ExclusiveActivity;
import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.act.ResultsActivity;
import com.spark.show.flash.cn.act.SettingExclusiveActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.permission.utils.activity.PermissionsActivity;
import com.spark.show.flash.cn.permission.utils.floatwindow.FloatWindowTransferActivity;
import com.spark.show.flash.cn.permission.utils.notification.NotificationAccessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.PreferenceStore;
import app.callshow.core.CallShowStore;
import app.contacts.ContactRepository;
import app.device.DeviceUtils;
import app.model.StringPair;
import app.video.download.DownloadHelper;
import permission.request.PermissionHelper;
import permission.request.util.PermissionUtils;

/**
 * Setting a video page's show as the call show: through the permission screen to the results
 * screen (default show, call show on, ringtone from the video), and for chosen contacts, with the
 * phone's contacts in a contacts provider filled here. The app runs as VideoPagesTest starts it,
 * with the show server stand-in and the start-up permissions refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SetCallShowTest {
    /**
     * The three settings actions in the order one-click asks for them. Row n of the permissions
     * screen (n = 1 to 3) opens PAGES[n - 1].
     */
    static final String[] PAGES = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS};
    /**
     * Setup, teardown and the main-screen start are borrowed from this instance, which also owns
     * the host.
     */
    final VideoPagesTest pages = new VideoPagesTest();
    final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Assigned only in startOnBlindTab, so a test must call that before touching host.
     */
    AppHost host;
    Contacts contacts;

    @Before
    public void setUp() throws Exception {
        pages.setUp();
        // Clearing the repository singleton keeps its next use from reusing one built against an
        // earlier test's provider.
        ContactRepository.instance = null;
        // Registers Contacts under the real contacts authority, so ContactsContract URIs reach its
        // SQLite tables.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Write-settings starts as MODE_ERRORED, so the third settings page is still to be
        // granted.
        writeSettings(AppOpsManager.MODE_ERRORED);
        // no listener access: the support library keeps the last list it read while the setting is unset
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    @After
    public void tearDown() throws Exception {
        pages.tearDown();
        // SQLiteDatabase.create(null) makes a fresh in-memory database on each setUp, and this
        // closes it after the shared teardown.
        contacts.db.close();
    }

    /**
     * Starts the main screen, adopts its host and selects tab index 1, whose blindBoxFragment
     * supplies the shows. One second lets the list fill.
     */
    MainActivity startOnBlindTab() throws Exception {
        MainActivity main = pages.startMain();
        host = pages.host;
        main.tabLayout.getTabAt(1).select();
        host.run(Duration.ofSeconds(1));
        return main;
    }

    void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app-op for this app's uid and package in the shadow
        // AppOpsManager.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** The user turns the access on in the system's settings page. */
    void allow(String page) {
        // Each branch handles one entry of PAGES; any other action changes nothing.
        if (page.equals(PAGES[0])) ShadowSettings.setCanDrawOverlays(true);
        // Listener access is granted by putting the flattened component name of
        // NotificationAccessService into the secure setting.
        if (page.equals(PAGES[1])) Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationAccessService.class).flattenToString());
        if (page.equals(PAGES[2])) writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    String lastAsked() {
        // The action of the latest intent the host recorded as leaving the app. If none has been
        // recorded, get(-1) throws IndexOutOfBoundsException.
        return host.outsideIntents.get(host.outsideIntents.size() - 1).getAction();
    }

    Uri ringtone() {
        // The default ringtone URI currently stored in system settings.
        return RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void oneClickLeadsToResultsWhichSetsTheDefaultShowAndTheRingtoneFromItsVideo() throws Exception {
        // what the media store keeps for the app's next two new audio entries
        Uri[] ringtones = new Uri[2];
        // A stream is registered for each expected URI to capture what the app writes there, so
        // the bytes can be compared with the video.
        ByteArrayOutputStream[] written = new ByteArrayOutputStream[2];
        for (int i = 0; i < 2; i++) {
            // withAppendedId with i + 1 gives the audio ids 1 and 2.
            ringtones[i] = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1);
            shadowOf(app.getContentResolver()).registerOutputStream(ringtones[i], written[i] = new ByteArrayOutputStream());
        }
        MainActivity main = startOnBlindTab();
        // The first show in the tab is the one bt_setting_show applies to, as the defaultId check
        // requires.
        CallShowData show = main.blindBoxFragment.dataList.get(0);
        assertTrue(host.tap("bt_setting_show"));
        host.run(Duration.ofSeconds(1));
        assertEquals(show.id, ((PermissionsActivity) host.resumed()).defaultId);
        assertTrue(host.tap("txt_oneclick"));
        host.run(Duration.ofMillis(500));
        // Granting every core runtime permission moves the flow on to the settings pages.
        host.grant(PermissionUtils.CORE_PERMISSIONS);
        // Waiting for each request before allowing it checks the order in which the app asks:
        // overlay, then notification listener, then write settings.
        for (String page : PAGES) {
            host.runUntil(() -> page.equals(lastAsked()));
            allow(page);
        }
        host.runUntil(() -> host.resumed() instanceof ResultsActivity);
        ResultsActivity results = (ResultsActivity) host.resumed();
        assertEquals(show.id, results.defaultId);
        assertTrue(results.grantedSuccess);
        assertEquals(show.id, CallShowStore.getInstance().getDefaultShow().id);
        // The results step must leave true under key frgvrf_fgrgfrg in the preference file of the
        // same name.
        assertTrue(PreferenceStore.getInstance().getPrefs("frgvrf_fgrgfrg").getBoolean("frgvrf_fgrgfrg", false));
        // the video is downloaded first, then it is the ringtone: a new ringtone in the media store
        host.runUntil(() -> ringtones[0].equals(ringtone()));
        // The expected bytes are those of the downloaded file for the show's video URL. They must
        // match what went to the first new audio entry.
        byte[] video = Files.readAllBytes(DownloadHelper.getInstance().getSourceFile(show.videoUrl).toPath());
        assertArrayEquals(video, written[0].toByteArray());

        // all granted now: the page goes straight to the results, and the cached video is the ringtone at once
        results.findViewById(R.id.rl_back).performClick();
        // Back on the main screen with all access still granted, the same button leads straight to
        // ResultsActivity. The ringtone then comes from the next audio id, 2.
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("bt_setting_show"));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.resumed() instanceof ResultsActivity);
        host.runUntil(() -> ringtones[1].equals(ringtone()));
        assertArrayEquals(video, written[1].toByteArray());
    }

    @Test
    public void eachRowAsksForItsOwnAccessAndComesBackToResults() throws Exception {
        MainActivity main = startOnBlindTab();
        CallShowData show = main.blindBoxFragment.dataList.get(0);
        // launchWithId opens the permissions screen directly with the show's id, without going
        // through the main button.
        PermissionsActivity.launchWithId(main, show.id);
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("txt_granted0"));
        host.run(Duration.ofMillis(500));
        host.grant(PermissionUtils.CORE_PERMISSIONS);
        // Row 0 covers the runtime permissions. Once they are granted, it shows the
        // permission_setted text and is disabled.
        TextView row0 = host.resumed().findViewById(R.id.txt_granted0);
        assertEquals(app.getString(R.string.permission_setted), row0.getText().toString());
        assertFalse(row0.isEnabled());
        for (int row = 1; row <= 3; row++) {
            // Rows 2 and 3 relaunch the screen because the previous row ended on ResultsActivity.
            if (row > 1) PermissionsActivity.launchWithId(main, show.id);
            host.run(Duration.ofSeconds(1));
            // Resetting the toast shadow makes the count below refer to this row only.
            ShadowToast.reset();
            assertTrue(host.tap("txt_granted" + row));
            host.run(Duration.ofMillis(500));
            assertEquals(PAGES[row - 1], lastAsked());
            allow(PAGES[row - 1]);
            host.runUntil(() -> host.resumed() instanceof ResultsActivity);
            ResultsActivity results = (ResultsActivity) host.resumed();
            assertEquals(show.id, results.defaultId);
            // a toast tells that not all is granted, until the last row
            assertEquals(row == 3, results.grantedSuccess);
            assertEquals(row < 3, ShadowToast.shownToastCount() > 0);
        }
    }

    @Test
    public void oneClickStaysOnTheOverlayPageWhileNotificationAccessIsAlreadyOn() throws Exception {
        // Listener access is on before start. After the overlay request, one more second passes
        // and the app is still on that page with FloatWindowTransferActivity resumed; it moves on
        // only once overlay is allowed.
        allow(PAGES[1]);
        startOnBlindTab();
        assertTrue(host.tap("bt_setting_show"));
        host.run(Duration.ofSeconds(1));
        assertTrue(host.tap("txt_oneclick"));
        host.run(Duration.ofMillis(500));
        host.grant(PermissionUtils.CORE_PERMISSIONS);
        host.runUntil(() -> PAGES[0].equals(lastAsked()));
        host.run(Duration.ofSeconds(1));
        assertEquals(PAGES[0], lastAsked());
        assertTrue(host.resumed() instanceof FloatWindowTransferActivity);
        allow(PAGES[0]);
        host.runUntil(() -> host.resumed() instanceof ResultsActivity);
    }

    @Test
    public void aPartGrantIsNoSuccessAndTheSettingsPollersEndWithTheirScreen() throws Exception {
        // two runtime permissions asked, one granted and one refused
        PermissionHelper helper = PermissionHelper.instance = new PermissionHelper();
        // Installs a fresh PermissionHelper singleton asking for two permissions. The callback
        // stores its result in a one-element array because a lambda cannot assign a local
        // variable.
        helper.permissions = new ArrayList<>(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE));
        Boolean[] success = new Boolean[1];
        helper.booleanCallback = result -> success[0] = result;
        helper.requestPermissions(null, null, null);
        // The result is passed straight to the static callback with the helper's own request code:
        // the first permission granted, the second denied.
        PermissionHelper.onRequestPermissionsResult(null, helper.requestCode, helper.permissions.toArray(new String[0]),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // One denial out of two gives false, not null and not true.
        assertEquals(false, success[0]);

        // settings pages opened by one-click and by a row, then the screen is destroyed but not finished (a rotation)
        ActivityController<PermissionsActivity> screen = Robolectric.buildActivity(PermissionsActivity.class).setup();
        // These two calls start the transferThread and watchThread checked below, and setup() has
        // already brought the activity to resumed.
        screen.get().openSettingsPage(1);
        PermissionsActivity.startSettingsWatch(screen.get(), 2);
        screen.pause().stop().destroy();
        // Each join waits at most 1 s, and any thread still alive after that fails the assertion.
        screen.get().transferThread.join(1000);
        screen.get().watchThread.join(1000);
        assertFalse(screen.get().transferThread.isAlive() || screen.get().watchThread.isAlive());
    }

    @Test
    public void twoChosenContactsGetTheShowAndExclusiveListsThemUntilRemoved() throws Exception {
        // Two contacts have a name and differently formatted numbers; the third has no name row at
        // all.
        addContact("Bob", "138 0013 8000");
        addContact("张三", "+86 139-0013-9000");
        addContact(null, "10086");
        MainActivity main = startOnBlindTab();
        CallShowData show = main.blindBoxFragment.dataList.get(0);
        assertTrue(host.tap("tv_exclusive"));
        host.run(Duration.ofSeconds(1));
        // Only READ_CONTACTS is granted, after which the choose screen lists the three rows.
        host.grant(Manifest.permission.READ_CONTACTS);
        SettingExclusiveActivity choose = (SettingExclusiveActivity) host.resumed();
        host.runUntil(() -> choose.recyclerView.getChildCount() == 3);
        // sections by initial: a pinyin initial for a Chinese name, "#" for a number as the name
        assertEquals(Arrays.asList("B Bob", "Z 张三", "# 10086"), rows(choose.adapter.items));
        for (Cursor read : contacts.cursors) assertTrue(read.isClosed()); // 10086 has no name row
        // Rows 0 and 1 (Bob and 张三) are picked. setting_ok stores the show under each normalized
        // number, for example "138 0013 8000" as 13800138000.
        assertTrue(host.tap("item_layout#0"));
        assertTrue(host.tap("item_layout#1"));
        assertTrue(host.tap("setting_ok"));
        CallShowStore store = CallShowStore.getInstance();
        host.runUntil(() -> store.loadShowByKey("13800138000") != null && store.loadShowByKey("13900139000") != null
                && host.resumed() instanceof PermissionsActivity);
        assertEquals(show.id, store.loadShowByKey("13900139000").id);
        assertNull(store.loadShowByKey("10086"));
        // Reached from the contacts flow, the permissions screen carries defaultId -1 rather than
        // the show's id.
        assertEquals(-1, ((PermissionsActivity) host.resumed()).defaultId);

        // The exclusive list holds only the two contacts given a show. Unticking cb#0 removes
        // Bob's row and his stored show.
        main.findViewById(R.id.ll_exclusive).performClick();
        host.run(Duration.ofSeconds(1));
        ExclusiveActivity exclusive = (ExclusiveActivity) host.resumed();
        host.runUntil(() -> exclusive.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("B Bob", "Z 张三"), rows(exclusive.adapter.items));
        assertTrue(host.tap("cb#0"));
        host.runUntil(() -> exclusive.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("Z 张三"), rows(exclusive.adapter.items));
        assertNull(store.loadShowByKey("13800138000"));
    }

    @Test
    public void refusedContactsOrNoContactsShowGetFail() throws Exception {
        MainActivity main = startOnBlindTab();
        assertTrue(host.tap("tv_exclusive"));
        host.run(Duration.ofSeconds(1));
        // grant() with no names refuses everything, so the choose screen shows get_fail and hides
        // get_progress.
        host.grant();
        assertGetFail();
        main.findViewById(R.id.ll_exclusive).performClick();
        host.run(Duration.ofSeconds(1));
        // The second path has contacts access granted but an empty provider, and it must end in
        // the same failure state once loading stops.
        host.grant(Manifest.permission.READ_CONTACTS);
        host.runUntil(() -> host.resumed().findViewById(R.id.get_fail).getVisibility() == View.VISIBLE);
        assertGetFail();
    }

    @Test
    public void numbersNormalizeOnceAndNullToEmpty() {
        // Spaces, dashes and the +86 prefix are removed, and an already plain number is unchanged,
        // so normalizing twice gives the same result.
        assertEquals("13900139000", DeviceUtils.normalizePhoneNumber("+86 139-0013-9000"));
        assertEquals("13900139000", DeviceUtils.normalizePhoneNumber("13900139000"));
        assertEquals("", DeviceUtils.normalizePhoneNumber(null));
    }

    void assertGetFail() {
        assertEquals(View.VISIBLE, host.resumed().findViewById(R.id.get_fail).getVisibility());
        assertEquals(View.GONE, host.resumed().findViewById(R.id.get_progress).getVisibility());
    }

    static List<String> rows(List<StringPair> items) {
        List<String> rows = new ArrayList<>();
        // Each pair is flattened to "first second"; for example, section B and name Bob give "B
        // Bob".
        for (StringPair item : items) rows.add(item.first + " " + item.second);
        return rows;
    }

    /** A contact in the Contacts provider: a number and, unless null, a name. */
    static void addContact(String name, String number) {
        ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();
        // An empty insert into contacts returns the new contact's URI, and its id becomes the
        // contact_id of the data rows.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, new ContentValues()));
        ContentValues row = new ContentValues();
        row.put(Data.CONTACT_ID, id);
        row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, number);
        resolver.insert(Data.CONTENT_URI, row);
        // With no name, only the phone row exists, as for 10086.
        if (name == null) return;
        // Phone.NUMBER and StructuredName.DISPLAY_NAME are both column data1. This put replaces
        // the number in the reused values, so the second row holds only the name.
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, row);
    }

    /** The phone's contacts provider, as far as the app reads it: contacts, and their typed data rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Tables are named after the last path segment of the URIs: contacts and data.
         */
        SQLiteDatabase db;
        /**
         * Every cursor handed out is kept so a test can check that the app closed each one.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is the URI's last segment, so Contacts.CONTENT_URI reads table contacts
            // and Data.CONTENT_URI reads table data. Group and having clauses are passed as null.
            Cursor cursor = db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that id is appended to the
            // caller's URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), "_id", values));
        }

        /**
         * getType gives no type, and delete and update change nothing and report zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
