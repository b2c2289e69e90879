package callbacks;

import ads.AdLoader;

/**
 * Stands in for the ad SDK's interstitial load callback. Answers of the ad loader; 23: the
 * interstitial asked for on a manual rescan of the devices screen. The ads stand-in (stubs/ads)
 * never serves one, so nothing is ever shown.
 */
public class AdCallback implements AdLoader.Callback {
    public final Object target;
    public final int type;

    public AdCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onAdResult(Object ad) {
        switch (type) {
            case 23:
                // no ad served: the rescan goes on without one
                break;
        }
    }
}
