/*
 * On connection, takes the string returned by the binder wrapper's n() and stores it as
 * DeviceIdFetcher's deviceId, then unbinds DeviceIdFetcher's connection. RemoteException is
 * swallowed, other throwables are rethrown, and disconnection does nothing.
 */
package app.startup.channel.fetch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

public final class ChannelServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        b.l.a.a.a_2 channelBinder = b.l.a.a.a_2.a_3.a(iBinder);

        if (channelBinder != null) {
            try {
                String id = channelBinder.n();
                DeviceIdFetcher deviceIdFetcher = DeviceIdFetcher.getInstance();
                // The first non-empty value wins: an existing deviceId is not replaced, and an
                // empty result leaves it unchanged.
                if (TextUtils.isEmpty(deviceIdFetcher.deviceId) && !TextUtils.isEmpty(id)) {
                    deviceIdFetcher.deviceId = id;
                }

                if (deviceIdFetcher.connection != null) {
                    try {
                        // Unbind errors are ignored so the following call on the wrapper still
                        // runs.
                        deviceIdFetcher.context.unbindService(deviceIdFetcher.connection);
                    } catch (Throwable ignored) {
                    }
                }

                channelBinder.m();
            } catch (RemoteException ignored) {
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
