/*
 * Abstract load listener that ignores load starts and leaves the other callbacks to subclasses.
 */
package app.ad.api;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;

public abstract class EmptyLoadListener implements NFAdLoadListener {

    @Override
    public void onStartLoad(int pid, int adType) {
    }
}
