package com.spark.show.flash.cn.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import app.video.download.DownloadHelper;

import lib.video.cache.ProxyServer;
import lib.video.cache.ProxyUrls;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class MyVideoView extends VideoView {

    /**
     * Null until the first onPrepared; setLoop before that only stores the flag.
     */
    public MediaPlayer mediaPlayer;
    public boolean looping;

    public VideoStatusListener statusChangeListener;

    public MyVideoView(Context context) {
        super(context);
        setupPlayerListeners();
    }

    public final void setupPlayerListeners() {
        MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() { // 错误监听.

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        if (statusChangeListener != null) {
                            statusChangeListener.onError(what, extra);
                        }

                        // Returning true tells MediaPlayer the error was handled, so it does not
                        // follow up with a completion callback.
                        return true;
                    }
                });
                // Applies a looping value that was set before the player existed.
                setLoop(looping);

                if (statusChangeListener != null) {
                    statusChangeListener.onPrepared(MyVideoView.this);
                }
            }
        };
        // VideoView keeps a single prepared listener, so a later outside call to
        // setOnPreparedListener would replace this one and stop the player from being captured.
        setOnPreparedListener(onPreparedListener);
    }

    /**
     * 设置是否循环播放
     */
    public void setLoop(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
        // Stored even when applied, so the next prepared player receives it too.
        this.looping = looping;
    }

    public interface VideoStatusListener {
        void onPrepared(MyVideoView view);

        void onError(int what, int extra);
    }

    /**
     * 暴露播放器的生命周期方法,供外部调用
     */
    public void setStatusChangeListener(VideoStatusListener listener) {
        statusChangeListener = listener;
    }

    /**
     * Holds the caller's original URL, not the proxied or file URL actually played.
     */
    public String videoPath;
    @Override
    public void setVideoPath(String uri) {
        ProxyServer server = DownloadHelper.getInstance().cacheServer;
        // The null check runs after the proxy server has been looked up, so a null uri still fails
        // here with this message.
        if (uri == null) {
            throw new NullPointerException("Url can't be null!");
        }
        String proxyUrl;
        // 已缓存的文件直接播放本地文件，否则经本地代理播放
        if (server.getCacheFile(uri).exists()) {
            File file = server.getCacheFile(uri);
            try {
                // A failed touch is only logged, and playback still uses the cached file.
                server.config.diskUsage.touch(file);
            } catch (IOException e) {
                ProxyServer.LOG.error("Error touching file " + file, e);
            }
            proxyUrl = Uri.fromFile(file).toString();
        } else {
            proxyUrl = server.isAlive() ? String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", server.port, ProxyUrls.encode(uri)) : uri;
        }
        videoPath = uri;
        super.setVideoPath(proxyUrl);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPlayerListeners();
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPlayerListeners();
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPlayerListeners();
    }
}
