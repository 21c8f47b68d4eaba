/*
 * A fixed set of sixteen page codes; AdLimitConfig.recordShowTime checks membership in it to
 * choose which last-show-time preference to update.
 */
package app.ad.api;

import java.util.HashSet;

public class PageCodes {

    /**
     * The final modifier fixes only the reference, so the set's contents can still be changed at
     * runtime.
     */
    public final static HashSet<String> pageCodes = new HashSet<String>() {
        {
            add("P_START");
            add("P_RESULT");
            add("P_DOWNLOAD");
            add("P_QUIT");
            add("P_VIDEO");
            add("P_OTHER");
            add("P_CC");
            add("P_LL");
            add("P_OSIND");
            add("P_SUAND");
            add("P_UWHNDA");
            add("P_SJWHDA");
            add("P_SJNDA");
            add("P_SJJFD");
            add("P_MAIN");
            add("P_LOADING");
        }
    };
}
