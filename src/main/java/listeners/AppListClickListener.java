package listeners;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.functions.Consumer;

import suite.connectiondetails.presentation.ConnectionDetailsFragment;

import util.ToastUtils;

/**
 * Callbacks built as (target, index); 7: the connection details' location-permission answer
 * (granted: reload, so the SSID shows; refused: say why it is missing), 17: the start of the
 * connection widget's external-IP request.
 */
public class AppListClickListener implements ActivityResultCallback<Boolean>, Consumer<Object> {
    public final Object target;
    public final int type;

    public AppListClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        switch (type) {
            case 7: {
                ConnectionDetailsFragment fragment = (ConnectionDetailsFragment) target;
                if (Boolean.TRUE.equals(granted)) {
                    fragment.viewModel.load();
                } else {
                    ToastUtils.show(fragment.mainActivity, R.string.details_location_needed);
                }
                break;
            }
        }
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 17:
                Log.d("ConnectionInfoWidget", "external IP requested");
                break;
        }
    }
}
