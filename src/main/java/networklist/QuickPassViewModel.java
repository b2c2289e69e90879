/*
 * Builds the QuickPass list off the main thread. refresh posts LOADING, runs load on Room's query
 * executor, then posts the merged list and the final status. Saved NetworkEntity rows come first;
 * each scan result then either joins the saved entry that equals it or is added. A Room
 * invalidation observer on the NetworkEntity table and a scan-results broadcast receiver both call
 * refresh(false); both are registered in the constructor and removed in onCleared.
 */
package networklist;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.room.InvalidationTracker;

import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.quickpass.database.NetworkEntity;
import com.seltalix.quickpass.database.NetworksDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import dao.NetworkDao;
import helpers.NetworkHelper;
import q4.SecurityType;

/**
 * The saved networks merged with the Wi-Fi scan results. Reloads whenever the saved networks
 * change (also from the QR scanner) or new scan results arrive.
 */
public class QuickPassViewModel extends AndroidViewModel {
    /**
     * Status values posted to status; the constructor's first refresh starts with LOADING.
     */
    public static final int LOADING = 0;
    public static final int LOADED = 1;
    /** Loaded without the scan results: the location permission is missing. */
    public static final int NO_PERMISSION = 2;

    /**
     * Posted from the executor thread; postValue calls made before the main thread runs deliver
     * only the last value.
     */
    public final MutableLiveData<List<NetworkModel>> networks = new MutableLiveData<>();
    public final MutableLiveData<Integer> status = new MutableLiveData<>();
    private final NetworksDatabase database;
    private final WifiManager wifiManager;

    /**
     * Room calls this when the table changes, including the writes from save and delete here;
     * refresh(false) rebuilds the list without asking for a scan.
     */
    private final InvalidationTracker.Observer savedObserver = new InvalidationTracker.Observer(new String[]{"NetworkEntity"}) {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
            refresh(false);
        }
    };
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No new scan here: startScan itself ends in this broadcast, so scanning again would
            // loop.
            refresh(false);
        }
    };

    public QuickPassViewModel(Application application) {
        super(application);
        database = NetworksDatabase.getInstance(application);
        wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        // addObserver is run on the query executor, keeping it off the main thread.
        database.getQueryExecutor().execute(() -> database.getInvalidationTracker().addObserver(savedObserver));
        // Registered on the application context, so it outlives any activity and is unregistered
        // only in onCleared.
        application.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        refresh(true);
    }

    /** Reloads the list; with scan, also asks for fresh scan results. */
    @SuppressWarnings("deprecation")
    public void refresh(boolean scan) {
        // Read once per refresh, so the scan request, the merge and the final status all use the
        // same answer.
        boolean permitted = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        status.postValue(LOADING);
        // Without the permission no scan is asked for, and load skips the scan results.
        if (scan && permitted) wifiManager.startScan();
        database.getQueryExecutor().execute(() -> {
            networks.postValue(load(permitted));
            // Posted after the list; NO_PERMISSION marks a list that holds only saved networks.
            status.postValue(permitted ? LOADED : NO_PERMISSION);
        });
    }

    private List<NetworkModel> load(boolean withScan) {
        List<NetworkModel> list = new ArrayList<>();
        for (NetworkEntity saved : database.getNetworkDao().getAll()) {
            // The SecurityType is read back from the stored ordinal, so reordering the enum
            // changes the meaning of rows already saved; saved rows start at level 0.
            list.add(new NetworkModel(saved.id, saved.bssid, saved.name, SecurityType.values()[saved.type], saved.password, saved.hidden, true, false, false, 0));
        }
        // Without the permission the saved list is returned as it is.
        if (!withScan) return list;
        // getSSID wraps a readable name in double quotes, which is why the scan's SSID is quoted
        // before the comparison.
        String connected = wifiManager.getConnectionInfo().getSSID();
        for (ScanResult result : wifiManager.getScanResults()) {
            // Results with no name, as hidden networks report, are skipped.
            if (result.SSID == null || result.SSID.isEmpty()) continue;
            NetworkModel found = new NetworkModel(0, result.BSSID, result.SSID, NetworkHelper.securityOf(result.capabilities), null, false, false,
                    connected.equals("\"" + result.SSID + "\""), true, result.level);
            // Networks are equal by name: a saved one in range takes the strongest scan result.
            int i = list.indexOf(found);
            // A result replaces the matching entry when that entry is not yet in range or the new
            // result is stronger. With results at -70 and -55 for a saved name, the -70 one joins
            // the saved entry first, then the -55 one replaces it, combined with that entry.
            if (i < 0) list.add(found);
            else if (!list.get(i).isInRange() || result.level > list.get(i).getLevel()) list.set(i, found.combine(list.get(i)));
        }
        return list;
    }

    public void save(NetworkModel network) {
        // Queued on the same executor as load, so the write stays off the main thread.
        database.getQueryExecutor().execute(() -> save(getApplication(), network));
    }

    public void delete(NetworkModel network) {
        // Deleted by id; the table observer then triggers the reload.
        database.getQueryExecutor().execute(() -> database.getNetworkDao().delete(network.getId()));
    }

    /** Inserts a new network or updates a saved one; not on the main thread. */
    public static void save(Context context, NetworkModel network) {
        NetworkEntity entity = new NetworkEntity();
        // The id is copied too, so update finds the existing row; isSavedToDB picks update for
        // saved networks and insert for new ones.
        entity.id = network.getId();
        entity.bssid = network.getBssid();
        entity.name = network.getName();
        entity.type = network.getSecurityType().ordinal();
        entity.password = network.getPassword();
        entity.hidden = network.isHidden();
        NetworkDao dao = NetworksDatabase.getInstance(context).getNetworkDao();
        if (network.isSavedToDB()) dao.update(entity);
        else dao.insert(entity);
    }

    @Override
    protected void onCleared() {
        // Both undo the constructor's registrations; without them the receiver and the observer
        // would keep this view model alive and still calling refresh.
        database.getQueryExecutor().execute(() -> database.getInvalidationTracker().removeObserver(savedObserver));
        getApplication().unregisterReceiver(scanReceiver);
    }
}
