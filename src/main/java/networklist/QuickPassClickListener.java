/*
 * Routes the QuickPass buttons: two open the QR scanner screen, and two open an empty add dialog
 * whose save goes to the view model.
 */
package networklist;

import android.content.Intent;
import android.view.View;

import com.seltalix.quickpass.qr.WiFiQRScannerActivity;

import suite.quickpass.presentation.QuickPassFragment;

/** The QuickPass buttons: 0, 1 scan a Wi-Fi QR code; 2, 3 add a network. */
public class QuickPassClickListener implements View.OnClickListener {
    public final QuickPassFragment target;
    public final int type;

    public QuickPassClickListener(QuickPassFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
            case 1:
                // The scanner is started as its own activity; nothing here waits for a result.
                target.startActivity(new Intent(target.activity, WiFiQRScannerActivity.class));
                break;
            case 2:
            case 3:
                // A null network makes the dialog start blank, and mode 0 titles it as adding.
                NetworkDialog dialog = new NetworkDialog(target.activity, null, 0);
                dialog.callback = new ViewModelCallback(target.viewModel, 0);
                dialog.show();
                break;
        }
    }
}
