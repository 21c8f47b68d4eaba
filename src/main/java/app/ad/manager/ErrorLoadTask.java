/*
 * Runnable that reports a blocked load to the given listener as a final failure. It uses ad type
 * -1 and sets noMoreFetch to true. The AdManager argument is not stored.
 */
package app.ad.manager;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;

public class ErrorLoadTask implements Runnable {
    public final NFAdLoadListener loadListener;

    public ErrorLoadTask(AdManager adManager, NFAdLoadListener nfAdLoadListener) {
        this.loadListener = nfAdLoadListener;
    }

    @Override
    public void run() {
        loadListener.onErrorLoad(-1,true,new NFError("client blocked ad load"));
    }
}
