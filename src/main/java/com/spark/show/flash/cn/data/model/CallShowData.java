package com.spark.show.flash.cn.data.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.install.InstallTimeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallShowData implements Serializable {
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String KEY_IMG_URL = "img_url";
    public static final String KEY_CREATE_T = "create_time";
    public static final String KEY_DELAY_T = "delay_time";
    public static final String KEY_RECOMMEND = "recommend";
    public static final String KEY_PLAY_COUNT = "play_count";
    public static final String KEY_TAG_LIST = "tag_list";

    public int id;
    public String name;
    public String category;
    public String videoUrl;
    public String imageUrl;
    public long createTime;
    public int delayShowTime;
    public boolean recommend;
    public int playCount;
    public List<String> tagList;

    public boolean isNew;

    public CallShowData(int id) {
        this.id = id;
    }

    private boolean checkValid() {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        return tagList != null;
    }

    public static CallShowData createFromJsonStr(String json) {
        CallShowData data = null;
        try {
            JSONObject root = new JSONObject(json);
            data = new CallShowData(0);
            data.id = root.getInt(KEY_ID);
            data.name = root.getString(KEY_NAME);
            data.category = root.getString(KEY_CATEGORY);
            data.videoUrl = root.getString(KEY_VIDEO_URL);
            data.imageUrl = root.getString(KEY_IMG_URL);
            data.createTime = root.getLong(KEY_CREATE_T) * 1000L;
            data.delayShowTime = root.getInt(KEY_DELAY_T);
            data.recommend = root.getBoolean(KEY_RECOMMEND);
            data.playCount = root.getInt(KEY_PLAY_COUNT);

            JSONArray array = root.getJSONArray(KEY_TAG_LIST);
            data.tagList = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                data.tagList.add(array.getString(i));
            }
            if (!data.checkValid()) {
                data = null;
            }
        } catch (Exception e) {
            // A partly parsed entry is not returned
            data = null;
        }
        return data;
    }

    public boolean didMatchShowTime() {
        // The install time is read before the clock: a helper made by this call stores the current
        // time, which must not come after "now", or a show with no delay is hidden.
        long installTime = InstallTimeHelper.getInstance().installTime;
        return (System.currentTimeMillis() - installTime) >= delayShowTime * 3600000L;
    }

    public long getMinShowTime() {
        return InstallTimeHelper.getInstance().installTime + delayShowTime * 3600000L;
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
