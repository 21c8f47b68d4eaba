/*
 * Shows timed toast tips while an ad slot's task is pending and tracks pending tasks by slot id.
 * Each AdTask subclass posts one or two runnables to the main thread through AppExecutor. Each
 * runnable shows its tip only if the task is not done and DeviceUtils reports the app process
 * running; otherwise it unregisters the task. removeTask drops the task from the shared map and
 * sets its done flag, and that flag suppresses any tip still queued for that task.
 */
package app.ad.api;

import android.widget.Toast;

import app.device.DeviceUtils;
import app.ad.task.AppExecutor;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;

import java.util.HashMap;

public class AdTaskManager {

    public static AdTaskManager instance;

    /**
     * Keyed by slotId; removeTask has no effect on a task whose slot id is not in the map.
     */
    public HashMap<String, AdTask> tasks = new HashMap<String, AdTask>();

    public abstract static class AdTask {

        public String slotId;
        /**
         * Set only by removeTask and read by each queued tip just before it would show.
         */
        public boolean done;

        public abstract void showTips();

        /**
         * Going through the singleton sets done only if this task's slot id is still mapped.
         */
        public void unregister() {
            getInstance().removeTask(this.slotId);
        }
    }

    /**
     * Shows two tips: the first right away and the second after a delay.
     */
    public static class TtRewardTask extends AdTask {

        public TtRewardTask(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void showTips() {
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    // If this check fails, unregistering here also marks the task done, so the
                    // delayed second tip unregisters instead of showing.
                    if (!TtRewardTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tt_reward_tips_1);
                    } else {
                        TtRewardTask.this.unregister();
                    }
                }
            });
            // The second reward tip runs 30 seconds (30000 ms) after showTips, under the same done
            // and process checks.
            AppExecutor.postToMainDelayed(30000L, new Runnable() {
                @Override
                public void run() {
                    if (!TtRewardTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tt_reward_tips_2);
                    } else {
                        TtRewardTask.this.unregister();
                    }
                }
            });
        }
    }

    /**
     * Same two-tip pattern as TtRewardTask, with its own strings and a shorter delay.
     */
    public static class TtInterstitialTask extends AdTask {

        public TtInterstitialTask(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void showTips() {
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!TtInterstitialTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tt_interstitial_tips_1);
                    } else {
                        TtInterstitialTask.this.unregister();
                    }
                }
            });
            // The second interstitial tip runs 6 seconds after showTips, under the same done and
            // process checks.
            AppExecutor.postToMainDelayed(6000L, new Runnable() {
                @Override
                public void run() {
                    if (!TtInterstitialTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tt_interstitial_tips_2);
                    } else {
                        TtInterstitialTask.this.unregister();
                    }
                }
            });

        }
    }

    /**
     * Shows a single tip, posted to the main thread without delay.
     */
    public static class RewardTask extends AdTask {

        public RewardTask(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void showTips() {
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!RewardTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tx_reward_tips);
                    } else {
                        RewardTask.this.unregister();
                    }
                }
            });

        }
    }

    public static class InterstitialTask extends AdTask {

        public InterstitialTask(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void showTips() {
            AppExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!InterstitialTask.this.done && DeviceUtils.isAppProcessRunning()) {
                        AdTaskManager.showToast(R.string.tx_interstitial_tips);
                    } else {
                        InterstitialTask.this.unregister();
                    }
                }
            });

        }
    }

    public static AdTaskManager getInstance() {
        if (instance == null) {
            synchronized (AdTaskManager.class) {
                if (instance == null) {
                    instance = new AdTaskManager();
                }
            }
        }
        return instance;
    }

    public void removeTask(String slotId) {
        if (this.tasks.containsKey(slotId)) {
            // remove returns the mapped task, which is then flagged done so that its pending
            // runnables stop.
            this.tasks.remove(slotId).done = true;
        }
    }

    public static void showToast(int resId) {
        // The application context lets this run without an activity.
        Toast.makeText(MyApplication.instance, resId, Toast.LENGTH_LONG).show();
    }
}
