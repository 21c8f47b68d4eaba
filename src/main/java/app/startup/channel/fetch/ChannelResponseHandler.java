/*
 * Turns the channel server's HTTP reply into ChannelCallback calls, each posted to the main thread
 * with AppExecutor.postToMain. A 200 body is parsed as JSON, its "data" string decrypted with
 * ChannelServerCipher, and the decrypted JSON's channelName and subCh saved through ChannelPrefs
 * before success is reported. Transport errors, other statuses and any exception while parsing,
 * decrypting or saving end in onFailure. With a non-null callback each reply leads to exactly one
 * callback call.
 */
package app.startup.channel.fetch;

import app.startup.channel.api.ChannelCallback;
import app.config.ChannelServerCipher;
import app.ad.task.AppExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public final class ChannelResponseHandler implements Callback {
    public final ChannelCallback callback;

    public ChannelResponseHandler(ChannelCallback channelCallback) {
        this.callback = channelCallback;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        if (this.callback != null) {
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    ChannelResponseHandler.this.callback.onFailure(exception.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Any status other than 200 is a failure and the body is closed unread.
        if (response.code() != 200) {
            response.close();
            if (this.callback != null) {
                AppExecutor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ChannelResponseHandler.this.callback.onFailure("non-200 response");
                    }
                });
            }
            return;
        }

        boolean success = true;
        String error = "unknown";

        try {
            // string() reads the whole body and closes it; a missing "data", "channelName" or
            // "subCh" key throws from getString and is reported as a failure.
            String responseBody = response.body().string();
            JSONObject root = new JSONObject(responseBody);
            ChannelServerCipher channelCipher = ChannelServerCipher.getInstance();
            String data = root.getString("data");
            String decrypted = channelCipher.cipher.decrypt(data);
            JSONObject object = new JSONObject(decrypted);
            ChannelPrefs.getInstance().saveChannelInfo(object.getString("channelName"), object.getString("subCh"));
        } catch (Exception e) {
            success = false;
            error = e.getLocalizedMessage();
        }

        if (this.callback != null) {
            // Copied into a final local so the posted Runnable can capture it.
            final String finalError = error;

            if (success) {
                AppExecutor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Values are read back from ChannelPrefs, so an empty channelName from the
                        // server arrives here as the stored default-key value.
                        ChannelResponseHandler.this.callback.onSuccess(
                                ChannelPrefs.getInstance().getChannelName(),
                                ChannelPrefs.getInstance().getSubChannel()
                        );
                    }
                });
            } else {
                AppExecutor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ChannelResponseHandler.this.callback.onFailure(finalError);
                    }
                });
            }
        }
    }
}
