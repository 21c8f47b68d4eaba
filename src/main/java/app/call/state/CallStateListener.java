/*
 * Turns TelephonyManager call-state callbacks into EventBus events for CallManager. RINGING
 * records the state and, only when PermissionUtils reports every permission granted, posts
 * IncomingCallEvent. OFFHOOK always posts CallOffHookEvent without recording anything. IDLE posts
 * CallEndedEvent only when the recorded state was not already IDLE.
 */
package app.call.state;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.DeviceUtils;
import app.model.IncomingCallEvent;
import app.model.CallEndedEvent;
import app.model.CallOffHookEvent;

import permission.request.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

public class CallStateListener extends PhoneStateListener {

    public final CallManager owner;

    public CallStateListener(CallManager callManager) {
        super();
        owner = callManager;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // The state is recorded before the permission check, so the IDLE that follows
                // still posts CallEndedEvent even when no overlay was requested.
                owner.callState = TelephonyManager.CALL_STATE_RINGING;
                if (!PermissionUtils.hasAllPermissions(owner.context)) {
                    break;
                }
                // An empty or null number, such as a withheld caller, is passed on as is. Only
                // non-empty numbers are normalized.
                if (TextUtils.isEmpty(incomingNumber)) {
                    EventBus.getDefault().post(new IncomingCallEvent(incomingNumber));
                } else {
                    EventBus.getDefault().post(new IncomingCallEvent(DeviceUtils.normalizePhoneNumber(incomingNumber)));
                }
                break;
            // callState is not updated here. For an outgoing call the sequence IDLE, OFFHOOK, IDLE
            // leaves callState at IDLE, so no CallEndedEvent is posted.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                EventBus.getDefault().post(new CallOffHookEvent());
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (owner.callState != TelephonyManager.CALL_STATE_IDLE) {
                    owner.callState = TelephonyManager.CALL_STATE_IDLE;
                    EventBus.getDefault().post(new CallEndedEvent());
                }
                break;
        }
    }
}
