/*
 * Devices widget provider that shows how many devices the shared device store holds and wires each
 * widget's buttons. sendUpdateBroadcast lets other code request a redraw by sending the standard
 * update action with all of this provider's widget ids. onReceive then creates the
 * DeviceRepository singleton if needed, refreshes it only on force-refresh, and writes the device
 * count into every widget.
 */
package suite.widgets.framework.devices;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.seltalix.wifiheart.R;

import devicestore.DeviceRepository;
import devicestore.DeviceStore;

import suite.core.presentation.activities.MainActivity;

public class DevicesInfoWidgetProvider extends AppWidgetProvider {
	/**
	 * If no widgets are placed, the broadcast still goes out with an empty id array.
	 */
	public static void sendUpdateBroadcast(Context context) {
		int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, DevicesInfoWidgetProvider.class));
		Intent intent = new Intent(context, DevicesInfoWidgetProvider.class);
		intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
		intent.putExtra("appWidgetIds", appWidgetIds);
		context.sendBroadcast(intent);
	}

	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if ("com.seltalix.UPDATE_WIDGET_DEVICES".equals(intent.getAction()) || "android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction()) || "com.seltalix.appwidget.FORCE_REFRESH".equals(intent.getAction())) {
			Context applicationContext = context.getApplicationContext();
			DeviceRepository currentRepository = DeviceRepository.instance;
			DeviceStore deviceRepository;
			// Locking on the class means only one DeviceRepository is created even if receivers
			// run at the same time. The application context is passed so the singleton does not
			// keep the receiver's context.
			synchronized (DeviceRepository.class) {
				if (DeviceRepository.instance == null) {
					DeviceRepository.instance = new DeviceRepository(applicationContext);
				}
				deviceRepository = DeviceRepository.instance;
			}
			if ("com.seltalix.appwidget.FORCE_REFRESH".equals(intent.getAction())) {
				// Only the refresh button's action triggers a refresh. The count is read after
				// refresh returns, whatever the store holds at that point.
				deviceRepository.refresh();
			}
			deviceRepository.getClass();
			// devices is static on DeviceStore, so the count comes from the class rather than the
			// instance.
			int size = DeviceStore.devices.size();
			AppWidgetManager instance = AppWidgetManager.getInstance(context);
			for (int i : instance.getAppWidgetIds(new ComponentName(context, DevicesInfoWidgetProvider.class))) {
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.discover_devices_widget_layout);
				remoteViews.setTextViewText(R.id.devices_count, String.valueOf(size));
				Intent refreshIntent = new Intent(context, DevicesInfoWidgetProvider.class);
				refreshIntent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
				refreshIntent.putExtra("appWidgetId", i);
				// The widget id as request code gives each widget its own refresh PendingIntent.
				// 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
				remoteViews.setOnClickPendingIntent(R.id.refresh_btn, PendingIntent.getBroadcast(context, i, refreshIntent, 201326592));
				Intent launchIntent = new Intent(context, MainActivity.class);
				launchIntent.setData(Uri.parse("wifiHeart://devices"));
				// All widgets share request code 700 and one immutable deep-link PendingIntent
				// that opens the devices screen.
				remoteViews.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 700, launchIntent, 67108864));
				instance.updateAppWidget(i, remoteViews);
			}
		}
	}

	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
