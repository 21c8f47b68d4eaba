package app.startup;

import app.lock.DefaultLockRule;
import app.lock.LockRuleData;
import app.lock.LockSettingsManager;
import app.ad.state.AdManager;

import com.spark.show.flash.cn.base.MyApplication;

public class InitTask implements Runnable {
    public final MyApplication application;

    public InitTask(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void run() {
        // Provider, config and listener are assigned before init so AdManager has them when it
        // initializes.
        AdManager.getInstance().provider = new LockSettingsManager();
        AdManager.getInstance().config = new LockRuleData();
        AdManager.getInstance().stateListener = new DefaultLockRule();
        AdManager.getInstance().init(MyApplication.instance);
    }
}
