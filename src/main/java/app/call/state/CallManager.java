/*
 * Shows a full-screen overlay for incoming calls and answers or ends calls in response to EventBus
 * events. init stores the context and TelephonyManager, and below API 28 it also fetches the
 * hidden ITelephony. It then attaches CallStateListener and registers this object on the default
 * bus. The listener turns call-state changes into events. The ringing handler builds one
 * IncomingCallOverlay and adds it to the window 800 ms later. The answer, hang-up, off-hook and
 * ended handlers dismiss that overlay and clear callView, which is the state the handlers share.
 */
package app.call.state;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.ad.task.AppExecutor;
import app.callshow.core.RingerController;
import app.model.IncomingCallEvent;
import app.model.AnswerCallEvent;
import app.model.CallEndedEvent;
import app.model.CallOffHookEvent;
import app.model.HangUpCallEvent;
import app.cache.PreferenceStore;
import app.ui.callview.IncomingCallOverlay;
import app.view.BackKeyListener;

import com.android.internal.telephony.ITelephony;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;

import java.io.IOException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallManager {

    public static CallManager instance;
    /**
     * Synchronized lazy singleton. The constructor sets nothing, so init must run before events
     * arrive, because the answer and hang-up handlers read context and telephony.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) instance = new CallManager();
        return instance;
    }


    public Context context;

    /**
     * Obtained by reflection in init, and only below API 28. It stays null on newer systems or
     * when reflection fails, and the hang-up handler's catch then absorbs the failed call.
     */
    public ITelephony telephony;

    public TelephonyManager telephonyManager;
    /**
     * Written only by CallStateListener. Starting at IDLE means an IDLE report before any ringing
     * posts no CallEndedEvent.
     */
    public int callState = TelephonyManager.CALL_STATE_IDLE;


    /**
     * The listener handed to TelephonyManager.listen in init for call-state changes.
     */
    public PhoneStateListener stateListener;

    /**
     * The current overlay. It is non-null from the first ringing event until one of the four
     * dismiss handlers clears it, and that null check is what stops a second overlay from being
     * built.
     */
    public IncomingCallOverlay callView;




    /**
     * Sends an ordered ACTION_HEADSET_PLUG broadcast, and only to dynamically registered
     * receivers. The answer fallback uses it before and after the simulated headset key on HTC
     * devices without a wired headset. A failure is printed and not rethrown.
     */
    public final void sendHeadsetPlugBroadcast(Context context) {
        Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
        headsetPlugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        // In the headset-plug extras, state 0 means unplugged.
        headsetPlugIntent.putExtra("state", 0);
        headsetPlugIntent.putExtra("name", "mysms");
        try {
            // A null receiver permission lets any registered receiver get it.
            context.sendOrderedBroadcast(headsetPlugIntent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(IncomingCallEvent event){
        // Only the first ringing event builds a view. Later IncomingCallEvent events are dropped until a
        // dismiss handler clears callView.
        if (callView == null) {
            IncomingCallOverlay newView = new IncomingCallOverlay();
            callView = newView;
            MyApplication app = MyApplication.instance;
            // If inflation fails, view stays null and the view is not registered, but it is
            // still kept as callView.
            try {
                newView.view = View.inflate(app, R.layout.layout_commingcall, null);
                newView.context = app;
                EventBus.getDefault().register(newView);
            } catch (Throwable ignored) {
            }
            // The ringing event and a fresh RingerController are stored on the overlay even when
            // inflation failed.
            newView.callState = event;
            newView.audioState = new RingerController();
            // The rest of the work runs 800 ms later through AppExecutor. It goes through callView
            // rather than newView, so a dismiss that lands during the delay stops it.
            AppExecutor.postToMainDelayed(800, new Runnable() {
                @Override
                public void run() {
                    IncomingCallOverlay view = CallManager.this.callView;
                    // 延迟期间来电界面可能已被关闭
                    if (view == null) {
                        return;
                    }
                    // The preference flag defaults to true. When it is false no overlay is added,
                    // but callView stays set until a dismiss event arrives.
                    if (PreferenceStore.getInstance().getPrefs("frgvrf_fgrgfrg").getBoolean("frgvrf_fgrgfrg", true)) {
                        RingerController ringer = view.audioState;
                        // started is cleared just before it is tested, so setSilenced(true) runs
                        // every time canPlay returns true.
                        if (RingerController.canPlay()) {
                            ringer.started = false;
                            if (!ringer.started) {
                                ringer.setSilenced(true);
                            }
                        }
                        try {
                            // The application context is used here, so the overlay does not depend
                            // on any activity.
                            view.windowManager = (WindowManager) view.context.getSystemService(Context.WINDOW_SERVICE);
                            // 全屏、锁屏可见的悬浮窗，类型按系统版本选择
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.TYPE_PHONE,
                                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    PixelFormat.TRANSLUCENT);
                            // The overlay is locked to portrait and anchored to the bottom of the
                            // screen.
                            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            params.gravity = Gravity.BOTTOM;
                            // Each later assignment overrides the earlier one. Below 23, or with
                            // overlay permission, the type becomes TYPE_SYSTEM_ERROR, and from 26 it
                            // is always TYPE_APPLICATION_OVERLAY. So TYPE_TOAST survives only on
                            // 23–25 without that permission.
                            params.type = WindowManager.LayoutParams.TYPE_TOAST;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                            } else if (Settings.canDrawOverlays(view.context)) {
                                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            }
                            // When nothing could be attached (e.g. no overlay permission), the ring
                            // is given back and the key listener and init are skipped.
                            try {
                                view.windowManager.addView(view.view, params);
                                view.shown = true;
                            } catch (Exception e) {
                                if (view.audioState.started) view.audioState.setSilenced(false);
                                return;
                            }
                            // BackKeyListener gets the overlay's key events. It and init are
                            // reached only after addView succeeded.
                            view.view.setOnKeyListener(new BackKeyListener(view));
                            view.init();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(AnswerCallEvent event){
        Context context = this.context;
        try {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

            Class<?> telComClass = Class.forName("android.telecom.TelecomManager");
            Method acceptRingingCall = telComClass.getMethod("acceptRingingCall");
            acceptRingingCall.invoke(tm);
        } catch (Exception e) {
            // 反射接听失败时，改为模拟耳机按键接听
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only HTC devices without a wired headset get the plug broadcasts, once before the
            // key and once in finally.
            boolean htc = "HTC".equalsIgnoreCase(Build.MANUFACTURER);
            boolean isNeedBroadcast = false;
            if (htc && !audioManager.isWiredHeadsetOn()) {
                isNeedBroadcast = true;
            }
            if(isNeedBroadcast){
                // 发送耳机插拔广播
                sendHeadsetPlugBroadcast(context);
            }
            try {
                // Runs the shell input tool with the headset-hook key code. Only an IOException
                // from exec leads to the broadcast path, and exec does not wait for the command to
                // finish.
                String keyCommand = "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
                Runtime.getRuntime().exec(keyCommand);
            } catch (IOException ex) {
                // A down and up pair of MEDIA_BUTTON broadcasts, delivered only to receivers that
                // hold CALL_PRIVILEGED.
                Intent keyDown = new Intent("android.intent.action.MEDIA_BUTTON").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                Intent keyUp = new Intent("android.intent.action.MEDIA_BUTTON").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                context.sendOrderedBroadcast(keyDown, "android.permission.CALL_PRIVILEGED");
                context.sendOrderedBroadcast(keyUp, "android.permission.CALL_PRIVILEGED");
            }finally {
                if(isNeedBroadcast){
                    sendHeadsetPlugBroadcast(context);
                }
            }
        }
        // Runs whichever answer path was taken. Clearing callView lets the next ringing event
        // build a new overlay.
        if (callView != null) {
            callView.dismiss();
            callView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(HangUpCallEvent event){
        Context context = this.context;
        // From API 28, TelecomManager.endCall needs ANSWER_PHONE_CALLS; without it only a toast
        // appears. Below 28, telephony is the one init found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)!= PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "没有权限，挂断电话失败！", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when ANSWER_PHONE_CALLS is granted. A null TelecomManager skips
                    // both the call and the toast.
                    telecomManager.endCall();
                }
            }
        } else {
            // ITelephony.endCall exists only on these older systems, so it is called by name.
            try {
                // A null telephony throws a NullPointerException here, and the catch ignores it,
                // so the overlay below is still dismissed.
                telephony.getClass().getMethod("endCall").invoke(telephony);
            } catch (Exception ignored) {
            }
        }
        if (callView != null) {
            callView.dismiss();
            callView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(CallOffHookEvent event){
        // An off-hook state covers a call answered elsewhere and an outgoing call. Either way the
        // overlay closes.
        if (callView != null) {
            callView.dismiss();
            callView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(CallEndedEvent event){
        // CallStateListener posts this only on a change from a non-idle recorded state to IDLE.
        if (callView != null) {
            callView.dismiss();
            callView = null;
        }
    }

    /**
     * Leaves context and telephony null; init assigns them at app start.
     */
    public CallManager(){}

    /**
     * Run once at app start: keeps the context, listens for call state through CallStateListener
     * and registers the call event handlers. Below API 28 it also fetches the hidden ITelephony
     * used to hang up.
     */
    public void init(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // getDeclaredMethod with setAccessible reaches the non-public getITelephony. Any
                // failure is ignored and leaves telephony null.
                Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                telephony = (ITelephony) getITelephony.invoke(telephonyManager);
            } catch (Exception ignored) {
            }
        }
        stateListener = new CallStateListener(this);
        try {
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE no call state arrives.
            e.printStackTrace();
        }
        // EventBus rejects registering the same subscriber twice, so this check lets init run
        // again without throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
