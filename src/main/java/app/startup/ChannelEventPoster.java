/*
 * Forwards a channel lookup's result into the app: success is announced on the default EventBus as
 * a ChannelReadyEvent with no payload, and the sub-channel argument is not used.
 */
package app.startup;

import app.startup.channel.api.ChannelCallback;
import app.ad.event.ChannelReadyEvent;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.base.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class ChannelEventPoster implements ChannelCallback {
    public final MyApplication application;

    public ChannelEventPoster(MyApplication myApplication) {
        this.application = myApplication;
    }

    /**
     * Failures produce no event and no report.
     */
    @Override
    public void onFailure(String message) {
    }

    /**
     * Posts a ChannelReadyEvent on the default EventBus and reports the channel name; failures
     * are ignored.
     */
    @Override
    public void onSuccess(String channelName, String subChannel) {
        EventBus.getDefault().post(new ChannelReadyEvent());
        DeviceUtils.reportFlurryEvent("user_channel_name", channelName);
    }
}
