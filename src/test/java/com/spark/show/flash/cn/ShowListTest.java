/*
 * Follows the show list from a local HTTP server into the main screen's Popular and Category tabs.
 * It also covers fetch failure and retry, data kept across a new process, and the payload parser.
 * Each test begins a new process, sets a preference flag and starts the server from stubs/server
 * on a free port, publishing its address in the system property server.base. tearDown stops the
 * server, clears the property and begins a new process again. Tests make fetches fail by pointing
 * server.base at a missing path or at a short-body socket, then point it back.
 */
package com.spark.show.flash.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.spark.show.flash.cn.act.MainActivity;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.WebViewLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import app.cache.PreferenceStore;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.config.ShowServerCipher;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.CategoryItemFragment;

/**
 * The show list from the server stand-in (stubs/server, started here on a free port, the app
 * pointed at it by the setting server.base) into the main screen's Popular and Category tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowListTest {
    /**
     * Compiled and loaded once per JVM, then reused by every later call to startStandIn.
     */
    static Class<?> standIn;
    HttpServer server;
    String base;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
        server = startStandIn();
        // Read back after the server starts, so tests can restore it after pointing the app
        // elsewhere.
        base = System.getProperty("server.base");
    }

    /** Starts the show server stand-in on a free port and points the app at it (-Dserver.base). */
    static HttpServer startStandIn() throws Exception {
        if (standIn == null) {
            File out = new File("target/stand-in");
            out.mkdirs();
            // Compiles the server source with the JDK compiler. Without a JDK,
            // getSystemJavaCompiler returns null and this line throws.
            ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), "stubs/server/ShowServer.java");
            // The loader's parent is the test's own loader, so the server class shares the
            // com.sun.net.httpserver types and the cast to HttpServer below works.
            standIn = new URLClassLoader(new URL[] {out.toURI().toURL()}, ShowListTest.class.getClassLoader()).loadClass("ShowServer");
        }
        // start(0, dataDir): port 0 lets the system choose a free port, which is then read back
        // from the server's address.
        HttpServer server = (HttpServer) standIn.getMethod("start", int.class, String.class).invoke(null, 0, "stubs/server/data");
        System.setProperty("server.base", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("server.base");
        AppHost.newProcess();
    }

    /** A server whose one answer is a 200 with its body cut short: one byte of 100, then closed. */
    static String cutShort() throws IOException {
        // Loopback only, with a backlog of 1, since a single connection is expected.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket server = socket; Socket client = server.accept()) {
                // One read of up to 8 KiB takes the request without parsing it, so the reply goes
                // out after the request arrives.
                client.getInputStream().read(new byte[8192]);
                // The headers promise 100 bytes but only "{" is sent. Closing the socket leaves
                // the body 99 bytes short.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    MainActivity startMain() {
        host = new AppHost();
        host.launch();
        // Ten seconds lets the start-up flow end on MainActivity; the cast fails if any other
        // screen is resumed.
        host.run(Duration.ofSeconds(10));
        return (MainActivity) host.resumed();
    }

    static List<String> names(List<CallShowData> shows) {
        List<String> names = new ArrayList<>();
        for (CallShowData show : shows) names.add(show.name);
        // sort(null) uses String's natural order, so the comparisons do not depend on the order of
        // the server or the adapter.
        names.sort(null);
        return names;
    }

    @Test
    public void firstStartFillsPopularAndCategoryTabs() throws Exception {
        MainActivity main = startMain();
        host.runUntil(() -> main.popularFragment.recyclerView.getChildCount() > 0 && main.findViewById(R.id.rl_no_data).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Blue sea", "Green hill", "Red rain"), names(main.popularFragment.adapter.items));
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_data).getVisibility());
        CategoryFragment category = main.classificationFragment;
        assertEquals(Arrays.asList("Hot", "Nature"), category.categoryNames);
        // Category tab 1, Nature, holds two shows; Green hill appears in both Popular and Nature.
        assertEquals(Arrays.asList("Green hill", "Orange dusk"), names(((CategoryItemFragment) category.fragments.get(1)).adapter.items));

        main.findViewById(R.id.rl_policy).performClick(); // the privacy page comes from the stand-in too
        host.run(Duration.ofSeconds(1));
        WebViewLayout page = host.resumed().findViewById(R.id.webview);
        // The privacy URL is server.base followed by /privacy/privacy.html.
        assertEquals(base + "/privacy/privacy.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void failedFetchShowsRetryPanelAndRetryFillsTabs() throws Exception {
        System.setProperty("server.base", base + "/nowhere"); // the stand-in answers 404 there
        MainActivity main = startMain();
        // Waits for the fetching flag to clear, then 100 ms more so the retry panel is drawn.
        host.runUntil(() -> !CallShowManager.getInstance().fetching.get());
        host.run(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_refresh).getVisibility());
        main.viewPager.setCurrentItem(1); // tab switches with no data
        main.viewPager.setCurrentItem(0);

        System.setProperty("server.base", cutShort()); // a body cut short fails the same way
        main.findViewById(R.id.tv_refresh).performClick();
        // The retry against the cut body ends with the refresh button visible again.
        host.runUntil(() -> main.findViewById(R.id.tv_refresh).getVisibility() == View.VISIBLE);

        System.setProperty("server.base", base);
        main.findViewById(R.id.tv_refresh).performClick();
        // After base is restored, one more retry fills both tabs: 3 popular shows and 2 category
        // tabs.
        host.runUntil(() -> main.popularFragment.adapter.getItemCount() > 0 && main.classificationFragment.tabLayout.getTabCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(3, main.popularFragment.adapter.getItemCount());
        assertEquals(Arrays.asList("Hot", "Nature"), main.classificationFragment.categoryNames);
        assertEquals(2, main.classificationFragment.tabLayout.getTabCount());
    }

    @Test
    public void goodFetchIsShownAfterRestartWithServerStopped() throws Exception {
        MainActivity main = startMain();
        host.runUntil(() -> main.popularFragment.adapter.getItemCount() > 0 && !CallShowManager.getInstance().fetching.get());
        server.stop(0);
        AppHost.newProcess();
        MainActivity again = startMain();
        assertEquals(3, again.popularFragment.adapter.getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.rl_no_data).getVisibility());
        // The server is stopped and the process is new, yet 3 shows appear while lastFetchTime
        // stays 0, so the list came from the earlier fetch's stored data.
        assertEquals(0, CallShowManager.getInstance().lastFetchTime);
    }

    @Test
    public void likeIsKeptAcrossRestart() throws Exception {
        MainActivity main = startMain();
        host.runUntil(() -> main.popularFragment.recyclerView.getChildCount() > 0);
        CallShowData liked = main.popularFragment.adapter.items.get(0);
        main.popularFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_click_like).performClick();
        // Like is tapped on row 0 and a new process begins; only the first show must read back as
        // a favourite.
        AppHost.newProcess();
        assertTrue(CallShowStore.getInstance().isFavorite(liked));
        assertFalse(CallShowStore.getInstance().isFavorite(main.popularFragment.adapter.items.get(1)));
    }

    @Test
    public void parseServerDataRejectsUnreadablePayloadAndReadsMissingCategoriesFromShows() throws Exception {
        // No activity is launched, and the host alone loads the manager's 3 recommended shows.
        host = new AppHost();
        CallShowManager manager = CallShowManager.getInstance();
        host.runUntil(() -> manager.recommendShows.size() == 3);
        // Both payloads are rejected: a data field that is not ciphertext, and ciphertext of a
        // JSON array instead of an object. Neither changes the 3 loaded shows.
        assertFalse(manager.parseServerData("{\"data\":\"not ciphered\"}"));
        assertFalse(manager.parseServerData("{\"data\":\"" + ShowServerCipher.getInstance().cipher.encrypt("[]") + "\"}"));
        assertEquals(3, manager.recommendShows.size());

        String show = "{\"id\":9,\"name\":\"Snow\",\"category\":\"Cold\",\"video_url\":\"v\",\"img_url\":\"i\",\"create_time\":1,"
                + "\"delay_time\":0,\"recommend\":true,\"play_count\":1,\"tag_list\":[]}";
        // One show in category Cold and no categories list: the category list is taken from the
        // shows.
        assertTrue(manager.parseServerData("{\"data\":\"" + ShowServerCipher.getInstance().cipher.encrypt("{\"shows\":[" + show + "]}") + "\"}"));
        assertEquals(Arrays.asList("Cold"), manager.getCategories());
        assertEquals("Snow", manager.getShowsByCategory("Cold").get(0).name);
        // a listed category without shows is kept, empty
        assertTrue(manager.parseServerData("{\"data\":\"" + ShowServerCipher.getInstance().cipher.encrypt("{\"shows\":[" + show + "],\"categories\":[\"Cold\",\"Ice\"]}") + "\"}"));
        // Listed order is kept: Cold, then Ice.
        assertEquals(Arrays.asList("Cold", "Ice"), manager.getCategories());
        assertTrue(manager.getShowsByCategory("Ice").isEmpty());
    }
}
