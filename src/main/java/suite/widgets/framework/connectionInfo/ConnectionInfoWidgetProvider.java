/*
 * Connection-info widget provider that hands every redraw to ConnectionInfoRefresher. A redraw
 * starts when the first widget is enabled and on any of five broadcast actions: the app's
 * IP-update and force-refresh actions, the two Wi-Fi state broadcasts, and the standard widget
 * update.
 */
package suite.widgets.framework.connectionInfo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import connectioninfo.ConnectionInfoRefresher;

public class ConnectionInfoWidgetProvider extends AppWidgetProvider {
	public static final int defaultValue = 0;

	public final void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	public final void onEnabled(Context context) {
		super.onEnabled(context);
		ConnectionInfoRefresher.refresh(context);
	}

	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// super.onReceive runs first so the standard onEnabled, onUpdate and onDeleted dispatch
		// still happens. The widget update action is matched case-insensitively and the others
		// exactly.
		if ("com.seltalix.UPDATE_WIDGET_IP".equals(intent.getAction()) || "com.seltalix.appwidget.FORCE_REFRESH".equals(intent.getAction())
				|| "android.net.wifi.STATE_CHANGE".equals(intent.getAction()) || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())
				|| "android.appwidget.action.APPWIDGET_UPDATE".equalsIgnoreCase(intent.getAction())) {
			ConnectionInfoRefresher.refresh(context);
		}
	}

	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
