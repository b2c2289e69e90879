/*
 * Handles a choice in a single-choice dialog; type 2 sets the traffic monitor fragment's period,
 * saves it and reloads its data.
 */
package nc;

import android.content.DialogInterface;

import pg.UsagePeriod;
import suite.datausage.presentation.TrafficMonitorFragment;

/** Dialog choices: 2 the traffic monitor's period (saved as "traffic_usage_period", then loaded). */
public class PeriodSelectListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int type;

    public PeriodSelectListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 2: {
                TrafficMonitorFragment f = (TrafficMonitorFragment) target;
                // which indexes UsagePeriod.values(), so the dialog's items must be in the enum's
                // order; item 0 is the first constant.
                f.period = UsagePeriod.values()[which];
                f.selectedPeriodIndex = which;
                // The enum name is stored, not the index, so the saved value names the period
                // itself; apply writes in the background.
                f.preferences.edit().putString("traffic_usage_period", f.period.name()).apply();
                // The query runs after the fields change, so the load sees the new period.
                f.queryPeriod(which);
                dialog.dismiss();
                break;
            }
        }
    }
}
