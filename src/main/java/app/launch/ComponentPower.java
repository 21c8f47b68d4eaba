/*
 * Estimates the power drawn by separate phone parts from a map of power profile values. For each
 * part, the matching AdParams field picks which value to use. Each getter switches on one profile
 * field, reads keys such as "wifi.on" or "cpu.active" from the map or through DeviceUtils, and
 * returns 0 when the mode or the key does not apply. Some getters also read live device state:
 * screen brightness, Wi-Fi state, Bluetooth state, the GPS provider and the CPU frequency.
 * PowerActionMonitor adds these getters together to estimate the drain for one usage scenario.
 */
package app.launch;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import app.ad.settings.AdParams;
import app.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ComponentPower {

    public Context context;
    /**
     * Profile values keyed by name. Speed steps are stored as "cpu.speeds0", "cpu.speeds1" and so
     * on. The map is held as passed in, so its owner's later changes show here.
     */
    public HashMap<String, Double> values;
    /**
     * radio, gps, wifi, cpu and bluetooth pick the branch in their getters; first affects the GPS,
     * CPU and DSP choices, and second picks the screen branch.
     */
    public AdParams profile;

    public ComponentPower(Context context, HashMap<String, Double> values, AdParams profile) {
        this.context = context;
        this.profile = profile;
        this.values = values;
    }

    /**
     * signalStrength comes from PowerActionMonitor and is -1 before the first reading. Modes 0, 2
     * and 3 add "radio.active" to an indexed "radio.on" value, mode 1 returns "radio.scanning",
     * and any other mode returns 0.
     */
    public double getRadioPower(int signalStrength) {

        switch (profile.radio) {
            case 0:
            case 2:
            case 3:
                double basePower = 0;
                double p = 0;
                // A strength of 0 or below, such as the initial -1, uses bucket 2 of "radio.on"
                // without adding the active value.
                if (signalStrength > 0) {
                    // The starting 3 is always replaced by the chain below. The chain buckets the
                    // absolute value in steps of ten: under 50 gives 0, 50 to 59 gives 1, up to 80
                    // to 89 gives 4, and 90 or more falls back to 0. So 75 gives 3 and 99 gives 0.
                    int index = 3;

                    // Map the signal strength to a power profile bucket
                    if (Math.abs(signalStrength) < 50) {
                        index = 0;
                    } else if (Math.abs(signalStrength) < 60) {
                        index = 1;
                    } else if (Math.abs(signalStrength) < 70) {
                        index = 2;
                    } else if (Math.abs(signalStrength) < 80) {
                        index = 3;
                    } else if (Math.abs(signalStrength) < 90) {
                        index = 4;
                    } else {
                        index = 0;
                    }

                    basePower = DeviceUtils.getPowerAveragePowerIndexed(context, "radio.on", index);
                    p = 0;
                    // "radio.active" may be missing from the map; then only the bucket's base
                    // value counts.
                    if (values.get("radio.active") != null) {
                        p = values.get("radio.active").doubleValue();
                    }
                    p += basePower;
                } else {
                    p = DeviceUtils.getPowerAveragePowerIndexed(context, "radio.on", 2);
                }
                return p;
            case 1:
                if (values.containsKey("radio.scanning")) {
                    return values.get("radio.scanning").doubleValue();
                }
                return 0;
            default:
                return 0;
        }

    }

    /**
     * Mode 0 always returns "gps.on" when the key exists. Mode 2 returns it only when the GPS
     * provider is enabled or profile.first is 3. Any other mode returns 0.
     */
    public double getGpsPower() {

        switch (profile.gps) {
            case 0:
                if (values.containsKey("gps.on")) {
                    return values.get("gps.on").doubleValue();
                }
                return 0;
            case 2:
                if (values.containsKey("gps.on")) {

                    boolean isEnabled = false;
                    LocationManager locManager = (LocationManager) context
                            .getSystemService(Context.LOCATION_SERVICE);
                    try {
                        isEnabled = locManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);

                    } catch (SecurityException e) {
                        // Fall back to the secure settings when the location service refuses access
                        try {
                            ContentResolver contentResolver = context.getContentResolver();
                            isEnabled = Settings.Secure.isLocationProviderEnabled(contentResolver,
                                    LocationManager.GPS_PROVIDER);
                        } catch (Exception e1) {
                        }
                    } catch (Exception e) {
                    }

                    // isEnabled stays false when both lookups fail, so the result then depends
                    // only on profile.first.
                    if (isEnabled) {
                        return values.get("gps.on").doubleValue();
                    } else {
                        if (profile.first == 3) {
                            return values.get("gps.on").doubleValue();
                        }
                    }
                }
                return 0;
            default:
                return 0;
        }

    }

    /**
     * Modes 0 and 2 read the live Wi-Fi state. The standard state 1 (disabled) returns "wifi.on"
     * only in mode 0, and 3 (enabled) returns "wifi.active". Disabling (0), enabling (2) and
     * unknown (4) all end with 0.
     */
    public double getWifiPower() {

        switch (profile.wifi) {
            case 0:
            case 2:
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                int wifiState = wifiManager.getWifiState();
                switch (wifiState) {
                    case 1:
                        if (profile.wifi == 0 && values.containsKey("wifi.on")) {
                            return values.get("wifi.on").doubleValue();
                        }
                        break;
                    case 3:
                        if (values.containsKey("wifi.active")) {
                            return values.get("wifi.active").doubleValue();
                        }
                        break;
                    case 0:
                        break;
                    case 2:
                        break;
                }

                return 0;
            case 1:
                return 0;
            default:
                return 0;
        }

    }

    public double getScreenPower() {

        switch (profile.second) {
            case 0:
            case 2:
                double brightnessPower = 0;
                int brightness = 0;
                try {
                    brightness = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);

                } catch (Exception e) {
                    // When the brightness setting cannot be read, full brightness of 255 is
                    // assumed, which gives the "screen.full" value.
                    brightness = 255;
                }
                if (values.get("screen.on") != null) {
                    brightnessPower = values.get("screen.on").doubleValue();
                }
                double fullBrightnessConsume = 0;
                if (values.get("screen.full") != null) {
                    fullBrightnessConsume = values.get("screen.full").doubleValue();
                }
                // Interpolate between the "on" and "full" screen power by the brightness level
                double differ = fullBrightnessConsume - brightnessPower;
                // Brightness 0 gives "screen.on" and 255 gives "screen.full". For example, on 100,
                // full 300 and brightness 128 give 100 + 128 * 200 / 255 ≈ 200.4.
                brightnessPower += brightness * differ / 255;
                return brightnessPower;

            case 1:
            default:
                return 0;
        }

    }

    /**
     * profile.first 4 picks "dsp.audio" and 5 picks "dsp.video"; other scenarios add no DSP value.
     */
    public double getDspPower() {

        switch (profile.first) {
            case 4:
                if (values.containsKey("dsp.audio")) {
                    return values.get("dsp.audio").doubleValue();
                }
                return 0;
            case 5:
                if (values.containsKey("dsp.video")) {
                    return values.get("dsp.video").doubleValue();
                }
                return 0;
            default:
                return 0;
        }

    }

    /**
     * btState comes from PowerActionMonitor: it is -1 until a Bluetooth broadcast arrives and then
     * holds either an adapter state or a connection state. A positive value is used as given;
     * otherwise the adapter is asked for its state.
     */
    @SuppressLint("MissingPermission")
    public double getBluetoothPower(int btState) {

        switch (profile.bluetooth) {
            case 0:
            case 2:
                double bluetoothPower = 0;
                if (btState > 0) {
                    switch (btState) {
                        // An adapter that is off still counts "bluetooth.on", but only in mode 0.
                        case BluetoothAdapter.STATE_OFF:
                            if (profile.bluetooth == 0
                                    && values.containsKey("bluetooth.on")) {
                                bluetoothPower = values.get("bluetooth.on").doubleValue();
                            }
                            break;
                        case BluetoothAdapter.STATE_CONNECTED:
                            if (values.containsKey("bluetooth.active")) {
                                bluetoothPower = values
                                        .get("bluetooth.active").doubleValue();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            if (values.containsKey("bluetooth.on")) {
                                bluetoothPower = values.get("bluetooth.on").doubleValue();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no broadcast yet, only the adapter's on and off states are checked, so
                    // a connected link is not costed here.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    int state = mBluetoothAdapter.getState();
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            if (values.containsKey("bluetooth.on")) {
                                bluetoothPower = values.get("bluetooth.on").doubleValue();
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            if (profile.bluetooth == 0
                                    && values.containsKey("bluetooth.on")) {
                                bluetoothPower = values.get("bluetooth.on").doubleValue();
                            }
                            break;
                    }
                }

                return bluetoothPower;
            case 1:
            default:
                return 0;
        }

    }

    /**
     * Mode 0 uses the idle value, and modes 2 and 3 use the active power. Mode 1 uses "cpu.awake"
     * and falls back to the active power when that value is missing or 0.
     */
    public double getCpuPower(boolean display) {

        switch (profile.cpu) {
            case 0:
                if (values.containsKey("cpu.idle")) {
                    return values.get("cpu.idle").doubleValue();
                }
                return 0;
            case 3:
            case 2:
                return getCpuActivePower(display);
            case 1:
                double awake = 0;
                if (values.containsKey("cpu.awake")) {
                    awake = values.get("cpu.awake").doubleValue();
                }
                if (awake != 0) {
                    return awake;
                } else {
                    return getCpuActivePower(display);
                }
            default:
                return 0;
        }

    }

    /**
     * Starts from the "cpu.active" value of step 0, which is returned if anything below throws,
     * because the catch takes every Throwable. With display false, it picks the step whose speed
     * is closest to cpu0's current frequency. With display true, it picks the lowest positive
     * active value that is not above step 0's value.
     */
    public final double getCpuActivePower(boolean display) {
        double bestCpuActive = DeviceUtils.getPowerAveragePowerIndexed(context, "cpu.active", 0);
        try {

            if (!display) {

                String curSpeed = "0";

                try (FileReader fr = new FileReader(
                        "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")) {
                    // If the frequency file cannot be read, curSpeed stays "0", so the step with
                    // the lowest listed speed wins.
                    curSpeed = new BufferedReader(fr).readLine().trim();

                } catch (IOException e) {
                }
                // Pick the active power of the speed step closest to the current frequency
                double curCpuSpeed = Double.parseDouble(curSpeed);
                double closestSpeed = 0;
                if (values.containsKey("cpu.speeds0")) {
                    closestSpeed = Math.abs(curCpuSpeed - values.get("cpu.speeds0")
                            .doubleValue());
                    for (int i = 0; i < DeviceUtils.getCpuSpeedStepCount(context); i++) {
                        double tmp = Math.abs(curCpuSpeed
                                - values.get("cpu.speeds" + i).doubleValue());
                        // Because the test is "<=", a tie goes to the later step: a current speed
                        // of 1000 with steps at 800 and 1200 picks index 1.
                        if (tmp <= closestSpeed) {
                            closestSpeed = tmp;
                            bestCpuActive = DeviceUtils.getPowerAveragePowerIndexed(context,
                                    "cpu.active", i);
                        }
                    }
                }
            } else {
                // Use the lowest positive active power over all speed steps
                if (DeviceUtils
                        .getCpuSpeedStepCount(context) > 0) {
                    for (int i = 0; i < DeviceUtils.getCpuSpeedStepCount(context); i++) {
                        double power = DeviceUtils.getPowerAveragePowerIndexed(context,
                                "cpu.active", i);
                        // Zero values are skipped. For example, steps of 200, 120, 0 and 150
                        // settle on 120; if step 0 is itself 0, nothing can replace it.
                        if (power <= bestCpuActive) {
                            if (power > 0) {
                                bestCpuActive = power;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return bestCpuActive;
    }
}
