package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemClock;

import com.s.l.nb.daemon.api.daemon.async.SyncAccountProvider;
import com.s.l.nb.daemon.api.daemon.async.SyncAuthService;
import com.s.l.nb.daemon.api.daemon.async.SyncService;
import com.spark.show.flash.cn.act.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import app.callshow.core.CallShowManager;
import app.install.InstallTimeHelper;
import app.startup.channel.fetch.ChannelFetcher;
import app.startup.channel.fetch.ChannelPrefs;
import app.threadpool.ThreadPoolHolder;

/**
 * The channel fetch from the server stand-in (rules in stubs/server/data/channels.txt)
 * once the phone permission is granted, its retry schedule, the first-run time and the
 * account-sync services.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAndSyncTest {
    /**
     * Used as a helper object rather than run as a test here; its setUp, tearDown, startMain, host
     * and server are reached directly.
     */
    final ShowListTest shows = new ShowListTest(); // starts the stand-in and points the app at it

    @Before
    public void setUp() throws Exception {
        // Robolectric's framework clock starts near 1970; a device's is the wall clock that the app
        // stamps with, and DateUtils.isToday compares the two.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        shows.setUp();
    }

    @After
    public void tearDown() throws Exception {
        shows.tearDown();
        // shutdownNow stops the pool's threads and drops any fetch still queued, so it cannot run
        // into the next test.
        ThreadPoolHolder.getInstance().scheduledExecutor.shutdownNow();
        // Nulling the singletons makes the next getInstance build a fresh pool and fetcher, with
        // no queue, flags or fail count left over.
        ThreadPoolHolder.instance = null;
        ChannelFetcher.instance = null;
    }

    /** The delays, in minutes, of the channel fetches waiting on the app's scheduled pool. */
    static List<Long> waiting() {
        // Each queued task is cast to Delayed, so this relies on the pool being a scheduled
        // executor whose queue holds delayed tasks.
        List<Long> minutes = new ArrayList<>();
        for (Runnable task : ThreadPoolHolder.getInstance().scheduledExecutor.getQueue()) {
            // Rounds the remaining delay up to whole minutes: 299950 ms gives (299950 + 59999) /
            // 60000 = 5, exactly 300000 ms also gives 5, and 300001 ms gives 6.
            minutes.add((((Delayed) task).getDelay(TimeUnit.MILLISECONDS) + 59999) / 60000);
        }
        // Natural order, so the assertions compare against a sorted list whatever order the queue
        // iterates in.
        minutes.sort(null);
        return minutes;
    }

    /** The user allows what the main screen asks for; the system hands the result back. */
    static void grantAsked(MainActivity main) {
        // Relies on the activity having already requested permissions, as the main screen does on
        // start.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Granted in the shadow first, so any permission check made inside
        // onRequestPermissionsResult already sees them granted.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // One result per requested permission, all PERMISSION_GRANTED, in the same order as the
        // request.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    @Test
    public void phonePermissionFetchesChannelByRuleAndRefetchesShows() throws Exception {
        MainActivity main = shows.startMain();
        // Waits for the show fetch that the start triggers, so the time captured next is that
        // fetch's and not an earlier one.
        shows.host.runUntil(() -> !CallShowManager.getInstance().fetching.get());
        long showsFetched = CallShowManager.getInstance().lastFetchTime;
        assertEquals(Arrays.asList(5L), waiting()); // the start's fetch waits five minutes
        assertEquals("", ChannelPrefs.getInstance().getChannelName());

        grantAsked(main);
        // The channel result triggers a second show fetch; a changed lastFetchTime is the sign
        // that it has finished.
        shows.host.runUntil(() -> CallShowManager.getInstance().lastFetchTime != showsFetched);
        // Robolectric's Build.BRAND is "robolectric": the stand-in's rule brand=robolectric
        assertEquals("store-test", ChannelPrefs.getInstance().getChannelName());
        assertEquals("test-main", ChannelPrefs.getInstance().getSubChannel());
        assertNotEquals(showsFetched, CallShowManager.getInstance().lastFetchTime);
    }

    @Test
    public void fetchWithServerStoppedRetriesOnSchedule() throws Exception {
        MainActivity main = shows.startMain();
        shows.server.stop(0);
        grantAsked(main);
        ChannelFetcher fetcher = ChannelFetcher.getInstance();
        // Waiting for the run to end as well as for the failure ensures its retry has been queued
        // before the queue is read.
        shows.host.runUntil(() -> fetcher.failCount.get() == 1 && !fetcher.fetching.get());
        assertEquals(Arrays.asList(5L, 5L), waiting()); // the start's run and the retry
        assertEquals("", ChannelPrefs.getInstance().getChannelName());

        shows.server = (HttpServer) ShowListTest.standIn.getMethod("start", int.class, String.class).invoke(null, 0, "stubs/server/data");
        System.setProperty("server.base", "http://127.0.0.1:" + shows.server.getAddress().getPort()); // back when the retry is due
        // The first task the queue iterator gives is taken off the queue before it runs here, so
        // it does not also fire later from the pool.
        Runnable retry = ThreadPoolHolder.getInstance().scheduledExecutor.getQueue().iterator().next();
        ThreadPoolHolder.getInstance().scheduledExecutor.remove(retry);
        // Runs the task on the test thread now instead of waiting the five minutes.
        retry.run();
        // A successful run sets the fail count back to 0.
        shows.host.runUntil(() -> fetcher.failCount.get() == 0);
        assertEquals("store-test", ChannelPrefs.getInstance().getChannelName());
    }

    @Test
    public void firstStartStoresFirstRunTimeAndLaterStartsKeepIt() throws Exception {
        long first = InstallTimeHelper.getInstance().getFirstRunTime();
        assertTrue(first > 0 && first <= System.currentTimeMillis());
        // The 5 ms pause makes sure a newly stamped time would differ from the first one.
        Thread.sleep(5);
        InstallTimeHelper.instance = null; // a later start makes the helper anew
        InstallTimeHelper.getInstance();
        assertEquals(first, InstallTimeHelper.getInstance().getFirstRunTime());
    }

    /** A known channel is refreshed at most once a day, ten minutes later per failure. */
    @Test
    public void knownChannelRefreshOncePerDayWithBackOff() {
        ChannelFetcher fetcher = ChannelFetcher.getInstance();
        // Emptying the queue and clearing the scheduled flag removes the run queued at start,
        // which would otherwise block scheduleFetch.
        ThreadPoolHolder.getInstance().scheduledExecutor.getQueue().clear();
        fetcher.scheduled.set(false);
        ChannelPrefs prefs = ChannelPrefs.getInstance();
        prefs.saveChannelInfo("", ""); // an empty answer stores the fallback (none): still unknown
        fetcher.scheduleFetch(false);
        // An unknown channel gets one run five minutes out.
        assertEquals(Arrays.asList(5L), waiting());

        ThreadPoolHolder.getInstance().scheduledExecutor.getQueue().clear();
        fetcher.scheduled.set(false);
        prefs.saveChannelInfo("", ""); // a second save counts as known, fetched today
        fetcher.scheduleFetch(false);
        // Nothing is queued: a known channel that was fetched today is not refreshed again.
        assertEquals(Arrays.asList(), waiting());

        // Stores a time exactly one day (86400000 ms) before now under this key, so the refresh
        // may be scheduled again.
        prefs.getPrefs().edit().putLong("dawldakem", System.currentTimeMillis() - 86400000L).commit();
        fetcher.failCount.set(3);
        fetcher.scheduleFetch(false);
        fetcher.scheduleFetch(false); // one run at a time
        // Three recorded failures give 3 × 10 = 30 minutes, and the second call added no entry.
        assertEquals(Arrays.asList(30L), waiting());
    }

    @Test
    public void authenticatorBinderAnswers() throws Exception {
        SyncAuthService service = Robolectric.buildService(SyncAuthService.class).create().get();
        IBinder binder = service.onBind(new Intent("android.accounts.AccountAuthenticator"));
        shadowOf(service.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER"); // the caller's
        // A one-element array lets the anonymous callback hand its result out; it is asserted
        // right after the call, so the answer must arrive during the call.
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(binder).getAuthTokenLabel(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle result) { answer[0] = result; }
            @Override public void onRequestContinued() {}
            @Override public void onError(int code, String message) {}
        }, "any");
        assertNotNull(answer[0]);
        assertTrue(answer[0].containsKey("authTokenLabelKey"));
    }

    @Test
    public void syncRunNotifiesProviderUri() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        IBinder binder = service.onBind(new Intent("android.content.SyncAdapter"));
        List<Uri> changed = new ArrayList<>();
        ContentResolver resolver = service.getContentResolver();
        // A null handler has the observer's onChange called directly rather than posted to a
        // looper.
        resolver.registerContentObserver(SyncAccountProvider.contentUri, false, new ContentObserver(null) {
            @Override public void onChange(boolean selfChange, Uri uri) { changed.add(uri); }
        });
        CountDownLatch finished = new CountDownLatch(1);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the sync manager calls
        ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() {}
            @Override public void onFinished(SyncResult result) { finished.countDown(); }
        }, SyncAccountProvider.AUTHORITY, new Account("sync", "com.spark.show.flash.cn.account"), new Bundle());
        // Waits up to 10 s for onFinished; a timeout returns false and fails the test.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // Exactly one change notification, carrying the provider's content URI.
        assertEquals(Arrays.asList(SyncAccountProvider.contentUri), changed);
    }
}
