/*
 * Confirms a QuickPass alert about one network: type 0 opens the password dialog for it, and type
 * 1 has the view model delete it.
 */
package networklist;

import android.content.DialogInterface;

import com.seltalix.quickpass.application.NetworkModel;

import suite.quickpass.presentation.QuickPassFragment;

/** The confirm buttons of the QuickPass alerts: 0 asks the network's password, 1 deletes it. */
public class NetworkDialogClickListener implements DialogInterface.OnClickListener {
    public final QuickPassFragment target;
    public final NetworkModel network;
    public final int type;

    public NetworkDialogClickListener(QuickPassFragment target, NetworkModel network, int type) {
        this.target = target;
        this.network = network;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                // Mode 2 keeps the name fixed; the save goes through the same ViewModelCallback as
                // adding a network.
                NetworkDialog passwordDialog = new NetworkDialog(target.activity, network, 2);
                passwordDialog.callback = new ViewModelCallback(target.viewModel, 0);
                passwordDialog.show();
                break;
            case 1:
                // The delete runs by the network's id on the database executor; the list then
                // reloads through the view model's table observer.
                target.viewModel.delete(network);
                break;
        }
    }
}
