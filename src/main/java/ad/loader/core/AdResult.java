/*
 * Pairs a loaded ad object with its ad type and creation time in milliseconds; hasTag records
 * whether a non-empty tag was ever passed to setTag.
 */
package ad.loader.core;

import android.text.TextUtils;

public class AdResult<T> {
    public int adType;
    public T ad;
    public long createdAt;

    public String label;
    public boolean hasTag = false;

    public AdResult(int adType, T ad) {
        this.adType = adType;
        this.ad = ad;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Only the flag is kept, not the tag text, and an empty tag never clears it.
     */
    public AdResult setTag(String tag) {
        if (!TextUtils.isEmpty(tag))
            hasTag = true;
        return this;
    }
}
