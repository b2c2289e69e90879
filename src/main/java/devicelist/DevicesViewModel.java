/*
 * Bridges the shared scanner to the devices screen: the view model registers itself as a listener
 * on the app-wide repository's scanner and turns every update into LiveData posts. Progress is
 * posted on each step; the host list copy, result and last-scan date only when a scan finishes.
 * The LiveData fields start null and are filled in by the fragment, so posts before that are
 * dropped. The listener is removed in onCleared, since the scanner outlives the view model.
 */
package devicelist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import devicestore.DeviceRepository;
import discovery.DeviceScanner;
import discovery.Scanner;

/**
 * Keeps the devices screen's LiveData (created by the fragment on first use) and feeds them from
 * the scanner of the shared repository.
 */
public class DevicesViewModel extends AndroidViewModel implements Scanner.Listener {
    public final DeviceRepository repository;
    public MutableLiveData devicesLiveData;
    public MutableLiveData progressLiveData;
    public MutableLiveData resultLiveData;
    public MutableLiveData lastScanLiveData;
    public MutableLiveData adapterLiveData;

    public DevicesViewModel(Application application) {
        super(application);
        repository = DeviceRepository.get(application);
        // Registration keeps this view model reachable from the scanner until onCleared removes
        // it.
        repository.dataSource.scanner.listeners.add(this);
    }

    @Override
    public void onScanUpdate(boolean finished) {
        DeviceScanner scanner = (DeviceScanner) repository.dataSource.scanner;
        post(progressLiveData, scanner.progress);
        if (finished) {
            // A copy, so observers never see the shared list change under them.
            post(devicesLiveData, new ArrayList<>(Scanner.devices));
            post(resultLiveData, scanner.result);
            post(lastScanLiveData, scanner.lastScanDate);
        }
    }

    /**
     * postValue, not setValue, because updates arrive from scan threads; a null field means the
     * fragment has not created that LiveData yet.
     */
    private static void post(MutableLiveData liveData, Object value) {
        if (liveData != null) {
            liveData.postValue(value);
        }
    }

    @Override
    protected void onCleared() {
        repository.dataSource.scanner.listeners.remove(this);
    }
}
