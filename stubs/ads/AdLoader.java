package ads;

/**
 * Stand-in for the ad network SDK (banner and native ads). It never fills: every load answers
 * the callback with no ad, so ad containers stay empty.
 */
public class AdLoader {

    /** Ad settings of the app. Ads are on: non-premium screens ask for them (and get none). */
    public static class Config {
        public boolean enabled = true;
    }

    public interface Callback {
        /** ad is the loaded ad view, or null when nothing was served. */
        void onAdResult(Object ad);
    }

    public void load(String adUnitId, Callback callback) {
        callback.onAdResult(null);
    }
}
