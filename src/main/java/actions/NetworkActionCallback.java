/*
 * Sends a click in a saved network's action sheet to the matching QuickPass operation. All buttons
 * of the sheet share this one listener.
 */
package actions;

import android.view.View;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;

import suite.quickpass.presentation.QuickPassFragment;

/** 24: the action chosen in a QuickPass network's sheet. */
public class NetworkActionCallback implements View.OnClickListener {
    public final QuickPassFragment target;
    public final NetworkModel network;
    public final int type;

    public NetworkActionCallback(QuickPassFragment target, NetworkModel network, int type) {
        this.target = target;
        this.network = network;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 24:
                // The view's id chooses the operation. Connect, share and copy go to the
                // fragment's networkHelper, while details and delete open the fragment's own
                // dialogs. An id not listed here does nothing.
                int id = view.getId();
                if (id == R.id.action_connect) target.networkHelper.connect(network);
                else if (id == R.id.action_share) target.networkHelper.share(network);
                else if (id == R.id.action_copy) target.networkHelper.copyPassword(network);
                else if (id == R.id.action_details) target.showNetworkDetails(network);
                else if (id == R.id.action_delete) target.showDeleteDialog(network);
                break;
        }
    }
}
