package applist;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.seltalix.wifiheart.R;

import suite.quickpass.presentation.QuickPassFragment;

/** Activity results: 14 the location permission QuickPass needs for the scan results. */
public class AppListClickListener implements ActivityResultCallback<Boolean> {
    public final Object target;
    public final int type;

    public AppListClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        switch (type) {
            case 14:
                QuickPassFragment quickPass = (QuickPassFragment) target;
                if (granted) quickPass.viewModel.refresh(true);
                else Toast.makeText(quickPass.requireContext(), R.string.location_permission_needed, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
