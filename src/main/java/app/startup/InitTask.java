/*
 * Wires the ad subsystems together when run: the state AdManager gets its provider, config and
 * state listener before init is called with MyApplication.instance, then AdController and
 * BackupController each get a display and a state object built over their ad manager singletons.
 */
package app.startup;

import app.lock.DefaultLockRule;
import app.lock.LockRuleData;
import app.lock.LockSettingsManager;
import app.ad.state.AdManager;
import app.ad.AdTimingProvider;
import app.ad.AdViewPresenter;
import app.ad.LockScreenAdManager;
import app.ads.AdConfigImpl;
import app.ads.AdControllerImpl;
import app.ads.control.AdController;
import app.ads.control.BackupController;
import app.timelock.events.TimeLockEventHandler;

import com.spark.show.flash.cn.base.MyApplication;

public class InitTask implements Runnable {
    public final MyApplication application;

    public InitTask(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void run() {
        AdManager.getInstance().provider = new LockSettingsManager();
        AdManager.getInstance().config = new LockRuleData();
        AdManager.getInstance().stateListener = new DefaultLockRule();
        AdManager.getInstance().init(MyApplication.instance);
        // The charging screen's ad over app.ads.AdManager, the lock screen's over LockScreenAdManager.
        AdController.getInstance().display = new AdControllerImpl(app.ads.AdManager.getInstance());
        AdController.getInstance().state = new AdConfigImpl(app.ads.AdManager.getInstance());
        BackupController.getInstance().display = new AdViewPresenter(LockScreenAdManager.getInstance());
        BackupController.getInstance().state = new AdTimingProvider(LockScreenAdManager.getInstance());
        // Called only so the singleton is created; the returned instance is not kept.
        TimeLockEventHandler.getInstance();
    }
}
