/*
 * Refreshes the home-screen data-usage widgets from a WorkManager background job. doWork asks for
 * a retry while Wi-Fi is off. Otherwise it reads the period from its input data, switches the
 * widgets for that period to a loading state through updateWidgets, and starts an RxJava fetch.
 * The fetch runs on the io scheduler and delivers to the main thread through consumers built over
 * a shared UsageHolder. The subscription is kept both on the holder and in pendingJob, so
 * onStopped can dispose it. updateWidgets rebuilds the full RemoteViews of each widget for one
 * provider, including its refresh and open-app click targets.
 */
package suite.widgets.framework.usage.worker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import usagewidget.UsageHolder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.reactivex.rxjava3.disposables.Disposable;

import com.seltalix.wifiheart.R;

import f9.AppConfig;

import io.reactivex.rxjava3.core.Maybe;

import g4.WorkerCallback;

import mh.UsageDataSource;

import pg.UsagePeriod;

import androidx.work.ListenableWorker.Result;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.ListenableWorker.Result.Success;

import sc.PeriodLabels;

import suite.core.presentation.activities.MainActivity;
import suite.widgets.framework.usage.MonthUsageWidgetProvider;
import suite.widgets.framework.usage.TodayUsageWidgetProvider;
import suite.widgets.framework.usage.WeekUsageWidgetProvider;
import suite.widgets.framework.usage.YearUsageWidgetProvider;

