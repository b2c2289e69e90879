/*
 * Keeps the router page in step with the Wi-Fi state. Each change re-reads whether MainActivity's
 * network info has a gateway address, and loads the page while it is not loaded or the gateway is
 * unknown.
 */
package network;

import suite.ui.fragments.APConfigFragment;
import wifi.NetworkTarget;
import wifiinfo.WifiInfoHolder;

/** Listener of the Wi-Fi state; 2: the router page, which loads once the gateway is known. */
public final class ConnectionListener implements NetworkTarget.NetworkListener {
    public final Object target;
    public final int type;

    public ConnectionListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onWifiInfoChanged(WifiInfoHolder info) {
        APConfigFragment fragment = (APConfigFragment) target;
        fragment.hasAddress = fragment.mainActivity.networkTarget.networkInfo.gatewayAddress != null;
        // Once the page is loaded with a known gateway, further changes do nothing; losing the
        // gateway loads it again.
        if (!fragment.pageLoaded || !fragment.hasAddress) {
            fragment.loadAddress();
        }
    }
}
