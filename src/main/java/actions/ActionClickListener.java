/*
 * Handles clicks for two screens, with type choosing the action and target holding the screen. For
 * type 6, target must be a DeviceFragment. For type 7, target must be an IPCalculatorFragment. Any
 * other type does nothing.
 */
package actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.seltalix.wifiheart.R;

import suite.ui.fragments.DeviceFragment;
import suite.ui.fragments.IPCalculatorFragment;

/** Click actions of screens; 6: "read more" on why the own MAC is not shown (opens the page in a browser); 7: the IP calculator's reset clears the address and the console. */
public class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ActionClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 6:
                DeviceFragment deviceFragment = (DeviceFragment) target;
                try {
                    // The URL comes from a string resource. If no app can open it, the exception
                    // is caught and the click does nothing.
                    deviceFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deviceFragment.getString(R.string.mac_restrictions_url))));
                } catch (ActivityNotFoundException e) {
                }
                break;
            case 7:
                IPCalculatorFragment fragment = (IPCalculatorFragment) target;
                // Clears the stored address text, the visible input and the console output, so the
                // next calculation starts from nothing.
                fragment.ipText = "";
                fragment.ipAddressField.setText("");
                fragment.binding.consoleView.clearOutput();
                break;
        }
    }
}
