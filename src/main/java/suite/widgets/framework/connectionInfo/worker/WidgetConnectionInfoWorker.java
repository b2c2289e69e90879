/*
 * Background job that fills every connection-info widget with the device's LAN and external IP.
 * doWork fails at once when Wi-Fi is off or unavailable. Otherwise it paints placeholder text with
 * the refresh button hidden, reads the LAN address from DHCP info, and subscribes to an
 * external-IP request whose IpUpdateCallback handlers receive this worker and that LAN address.
 * The subscription is kept so onStopped can cancel it.
 */
package suite.widgets.framework.connectionInfo.worker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApiClient;

import listeners.AppListClickListener;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import com.seltalix.wifiheart.R;

import f9.AppConfig;

import ipupdate.IpUpdateCallback;

import netutil.IpUtils;

import network.IpRequest;

import androidx.work.ListenableWorker.Result;

import suite.core.presentation.activities.MainActivity;
import suite.widgets.framework.connectionInfo.ConnectionInfoWidgetProvider;


public class WidgetConnectionInfoWorker extends Worker {
	/**
	 * Subscription to the external-IP request. It stays null until doWork subscribes and is
	 * disposed by onStopped.
	 */
	public Disposable disposable;
	public final Context appContext;

	public WidgetConnectionInfoWorker(Context context, WorkerParameters p) {
		super(context, p);
		appContext = context;
	}

	/**
	 * Builds a fresh RemoteViews for each placed connection-info widget, so every call replaces
	 * all text, button visibility and click targets. When refreshing is true the button is hidden
	 * (8 is GONE); when false it is shown (0 is VISIBLE).
	 */
	public final void updateWidgets(String lanIp, String externalIp, boolean refreshing) {
		Context context = appContext;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		for (int i : appWidgetManager.getAppWidgetIds(new ComponentName(context, ConnectionInfoWidgetProvider.class))) {
			int defaultValue = ConnectionInfoWidgetProvider.defaultValue;
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ip_widget_layout);
			remoteViews.setTextViewText(R.id.lan_ip_txtv, lanIp);
			remoteViews.setTextViewText(R.id.external_ip_txtv, externalIp);
			// Hide the refresh button while a refresh is in progress
			if (refreshing) {
				remoteViews.setViewVisibility(R.id.refresh_btn, 8);
			} else {
				remoteViews.setViewVisibility(R.id.refresh_btn, 0);
			}
			Intent intent = new Intent(context, ConnectionInfoWidgetProvider.class);
			intent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
			intent.putExtra("appWidgetId", i);
			// Using the widget id as the request code keeps one PendingIntent per widget.
			// 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, so the appWidgetId extra is
			// replaced with the current one.
			remoteViews.setOnClickPendingIntent(R.id.refresh_btn, PendingIntent.getBroadcast(context, i, intent, 201326592));
			Intent launchIntent = new Intent(context, MainActivity.class);
			launchIntent.setData(Uri.parse("wifiHeart://connectionDetails"));
			// Every widget uses request code 700 with the same deep link, so they share one
			// immutable PendingIntent (67108864 is FLAG_IMMUTABLE) that opens the connection
			// details screen.
			remoteViews.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 700, launchIntent, 67108864));
			appWidgetManager.updateAppWidget(i, remoteViews);
		}
	}

	public final Result doWork() {
		Context context = appContext;
		WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
		boolean wifiEnabled = wifiManager != null && wifiManager.isWifiEnabled();
		if (!wifiEnabled) {
			return Result.failure();
		}
		// Placeholder text is shown while the request runs, and the hidden refresh button blocks
		// repeated taps.
		updateWidgets(context.getString(R.string.pls), context.getString(R.string.pls), true);
		WifiManager dhcpWifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
		// A null DhcpInfo yields address 0, which is passed to formatIp.
		String formatIp = IpUtils.formatIp(dhcpWifiManager.getDhcpInfo() == null ? 0 : dhcpWifiManager.getDhcpInfo().ipAddress);
		Maybe<String> build = new IpRequest(ApiClient.getInstance().settings.get("ip_api"), 0).build();

		AppListClickListener appListClickListener = new AppListClickListener(this, 17);
		Action action = AppConfig.EMPTY_ACTION;
		Maybe<String> mapped = build.doOnLifecycle(appListClickListener, action);
		// Success is returned right after subscribing, before the request completes; results and
		// errors arrive later through the two IpUpdateCallback instances.
		Disposable observer = mapped.subscribe(new IpUpdateCallback(this, formatIp, 0), new IpUpdateCallback(this, formatIp, 1), action);

		this.disposable = observer;
		return Result.success();
	}

	/**
	 * Cancels a still-running IP request when WorkManager stops this worker.
	 */
	public final void onStopped() {
		super.onStopped();
		Disposable disposable = this.disposable;
		if (disposable != null && !disposable.isDisposed()) {
			this.disposable.getClass();
			this.disposable.dispose();
		}
	}
}