import hh.UsageRequest;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class WidgetDataUsageWorker extends Worker {
    /**
     * Tag for this worker's debug log lines; the string is used exactly as written.
     */
    public final String logTag = "WidgetConnectionInfoWorker";
    /**
     * The context passed to the constructor, kept for Wi-Fi lookup and widget updates in all
     * methods.
     */
    public final Context appContext;
    /**
     * Subscription from the latest doWork call, shared with onStopped; it stays null until doWork
     * gets past the Wi-Fi check.
     */
    public Disposable pendingJob;

    public WidgetDataUsageWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Stores the context so updateWidgets, which may run after doWork has returned, can still
        // reach AppWidgetManager.
        appContext = context;
    }

    /**
     * Returns as soon as the fetch is subscribed; it does not wait for the usage result. The
     * result arrives later on the main thread, after WorkManager has already been told the work
     * succeeded.
     */
    @NonNull
    @Override
    public final Result doWork() {

        // Retry later while Wi-Fi is off
        WifiManager wiFiManager = ((WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // A missing WifiManager counts the same as disabled Wi-Fi. Both return Retry, so
        // WorkManager runs the worker again under its backoff policy and the widgets are left
        // untouched.
        if (wiFiManager == null || !wiFiManager.isWifiEnabled()) {
            return new Retry();
        }

        // The value is read from the raw map so a missing key or a non-Integer value can be
        // detected instead of failing.
        Object period = getInputData().getKeyValueMap().get("period");
        // Any non-Integer entry, including a missing key, falls back to index 2.
        int periodIndex = period instanceof Integer ? (Integer) period : 2;
        // The index is taken as an ordinal of UsagePeriod, so a value outside 0 to values().length
        // - 1 throws ArrayIndexOutOfBoundsException here.
        UsagePeriod dataUsagePeriod = UsagePeriod.values()[periodIndex];

        Log.d(logTag, "doWork: " + dataUsagePeriod);

        // Shows the loading state at once. With isLoading true, the placeholder "0" and "MB" are
        // written into views that stay hidden until a later call passes isLoading false.
        updateWidgets("0", "MB", dataUsagePeriod, true);

        // The holder is shared by the callback, the request and both consumers, so it must be
        // fully set up before the subscription starts.
        final UsageHolder holder = new UsageHolder(getApplicationContext());
        holder.callback = new WorkerCallback(this, 22, dataUsagePeriod);

        // create data usage job instance
        Disposable job = Maybe.fromCallable(new UsageRequest(holder, 2, dataUsagePeriod))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new UsageDataSource(holder, 0),
                new UsageDataSource(holder, 1),
                AppConfig.EMPTY_ACTION
        );


        // keep the job on the holder
        holder.job = job;
        // Also stored on the worker so onStopped can cancel it. Each doWork call overwrites this
        // field.
        pendingJob = job;


        // Data.EMPTY means no output values are passed on to any work that depends on this one.
        return new Success(Data.EMPTY);
    }

    @Override
    public final void onStopped() {
        super.onStopped();
        // Checks isDisposed first, so stopping the worker twice, or after the job has ended, does
        // nothing; the null check covers the retry path, which never sets the field.
        if (pendingJob != null && !pendingJob.isDisposed()) {
            // cancel the running job
            pendingJob.dispose();
        }
    }

    /**
     * Renders the given value and unit into every widget of the provider that matches
     * dataUsagePeriod. isLoading chooses between the loading view and the results view. If the
     * period matches none of the four branches, no widget is changed.
     */
    public final void updateWidgets(String usageValue, String dataUnit, UsagePeriod dataUsagePeriod, boolean isLoading) {

        Context ctx = appContext;
        // The four branches differ only in the provider class whose widget ids are fetched and
        // which receives the refresh broadcast.
        if (dataUsagePeriod == UsagePeriod.TODAY) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            ComponentName thisWidget = new ComponentName(ctx, TodayUsageWidgetProvider.class);
            // Returns an empty array when no widget of this provider is placed, so the loop below
            // then does nothing.
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int widgetId : allWidgetIds) {

                int id = TodayUsageWidgetProvider.defaultValue;
                // A fresh RemoteViews is built for each widget and passed to updateAppWidget as a
                // full update, which replaces the previous views. That is why every visibility,
                // text and click target is set each time.
                RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
                        R.layout.usage_widget_layout
                );
                // The two states are exact opposites. Results, period label and refresh button
                // show only when not loading; the loading text shows only while loading.
                if (!isLoading) {
                    remoteViews.setViewVisibility(R.id.period_txtv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.GONE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.GONE);
                    remoteViews.setViewVisibility(R.id.period_txtv, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.GONE);
                }
                // Value and unit are written in both states, so the hidden results already hold
                // the latest text when they become visible.
                remoteViews.setTextViewText(R.id.data_usage_txtv, usageValue);
                remoteViews.setTextViewText(R.id.data_usage_unit_txtv, dataUnit);
                remoteViews.setTextViewText(R.id.period_txtv, PeriodLabels.getLabel(ctx, dataUsagePeriod));

                //bind events
                // refresh event
                Intent refreshIntent = new Intent(ctx, TodayUsageWidgetProvider.class);
                refreshIntent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
                // The widget id rides along as an extra, so the provider can tell which widget's
                // refresh button was pressed.
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                remoteViews.setOnClickPendingIntent(
                        R.id.refresh_btn,
                        PendingIntent.getBroadcast(ctx,
                                widgetId,
                                refreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                );

                // start main activity
                Intent intent = new Intent(ctx, MainActivity.class);
                // The data URI is the only thing that marks this launch for the data-usage screen
                // of MainActivity.
                intent.setData(Uri.parse("wifiHeart://dataUsage"));
                // A fixed request code of 700 is enough here, because the intent is identical for
                // every widget and period, so all of them share one PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 700,
                        intent, PendingIntent.FLAG_IMMUTABLE
                );
                // The whole widget body opens the app, while the refresh button has its own click
                // target.
                remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

                // Pushes the finished views to this widget id only, so each widget gets its own
                // refresh intent.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        } else if (dataUsagePeriod == UsagePeriod.WEEK) {

            // Week widgets. The same steps as the today branch, aimed at WeekUsageWidgetProvider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            ComponentName thisWidget = new ComponentName(ctx, WeekUsageWidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int widgetId : allWidgetIds) {

                int id = WeekUsageWidgetProvider.defaultValue;
                RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
                        R.layout.usage_widget_layout
                );
                if (!isLoading) {
                    remoteViews.setViewVisibility(R.id.period_txtv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.GONE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.GONE);
                    remoteViews.setViewVisibility(R.id.period_txtv, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.GONE);
                }
                remoteViews.setTextViewText(R.id.data_usage_txtv, usageValue);
                remoteViews.setTextViewText(R.id.data_usage_unit_txtv, dataUnit);
                remoteViews.setTextViewText(R.id.period_txtv, PeriodLabels.getLabel(ctx, dataUsagePeriod));

                //bind events
                // refresh event
                Intent refreshIntent = new Intent(ctx, WeekUsageWidgetProvider.class);
                refreshIntent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                remoteViews.setOnClickPendingIntent(
                        R.id.refresh_btn,
                        PendingIntent.getBroadcast(ctx,
                                widgetId,
                                refreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                );

                // start main activity
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setData(Uri.parse("wifiHeart://dataUsage"));
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 700,
                        intent, PendingIntent.FLAG_IMMUTABLE
                );
                remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

                appWidgetManager.updateAppWidget(widgetId, remoteViews);

            }

        } else if (dataUsagePeriod == UsagePeriod.MONTH) {

            // Month widgets. The same steps, with the refresh broadcast sent to
            // MonthUsageWidgetProvider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            ComponentName thisWidget = new ComponentName(ctx, MonthUsageWidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int widgetId : allWidgetIds) {

                int id = MonthUsageWidgetProvider.defaultValue;
                RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
                        R.layout.usage_widget_layout
                );
                if (!isLoading) {
                    remoteViews.setViewVisibility(R.id.period_txtv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.GONE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.GONE);
                    remoteViews.setViewVisibility(R.id.period_txtv, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.GONE);
                }
                remoteViews.setTextViewText(R.id.data_usage_txtv, usageValue);
                remoteViews.setTextViewText(R.id.data_usage_unit_txtv, dataUnit);
                // The label uses the constant instead of the parameter, which gives the same value
                // because this branch runs only for MONTH.
                remoteViews.setTextViewText(R.id.period_txtv, PeriodLabels.getLabel(ctx, UsagePeriod.MONTH));

                //bind events
                // refresh event
                Intent refreshIntent = new Intent(ctx, MonthUsageWidgetProvider.class);
                refreshIntent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                remoteViews.setOnClickPendingIntent(
                        R.id.refresh_btn,
                        PendingIntent.getBroadcast(ctx,
                                widgetId,
                                refreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                );

                // start main activity
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setData(Uri.parse("wifiHeart://dataUsage"));
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 700,
                        intent, PendingIntent.FLAG_IMMUTABLE
                );
                remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

                appWidgetManager.updateAppWidget(widgetId, remoteViews);

            }
        } else if (dataUsagePeriod == UsagePeriod.YEAR) {

            // Year widgets. The same steps, with the refresh broadcast sent to
            // YearUsageWidgetProvider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            ComponentName thisWidget = new ComponentName(ctx, YearUsageWidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int widgetId : allWidgetIds) {

                int id = YearUsageWidgetProvider.defaultValue;
                RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
                        R.layout.usage_widget_layout
                );
                if (!isLoading) {
                    remoteViews.setViewVisibility(R.id.period_txtv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.GONE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.resultsWrapper, View.GONE);
                    remoteViews.setViewVisibility(R.id.period_txtv, View.GONE);
                    remoteViews.setViewVisibility(R.id.loadingTv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.refresh_btn, View.GONE);
                }
                remoteViews.setTextViewText(R.id.data_usage_txtv, usageValue);
                remoteViews.setTextViewText(R.id.data_usage_unit_txtv, dataUnit);
                // As in the month branch, the constant equals dataUsagePeriod within this branch.
                remoteViews.setTextViewText(R.id.period_txtv, PeriodLabels.getLabel(ctx, UsagePeriod.YEAR));

                //bind events
                // refresh event
                Intent refreshIntent = new Intent(ctx, YearUsageWidgetProvider.class);
                refreshIntent.setAction("com.seltalix.appwidget.FORCE_REFRESH");
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                remoteViews.setOnClickPendingIntent(
                        R.id.refresh_btn,
                        PendingIntent.getBroadcast(ctx,
                                widgetId,
                                refreshIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                );

                // start main activity
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setData(Uri.parse("wifiHeart://dataUsage"));
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 700,
                        intent, PendingIntent.FLAG_IMMUTABLE
                );
                remoteViews.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

                // This is the last branch, so any other period falls through without updating a
                // widget.
                appWidgetManager.updateAppWidget(widgetId, remoteViews);

            }
        }
    }
}
