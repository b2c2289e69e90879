/*
 * Loads the device's data usage for a chosen period and publishes it through LiveData for the home
 * screen. loadUsage marks loading on the caller's thread. A single background thread then queries
 * NetworkStatsManager for Wi-Fi and mobile totals and for each app's buckets. It posts formatted
 * sizes, the Wi-Fi percentage, the app count and the period label, and clears loading last.
 */
package bh;

import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import utils.SizeFormatter;
import com.seltalix.wifiheart.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pg.UsagePeriod;

/** The home's data usage of a period, read from NetworkStatsManager off the main thread. */
public class HomeViewModel extends AndroidViewModel {
    public final MutableLiveData<String> usageSummary = new MutableLiveData<>();
    public final MutableLiveData<Boolean> usageLoading = new MutableLiveData<>();
    public final MutableLiveData<String> wifiUsage = new MutableLiveData<>();
    public final MutableLiveData<String> mobileUsage = new MutableLiveData<>();
    public final MutableLiveData<String> wifiReceived = new MutableLiveData<>();
    public final MutableLiveData<String> wifiSent = new MutableLiveData<>();
    public final MutableLiveData<String> mobileReceived = new MutableLiveData<>();
    public final MutableLiveData<String> mobileSent = new MutableLiveData<>();
    /** Number of apps that used data in the period. */
    public final MutableLiveData<Integer> appsUsage = new MutableLiveData<>();
    /** Wi-Fi's share of the period's data, in percent. */
    public final MutableLiveData<Integer> usageChart = new MutableLiveData<>();
    public final MutableLiveData<String> usagePeriodLabel = new MutableLiveData<>();
    /**
     * A single thread runs loads one at a time, in the order they were requested.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUsage(UsagePeriod period) {
        // setValue requires the main thread, so loadUsage must be called from it.
        usageLoading.setValue(true);
        Application app = getApplication();
        executor.execute(() -> {
            long end = System.currentTimeMillis();
            // The period computes its own start from the current time, so each load covers the
            // window up to now.
            long start = period.start(end);
            NetworkStatsManager stats = app.getSystemService(NetworkStatsManager.class);
            // Each array holds received bytes at index 0 and sent bytes at index 1.
            long[] wifi = device(stats, ConnectivityManager.TYPE_WIFI, start, end);
            long[] mobile = device(stats, ConnectivityManager.TYPE_MOBILE, start, end);
            SizeFormatter formatter = new SizeFormatter(app);
            long wifiTotal = wifi[0] + wifi[1];
            long total = wifiTotal + mobile[0] + mobile[1];
            wifiReceived.postValue(formatter.format(false, wifi[0]));
            wifiSent.postValue(formatter.format(false, wifi[1]));
            mobileReceived.postValue(formatter.format(false, mobile[0]));
            mobileSent.postValue(formatter.format(false, mobile[1]));
            wifiUsage.postValue(formatter.format(false, wifiTotal));
            mobileUsage.postValue(formatter.format(false, mobile[0] + mobile[1]));
            usageSummary.postValue(formatter.format(false, total));
            // Whole-percent Wi-Fi share. For example, 3,000 Wi-Fi bytes out of 4,000 in total
            // gives 300000 / 4000 = 75. A total of 0 gives 0 instead of dividing by zero.
            usageChart.postValue(total == 0 ? 0 : (int) (wifiTotal * 100 / total));
            appsUsage.postValue(apps(stats, start, end));
            // Picks the label by the enum's ordinal, so the array's order must match UsagePeriod's
            // order.
            usagePeriodLabel.postValue(app.getResources().getStringArray(R.array.home_usage_periods)[period.ordinal()]);
            // Posted last, so the loading state ends after all the values have been posted.
            usageLoading.postValue(false);
        });
    }

    /** Received and sent bytes of one network type. */
    public static long[] device(NetworkStatsManager stats, int type, long start, long end) {
        try {
            // Queries the whole device for one network type across the window.
            NetworkStats.Bucket bucket = stats.querySummaryForDevice(type, null, start, end);
            // A null bucket or a failed query both give zero received and sent bytes.
            return bucket == null ? new long[2] : new long[]{bucket.getRxBytes(), bucket.getTxBytes()};
        } catch (RemoteException e) {
            return new long[2];
        }
    }

    /**
     * Counts distinct app uids with any traffic on Wi-Fi or mobile. The set counts an app seen on
     * both networks only once, and zero-byte buckets are skipped.
     */
    static int apps(NetworkStatsManager stats, long start, long end) {
        java.util.Set<Integer> uids = new java.util.HashSet<>();
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // try-with-resources closes each NetworkStats, even when iteration throws.
            try (NetworkStats summary = stats.querySummary(type, null, start, end)) {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                while (summary.getNextBucket(bucket)) {
                    if (bucket.getRxBytes() + bucket.getTxBytes() > 0) {
                        uids.add(bucket.getUid());
                    }
                }
            } catch (RemoteException e) {
                // no per-app data for this type
            }
        }
        return uids.size();
    }

    @Override
    protected void onCleared() {
        // Lets a running load finish but accepts no new ones after the view model is cleared.
        executor.shutdown();
    }
}
