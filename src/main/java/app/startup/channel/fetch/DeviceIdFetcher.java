/*
 * Singleton holding a device identifier string, filled by ChannelServiceConnection or by a(); it
 * starts as "" and neither path replaces a non-empty value. connection and context are read by
 * ChannelServiceConnection to unbind.
 */
package app.startup.channel.fetch;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

public class DeviceIdFetcher implements b.o.b.a_2.b_2 {
    public static DeviceIdFetcher instance;
    public ChannelServiceConnection connection;
    public Context context;
    public String deviceId = "";
    public b.o.b.a_2 openDeviceId;
    public boolean ready;

    public static DeviceIdFetcher getInstance() {
        if (instance == null) {
            synchronized (DeviceIdFetcher.class) {
                if (instance == null) {
                    instance = new DeviceIdFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores both arguments and reads from the stored openDeviceId; a RemoteException is printed
     * and leaves deviceId unchanged, and any other exception ends the call quietly.
     */
    public void a(Object obj, b.o.b.a_2 provider) {
        try {
            if (this.openDeviceId != null && TextUtils.isEmpty(this.deviceId)) {
                b.o.b.a_2 current = this.openDeviceId;
                // A null field a throws, and the outer catch turns that into a silent return.
                if (current.a == null) {
                    throw new IllegalArgumentException("Context is null, must be new OpenDeviceId first");
                }
                String str = null;
                try {
                    if (current.b_4 != null) {
                        str = current.b_4.l();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(str)) {
                    this.deviceId = str;
                }
            }
        } catch (Exception unused) {
        }
    }
}
