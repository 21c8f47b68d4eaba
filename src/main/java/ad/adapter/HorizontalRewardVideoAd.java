/*
 * This reward video task only switches orientation to horizontal in its constructor, which changes
 * the requested play direction but not the result type.
 */
package ad.adapter;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;

import ad.loader.core.AdLoader;

/**
 * 横版激励视频广告
 */
public class HorizontalRewardVideoAd extends RewardVideoAd {

    public HorizontalRewardVideoAd(NFAdItem adItem, AdLoader adLoader) {
        super(adItem, adLoader);
        orientation = TTAdConstant.HORIZONTAL;
    }
}
