package qg;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seltalix.wifiheart.R;

/** Explains why the traffic monitor needs usage access. */
public class PermissionRequestListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.usage_access_per_title)
                .setMessage(R.string.usage_access_per_desc)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
