/*
 * Estimates the remaining battery time for several usage scenarios and keeps the results in
 * actionBeans. The constructor reads the device power profile into powerValues by reflection and
 * computes the estimates once. It then listens for signal strength, when a SIM is present, and for
 * Bluetooth broadcasts. Each update stores the new reading and, once both signal and Bluetooth
 * have reported, recomputes on a worker. refreshActions builds one StatusBarActionBean per action
 * type, and computeActionValues fills in its hours and minutes from a ComponentPower built with a
 * type-specific AdParams.
 */
package app.launch;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import app.ad.settings.AdParams;
import app.ad.state.AdManager;
import app.ad.task.AppExecutor;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.mk.bean.StatusBarActionBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class PowerActionMonitor {

    /**
     * Keys are slots 1 to 7, filled as types 10→1, 18→2, 14→3, 13→4, 12→5, 16→6 and 17→7. Slots 6
     * and 7 exist only with a SIM.
     */
    public SparseArray<StatusBarActionBean> actionBeans = new SparseArray<>();
    /**
     * -1 until the first signal callback; Bluetooth broadcasts trigger a recompute only after this
     * has changed.
     */
    public int signalStrength = -1;
    /**
     * -1 until the first Bluetooth broadcast. After that it holds an adapter state or a connection
     * state, depending on which broadcast came last.
     */
    public int bluetoothState = -1;

    public Context context;

    /**
     * Filled once in the constructor and shared by every ComponentPower built later.
     */
    public HashMap<String, Double> powerValues;

    public TelephonyManager telephony;
    /**
     * Read once in the constructor. It decides both whether signal strength is watched and whether
     * slots 6 and 7 are built.
     */
    public boolean hasSim = true;

    public PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The platform's GSM value runs from 0 to 31, with 99 meaning unknown; ComponentPower
            // buckets it.
            PowerActionMonitor.this.signalStrength = signalStrength.getGsmSignalStrength();
            if (PowerActionMonitor.this.bluetoothState != -1) {
                // Recomputing runs off the callback thread and waits until Bluetooth has reported
                // too.
                AppExecutor.enqueueWorker(new Runnable() {
                    @Override
                    public void run() {
                        refreshActions();
                    }
                });
            }
        }
    };

    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                PowerActionMonitor.this.bluetoothState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0);
                if (PowerActionMonitor.this.signalStrength != -1) {
                    AppExecutor.enqueueWorker(new Runnable() {
                        @Override
                        public void run() {
                            refreshActions();
                        }
                    });
                }

            } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                PowerActionMonitor.this.bluetoothState = state;

                if (PowerActionMonitor.this.signalStrength != -1) {
                    AppExecutor.enqueueWorker(new Runnable() {
                        @Override
                        public void run() {
                            refreshActions();
                        }
                    });
                }
            }
        }
    };

    public PowerActionMonitor() {
        context = AdManager.getInstance().appContext;
        powerValues = new HashMap<String, Double>();
        // Read the device power profile values through the hidden PowerProfile class
        try {
            // PowerProfile is a hidden platform class. Any failure to find or construct it is
            // swallowed and leaves powerValues empty, so ComponentPower finds no keys and uses its
            // fallbacks.
            Class<?> clz = Class
                    .forName("com.android.internal.os.PowerProfile");
            Object obj = clz.getConstructor(Context.class).newInstance(context);

            Field[] fields = Class.forName("com.android.internal.os.PowerProfile").getDeclaredFields();
            for (Field declaredField : fields) {

                // Only fields that are exactly public static final pass. Adding the three flags
                // equals combining them, because each is a separate bit.
                if (declaredField.getModifiers() == (Modifier.PUBLIC + Modifier.STATIC + Modifier.FINAL)) {
                    String fieldName = declaredField.getName();
                    if (fieldName.startsWith("POWER") && obj != null) {
                        try {

                            // For a static field the argument to get is ignored; the value read is
                            // the profile key string, and it becomes the map key.
                            String field = (String) declaredField.get(fieldName);
                            // "cpu.speeds" is indexed, so it is expanded into one entry per speed
                            // step: three steps give "cpu.speeds0" to "cpu.speeds2".
                            if (!"cpu.speeds".equals(field)) {
                                powerValues.put(field, DeviceUtils.getPowerAveragePower(context, field));
                            } else {
                                // If the step count cannot be read, a single step is stored.
                                int cpuCount = 1;
                                try {
                                    cpuCount = DeviceUtils.getCpuSpeedStepCount(context);
                                } catch (Exception e) {
                                }
                                for (int ix = 0; ix < cpuCount; ix++) {
                                    powerValues.put(field + ix, DeviceUtils.getPowerAveragePowerIndexed(context, field, ix));
                                }
                            }
                        } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodError e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // The first estimate runs before the listeners are registered, with signal and Bluetooth
        // both -1. So the radio uses bucket 2 and Bluetooth asks the adapter directly.
        refreshActions();
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Every SIM state other than ABSENT and UNKNOWN counts as present, including locked states
        // such as PIN_REQUIRED.
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_ABSENT
                && telephony.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN) {
            hasSim = true;
        } else {
            hasSim = false;
        }

        if (hasSim) {
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, filter);

    }

    public void refreshActions() {

        actionBeans.clear();
        StatusBarActionBean statusBarActionBean = new StatusBarActionBean();
        statusBarActionBean.actionType = 10;
        computeActionValues(statusBarActionBean);

        actionBeans.put(1, statusBarActionBean);

        StatusBarActionBean statusBarActionBean1 = new StatusBarActionBean();

        statusBarActionBean1.actionType = 18;
        computeActionValues(statusBarActionBean1);
        actionBeans.put(2, statusBarActionBean1);

        StatusBarActionBean statusBarActionBean2 = new StatusBarActionBean();
        statusBarActionBean2.actionType = 12;
        computeActionValues(statusBarActionBean2);
        actionBeans.put(5, statusBarActionBean2);

        StatusBarActionBean statusBarActionBean3 = new StatusBarActionBean();
        statusBarActionBean3.actionType = 13;
        computeActionValues(statusBarActionBean3);
        actionBeans.put(4, statusBarActionBean3);

        StatusBarActionBean statusBarActionBean4 = new StatusBarActionBean();
        statusBarActionBean4.actionType = 14;
        computeActionValues(statusBarActionBean4);
        actionBeans.put(3, statusBarActionBean4);

        if (hasSim) {
            StatusBarActionBean statusBarActionBean5 = new StatusBarActionBean();
            statusBarActionBean5.actionType = 16;
            computeActionValues(statusBarActionBean5);
            actionBeans.put(6, statusBarActionBean5);

            StatusBarActionBean statusBarActionBean6 = new StatusBarActionBean();
            statusBarActionBean6.actionType = 17;
            computeActionValues(statusBarActionBean6);
            actionBeans.put(7, statusBarActionBean6);
        }
    }

    public final void computeActionValues(StatusBarActionBean statusBarActionBean) {

        ComponentPower componentPower = null;

        // Each action type maps to a fixed AdParams. A type without a case leaves componentPower
        // null, and the bean keeps its values.
        switch (statusBarActionBean.actionType) {

            case 10:
                componentPower = new ComponentPower(context, powerValues, new AdParams(1, 1, 2, 1, 1, 4, 1));

                break;
            case 11:
                componentPower = new ComponentPower(context, powerValues, new AdParams(2, 2, 2, 0, 1, 4, 1));

                break;
            case 12:
                componentPower = new ComponentPower(context, powerValues, new AdParams(3, 0, 2, 1, 0, 4, 1));

                break;
            case 13:
                componentPower = new ComponentPower(context, powerValues, new AdParams(4, 1, 2, 1, 1, 4, 1));

                break;
            case 14:
                componentPower = new ComponentPower(context, powerValues, new AdParams(5, 0, 2, 1, 1, 4, 1));

                break;

            case 16:
                componentPower = new ComponentPower(context, powerValues, new AdParams(7, 1, 2, 1, 1, 0, 1));

                break;
            case 17:
                componentPower = new ComponentPower(context, powerValues, new AdParams(8, 0, 2, 1, 1, 2, 1));

                break;
            case 18:
                componentPower = new ComponentPower(context, powerValues, new AdParams(9, 0, 2, 1, 1, 4, 3));

                break;

            default:
                break;
        }
        if (componentPower != null) {

            int lastGsmSignalStrength = signalStrength;
            int blutoothLastState = bluetoothState;
            // Truncated to int. If it comes to less than 1 mAh, nothing is computed and the bean
            // keeps the hours and minutes it was built with.
            int lastmAh = (int) BatteryState.getInstance().chargeMah;
            double backgroundDrain = 0;
            String[] res = new String[]{null};

            if (lastmAh > 0) {

                // Type 10 is the only scenario with profile.first 1, and it uses the lowest
                // positive active CPU value. The others use the step that matches the current
                // frequency.
                if (componentPower.profile.first == 1) {
                    backgroundDrain = componentPower.getCpuPower(true)
                            + componentPower.getScreenPower()
                            + componentPower.getRadioPower(lastGsmSignalStrength)
                            + componentPower.getBluetoothPower(blutoothLastState)
                            + componentPower.getGpsPower() + componentPower.getWifiPower()
                            + componentPower.getDspPower();
                } else {
                    backgroundDrain = componentPower.getCpuPower(false)
                            + componentPower.getScreenPower()
                            + componentPower.getRadioPower(lastGsmSignalStrength)
                            + componentPower.getBluetoothPower(blutoothLastState)
                            + componentPower.getGpsPower() + componentPower.getWifiPower()
                            + componentPower.getDspPower();
                }

                // A negative drain leaves res with one element, so nothing is stored.
                if (backgroundDrain < 0) {
                    res = new String[]{null};
                } else {
                    // Remaining charge divided by the drain gives the remaining hours
                    double lifeTime = lastmAh / backgroundDrain;
                    // 1200 mAh over a drain of 350 gives 3.43, which is 3 hours and (int)(60 *
                    // 0.43) = 25 minutes.
                    int hours = (int) lifeTime;
                    int minutes = (int) (60 * (lifeTime - hours));
                    // An estimate of 99 hours or more is replaced by charge / capacity × 36: 1200
                    // of 3000 gives 14 hours, and the minutes are kept. A zero drain yields
                    // Infinity, which casts to Integer.MAX_VALUE and so lands here.
                    if (hours >= 99 || hours < 0) {
                        hours = (int)
                                (((double) lastmAh / DeviceUtils.getBatteryCapacity(componentPower.context))
                                        * 4.5 * 8);
                    }
                    // With infinite lifeTime the minute term also casts to Integer.MAX_VALUE, so
                    // this resets it to 0.
                    if (minutes > 60 || hours < 0) {
                        minutes = 0;
                    }

                    res = new String[]{hours + "", minutes + ""};
                }
            }
            // Only a result with hours and minutes is written to the bean.
            if (res.length != 1) {
                statusBarActionBean.hours = Integer.valueOf(res[0]);
                statusBarActionBean.minutes = Integer.valueOf(res[1]);
            }
        }
    }

}
