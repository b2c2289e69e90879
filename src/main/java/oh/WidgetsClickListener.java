/*
 * Maps a widget-screen button to the provider class of the widget it offers, and asks the fragment
 * to request pinning that widget. Type 0 is connection info, 1 devices, and 2 to 4 today's, the
 * week's and the month's usage. Type 5 and any higher type fall to the year's usage.
 */
package oh;

import android.view.View;

import suite.widgets.framework.connectionInfo.ConnectionInfoWidgetProvider;
import suite.widgets.framework.devices.DevicesInfoWidgetProvider;
import suite.widgets.framework.usage.MonthUsageWidgetProvider;
import suite.widgets.framework.usage.TodayUsageWidgetProvider;
import suite.widgets.framework.usage.WeekUsageWidgetProvider;
import suite.widgets.framework.usage.YearUsageWidgetProvider;
import suite.widgets.presentation.WidgetsFragment;

/** The widgets screen's buttons: each asks to pin its widget. */
public final class WidgetsClickListener implements View.OnClickListener {
    public final WidgetsFragment target;
    public final int type;

    public WidgetsClickListener(WidgetsFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                target.requestPinWidget(ConnectionInfoWidgetProvider.class);
                break;
            case 1:
                target.requestPinWidget(DevicesInfoWidgetProvider.class);
                break;
            case 2:
                target.requestPinWidget(TodayUsageWidgetProvider.class);
                break;
            case 3:
                target.requestPinWidget(WeekUsageWidgetProvider.class);
                break;
            case 4:
                target.requestPinWidget(MonthUsageWidgetProvider.class);
                break;
            default:
                // Any type outside 0 to 4, negative ones included, lands here.
                target.requestPinWidget(YearUsageWidgetProvider.class);
                break;
        }
    }
}
