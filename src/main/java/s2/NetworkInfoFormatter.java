/*
 * Builds the one-line connection text from the activity's current network target; the summary
 * string takes the name, IP address, gateway and signal level in that order.
 */
package s2;

import com.seltalix.wifiheart.R;

import suite.core.presentation.activities.MainActivity;
import wifi.NetworkTarget;

/** The home's connection summary: network name, addresses and signal, or "disconnected". */
public final class NetworkInfoFormatter {
    public static String format(MainActivity activity) {
        NetworkTarget target = activity.networkTarget;
        // When the target is not connected, the other fields are never read and the short text is
        // returned.
        if (!target.connected) {
            return activity.getString(R.string.disconnected);
        }
        String name = target.infoHolder.name != null ? target.infoHolder.name : activity.getString(R.string.home_unknown_network);
        return activity.getString(R.string.connection_summary, name, target.networkInfo.ipAddress,
                target.networkInfo.gatewayAddress, target.infoHolder.level);
    }
}
