/*
 * An AlertDialog that edits a NetworkModel in place. The constructor fills the three inputs from
 * the model, and Save writes them back into the same object and passes it to callback.
 */
package networklist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;

import q4.SecurityType;

/**
 * Name, security and password of a network. mode 0 adds a new one, 1 shows and edits a network,
 * 2 asks the password of a network in range. Save hands the network to callback.
 */
public class NetworkDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Must be set before the user can press Save, since onClick calls it without a check.
     */
    public ViewModelCallback callback;
    private final NetworkModel network;
    private final EditText name;
    private final Spinner security;
    private final EditText password;

    public NetworkDialog(Context context, NetworkModel network, int mode) {
        super(context);
        // Without a network a blank NetworkModel is edited, which the add flow relies on.
        this.network = network == null ? new NetworkModel() : network;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_network, null);
        name = view.findViewById(R.id.network_name_input);
        security = view.findViewById(R.id.network_security_input);
        password = view.findViewById(R.id.network_password_input);
        name.setText(this.network.getName());
        // In mode 2 the name stays fixed; only security and password can change.
        name.setEnabled(mode != 2);
        // The spinner position is the SecurityType ordinal, so the spinner's entries must list the
        // types in the enum's order.
        security.setSelection(this.network.getSecurityType().ordinal());
        password.setText(this.network.getPassword());
        setTitle(mode == 0 ? R.string.add_network : mode == 1 ? R.string.network_details : R.string.enter_password);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(R.string.save_network), this);
        // A null listener still closes the dialog, since AlertDialog buttons dismiss after a tap;
        // nothing is saved.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The passed model itself is changed, so the caller's object holds the edits even before
        // the view model saves it.
        network.setName(name.getText().toString());
        network.setSecurityType(SecurityType.values()[security.getSelectedItemPosition()]);
        network.setPassword(password.getText().toString());
        callback.accept(network);
    }
}
