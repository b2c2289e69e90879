/*
 * Callback from a tapped network row to whoever shows that network's actions.
 */
package networklist;

import com.seltalix.quickpass.application.NetworkModel;

/** What a tap on a network row opens. */
public interface NetworkItemListener {
    void showNetworkActions(NetworkModel network);
}
