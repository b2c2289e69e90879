package qg;

import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.seltalix.wifiheart.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bh.HomeViewModel;
import pg.UsagePeriod;

/**
 * The traffic monitor's data: a period's received/sent totals, their curve and the per-app usage
 * from NetworkStatsManager (Wi-Fi and mobile), or, in realtime, the bytes of each second from
 * TrafficStats.
 */
public class TrafficViewModel extends AndroidViewModel {
    public final MutableLiveData<Traffic> trafficData = new MutableLiveData<>();
    /** A message (string resource) for the user. */
    public final MutableLiveData<Integer> messageData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<AppUsage>> appUsageData = new MutableLiveData<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the loads asked for; a load overtaken by a newer one posts nothing. */
    public volatile int generation;
    public Traffic live;
    public long lastRx;
    public long lastTx;

    /** Received and sent bytes (of the period, or of the last second in realtime) and the curve. */
    public static class Traffic {
        public long received;
        public long sent;
        public boolean realtime;
        /** One {time, received, sent} per step of the curve. */
        public final ArrayList<long[]> points = new ArrayList<>();
    }

    public static class AppUsage {
        public String packageName;
        public CharSequence label;
        public Drawable icon;
        public long received;
        public long sent;
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            long tx = TrafficStats.getTotalTxBytes();
            live.received = Math.max(0, rx - lastRx);
            live.sent = Math.max(0, tx - lastTx);
            lastRx = rx;
            lastTx = tx;
            live.points.add(new long[]{System.currentTimeMillis(), live.received, live.sent});
            trafficData.setValue(live);
            handler.postDelayed(this, 1000);
        }
    };

    public TrafficViewModel(@NonNull Application application) {
        super(application);
    }

    /** Starts or stops the live curve, one point a second. */
    public void setRealtime(boolean realtime) {
        handler.removeCallbacks(tick);
        if (realtime) {
            generation++;
            live = new Traffic();
            live.realtime = true;
            lastRx = TrafficStats.getTotalRxBytes();
            lastTx = TrafficStats.getTotalTxBytes();
            appUsageData.setValue(new ArrayList<>());
            handler.post(tick);
        }
    }

    public void loadPeriod(UsagePeriod period) {
        final int load = ++generation;
        final Application app = getApplication();
        executor.execute(() -> {
            Traffic traffic = new Traffic();
            ArrayList<AppUsage> apps = new ArrayList<>();
            try {
                NetworkStatsManager stats = app.getSystemService(NetworkStatsManager.class);
                long end = System.currentTimeMillis();
                long start = period.start(end);
                // one step of the curve: an hour of today, a month of the year, else a day
                int step = period == UsagePeriod.TODAY ? Calendar.HOUR_OF_DAY
                        : period == UsagePeriod.YEAR ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                while (calendar.getTimeInMillis() < end) {
                    long from = calendar.getTimeInMillis();
                    calendar.add(step, 1);
                    long to = Math.min(calendar.getTimeInMillis(), end);
                    long[] wifi = HomeViewModel.device(stats, ConnectivityManager.TYPE_WIFI, from, to);
                    long[] mobile = HomeViewModel.device(stats, ConnectivityManager.TYPE_MOBILE, from, to);
                    traffic.points.add(new long[]{from, wifi[0] + mobile[0], wifi[1] + mobile[1]});
                }
                long[] wifi = HomeViewModel.device(stats, ConnectivityManager.TYPE_WIFI, start, end);
                long[] mobile = HomeViewModel.device(stats, ConnectivityManager.TYPE_MOBILE, start, end);
                traffic.received = wifi[0] + mobile[0];
                traffic.sent = wifi[1] + mobile[1];
                apps = apps(app, stats, start, end);
            } catch (RuntimeException | RemoteException e) {
                messageData.postValue(R.string.traffic_load_error);
            }
            if (load == generation) {
                trafficData.postValue(traffic);
                appUsageData.postValue(apps);
            }
        });
    }

    /** Usage of each app (by uid) in the window, largest first. */
    public static ArrayList<AppUsage> apps(Context context, NetworkStatsManager stats, long start, long end) throws RemoteException {
        SparseArray<long[]> byUid = new SparseArray<>();
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            try (NetworkStats summary = stats.querySummary(type, null, start, end)) {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (summary.getNextBucket(bucket)) {
                    long[] usage = byUid.get(bucket.getUid());
                    if (usage == null) {
                        byUid.put(bucket.getUid(), usage = new long[2]);
                    }
                    usage[0] += bucket.getRxBytes();
                    usage[1] += bucket.getTxBytes();
                }
            }
        }
        PackageManager pm = context.getPackageManager();
        ArrayList<AppUsage> apps = new ArrayList<>();
        for (int i = 0; i < byUid.size(); i++) {
            AppUsage app = new AppUsage();
            app.received = byUid.valueAt(i)[0];
            app.sent = byUid.valueAt(i)[1];
            app.label = "UID " + byUid.keyAt(i);
            String[] packages = pm.getPackagesForUid(byUid.keyAt(i));
            if (packages != null && packages.length > 0) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
                    app.packageName = packages[0];
                    app.label = pm.getApplicationLabel(info);
                    app.icon = pm.getApplicationIcon(info);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            apps.add(app);
        }
        apps.sort((a, b) -> Long.compare(b.received + b.sent, a.received + a.sent));
        return apps;
    }

    @Override
    protected void onCleared() {
        handler.removeCallbacks(tick);
        executor.shutdown();
    }
}
