/*
 * Records SIM slot details in the set_ringtone_statistics preferences: whether they could be read,
 * whether the phone has two or more slots, which of the first two slots hold an active
 * subscription, and their numbers. Below API 22, where SubscriptionManager is not available,
 * nothing is written.
 */
package app.contacts;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.spark.show.flash.cn.base.MyApplication;

public class SimCardStore {
    /**
     * Opened when the class loads, so MyApplication.instance must already be set before first use.
     */
    public static SharedPreferences pref;

    static {
        pref = MyApplication.instance.getSharedPreferences("set_ringtone_statistics", Context.MODE_PRIVATE);
    }

    public static void saveSimInfo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the runtime READ_PHONE_STATE grant is required; without it, only the
                // failure flag is stored.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    pref.edit().putBoolean("caller_pref_is_get_SIM_CARD_INFO", false).apply();

                    return;
                }
            }

            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            // This is the slot capacity, not the count of inserted SIMs: a dual-slot phone holding
            // one SIM gives 2, so the double-SIM flag is true while slot 2 reads false.
            int count = subscriptionManager.getActiveSubscriptionInfoCountMax();
            if (count <= 0) {
                pref.edit().putBoolean("caller_pref_is_get_SIM_CARD_INFO", false).apply();

                return;
            }

            pref.edit().putBoolean("caller_pref_is_get_SIM_CARD_INFO", true).apply();
            pref.edit().putBoolean("caller_pref_is_double_sim_phone", count >= 2).apply();


            for (int i = 0; i < count; i++) {
                SubscriptionInfo activeSubscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(i);

                if (i == 0) {
                    pref.edit().putBoolean("caller_pref_card_slot_1_is_inserted", activeSubscriptionInfo != null).apply();
                } else if (1 == i) {
                    pref.edit().putBoolean("caller_pref_card_slot_2_is_inserted", activeSubscriptionInfo != null).apply();
                }

                if (activeSubscriptionInfo != null) {
                    activeSubscriptionInfo.getIccId();
                    String number = activeSubscriptionInfo.getNumber();

                    // Numbers are written only for slots that hold a subscription, so a slot
                    // emptied since an earlier call keeps its stored number; slots after the
                    // second are read but not stored.
                    if (i == 0) {
                        pref.edit().putString("caller_pref_sim_1_number", number).apply();
                    } else if (1 == i) {
                        pref.edit().putString("caller_pref_sim_2_number", number).apply();
                    }
                }
            }
        }
    }
}
