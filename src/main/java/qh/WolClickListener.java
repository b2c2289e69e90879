/*
 * Builds and shows the add-device dialog for the Wake-on-LAN screen. The Save button passes the
 * typed name and MAC address to the screen's view model without checking them, and the view model
 * validates and stores them.
 */
package qh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.seltalix.wifiheart.R;

import suite.wol.presentation.WolFragment;

/** The Wake-on-LAN screen's add buttons, 0 in the list header and 1 in the empty state: the add dialog. */
public final class WolClickListener implements View.OnClickListener {
    public final WolFragment target;
    public final int type;

    public WolClickListener(WolFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Both types open the same dialog; any other type does nothing on a click.
        switch (type) {
            case 0:
            case 1:
                // Inflated with no parent because the dialog, not a view group, hosts the form.
                // The two fields are read only when Save is pressed, so they hold what the user
                // typed last.
                View form = LayoutInflater.from(target.requireContext()).inflate(R.layout.dialog_wol_add, null);
                EditText name = form.findViewById(R.id.wol_name_input);
                EditText mac = form.findViewById(R.id.wol_mac_input);
                // Cancel has no listener: the dialog just closes and nothing is saved.
                new AlertDialog.Builder(target.requireContext())
                        .setTitle(R.string.wol_add_device)
                        .setView(form)
                        .setPositiveButton(R.string.wol_save, (dialog, which) ->
                                target.viewModel.add(name.getText().toString(), mac.getText().toString()))
                        .setNegativeButton(R.string.wol_cancel, null)
                        .show();
                break;
        }
    }
}
