package lib.video.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.video.VideoCacheListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the video caching proxy library (not served by any registry): a small HTTP proxy on
 * 127.0.0.1. A video URL asked for through it (or through download) is fetched once into its cache
 * file while the bytes are passed on; registered listeners hear the cached percent, 100 once the
 * file is complete. Finished files are touched through the config's DiskUsage, which trims the
 * folder.
 */
public class ProxyServer {
    public static final String TEMP_SUFFIX = ".download";
    public static final Logger LOG = new Logger();

    public final Config config;
    public int port;
    public ServerSocket serverSocket;
    public final Map<String, List<VideoCacheListener>> listeners = new HashMap<>();
    public final Set<String> downloading = new HashSet<>();
    public final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so a waiting proxy never keeps the process alive.
            Thread thread = new Thread(runnable, "video-cache");
            thread.setDaemon(true);
            return thread;
        }
    });
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class Config {
        public final File cacheRoot;
        public final DiskUsage diskUsage;

        public Config(File cacheRoot, DiskUsage diskUsage) {
            this.cacheRoot = cacheRoot;
            this.diskUsage = diskUsage;
        }
    }

    public static class Logger {
        public void error(String message, Throwable e) {
            Log.e("ProxyServer", message, e);
        }
    }

    public ProxyServer(File cacheRoot, DiskUsage diskUsage) {
        config = new Config(cacheRoot, diskUsage);
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            port = serverSocket.getLocalPort();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            });
        } catch (IOException e) {
            LOG.error("Error starting proxy", e);
        }
    }

    /**
     * This stub only checks that the socket is still open, whereas the library's isAlive also
     * pings the proxy over HTTP before answering true.
     */
    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * The complete cache file of the url: an md5 of the url, keeping the url's file extension.
     */
    public File getCacheFile(String url) {
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("utf-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(config.cacheRoot, name.append(extension).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(VideoCacheListener listener, String url) {
        synchronized (listeners) {
            List<VideoCacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Caches the url without playing it; the listener hears the percent, 100 at once when the
     * file is already cached.
     */
    public void download(VideoCacheListener listener, String url) {
        registerCacheListener(listener, url);
        startDownload(url);
    }

    public void startDownload(final String url) {
        synchronized (downloading) {
            if (getCacheFile(url).exists()) {
                notifyListeners(url, 100);
                return;
            }
            if (!downloading.add(url)) {
                return;
            }
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }

    public void fetch(String url) {
        File cacheFile = getCacheFile(url);
        File tempFile = new File(cacheFile.getPath() + TEMP_SUFFIX);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        notifyListeners(url, percent);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!tempFile.renameTo(cacheFile)) {
                throw new IOException("Error renaming " + tempFile);
            }
            config.diskUsage.touch(cacheFile);
            notifyListeners(url, 100);
        } catch (IOException e) {
            tempFile.delete();
            LOG.error("Error caching " + url, e);
        } finally {
            synchronized (downloading) {
                downloading.remove(url);
            }
        }
    }

    public void notifyListeners(final String url, final int percent) {
        final File file = percent == 100 ? getCacheFile(url) : new File(getCacheFile(url).getPath() + TEMP_SUFFIX);
        final List<VideoCacheListener> list;
        synchronized (listeners) {
            list = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<VideoCacheListener>();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCacheListener listener : list) {
                    listener.onCacheUpdated(file, url, percent);
                }
            }
        });
    }

    public void acceptLoop() {
        while (isAlive()) {
            try {
                final Socket socket = serverSocket.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                LOG.error("Error accepting a connection", e);
            }
        }
    }

    /**
     * Answers "GET /<encoded url>" with the whole video, passing on the cache file's bytes as the
     * download writes them.
     */
    public void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // Headers (Range included) are not used: the answer is always the whole file.
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            OutputStream out = socket.getOutputStream();
            if (parts.length < 2 || parts[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nConnection: close\r\n\r\n".getBytes("utf-8"));
                return;
            }
            String url = ProxyUrls.decode(parts[1].substring(1));
            startDownload(url);
            File cacheFile = getCacheFile(url);
            File tempFile = new File(cacheFile.getPath() + TEMP_SUFFIX);
            InputStream in = null;
            while (in == null) {
                if (cacheFile.exists()) {
                    in = new FileInputStream(cacheFile);
                } else if (tempFile.exists()) {
                    in = new FileInputStream(tempFile);
                } else if (!isDownloading(url) && !cacheFile.exists()) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nConnection: close\r\n\r\n".getBytes("utf-8"));
                    return;
                } else {
                    Thread.sleep(100);
                }
            }
            try {
                // The reply always claims video/mp4 and carries no Content-Length or Accept-Ranges
                // header, where the library passes on the source's MIME type and length.
                out.write("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nConnection: close\r\n\r\n".getBytes("utf-8"));
                byte[] buffer = new byte[8192];
                while (true) {
                    // Read the downloading flag first, so bytes written before it cleared are read.
                    boolean more = isDownloading(url);
                    int read = in.read(buffer);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    } else if (more) {
                        Thread.sleep(100);
                    } else {
                        break;
                    }
                }
                out.flush();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LOG.error("Error serving a proxy request", e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isDownloading(String url) {
        synchronized (downloading) {
            return downloading.contains(url);
        }
    }
}
