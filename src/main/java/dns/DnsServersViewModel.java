/*
 * Holds the DNS screen's LiveData and its repository; DnsServerAction callbacks write into these
 * fields and DnsServersObserver reads them.
 */
package dns;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import dnstest.DnsRepository;
import dnstest.TestState;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

import suite.dnsservers.data.DnsServerModel;

/** State of the DNS servers screen. serversLiveData is created by the fragment. */
public class DnsServersViewModel extends AndroidViewModel {
    public final DnsRepository repository;
    public MutableLiveData<List<DnsServerModel>> serversLiveData;
    /** An error message. */
    public final MutableLiveData<String> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressLiveData;
    /** Whether the progress bar shows. */
    public final MutableLiveData<Boolean> progressStateLiveData = new MutableLiveData<>();
    /** When the last test finished. */
    public final MutableLiveData<String> resultLiveData = new MutableLiveData<>();
    /**
     * Starts IDLE, so the menu check never reads null.
     */
    public final MutableLiveData<TestState> testStateLiveData = new MutableLiveData<>(TestState.IDLE);
    /**
     * Holds this screen's subscriptions; onCleared disposes them, so a running test stops
     * reporting.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public DnsServersViewModel(@NonNull Application application) {
        super(application);
        // A new repository per view model, not a shared one.
        repository = new DnsRepository(application);
        // The repository's own LiveData, so progress it posts from the test thread reaches
        // observers of this field.
        progressLiveData = repository.progressLiveData;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
