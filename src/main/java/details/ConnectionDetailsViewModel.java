/*
 * Owns the repository and the LiveData it posts into, which ConnectionObserver reads on the main
 * thread. A one-second interval started in the constructor keeps signal, link speed and rates
 * current. load runs a full reload on the io scheduler and reports its progress through
 * stateLiveData. Both subscriptions sit in one CompositeDisposable, which onCleared disposes.
 */
package details;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tasks.RepositoryCallable;

/**
 * The current connection for the details screen: status, addresses, link and signal from the
 * repository, and the state of a reload. Signal, link speed and rates are sampled every second.
 */
public class ConnectionDetailsViewModel extends AndroidViewModel {
    /**
     * Values of stateLiveData: LOADING comes from ViewModelCallback when a reload subscribes, DONE
     * is posted by the repository at the end of a reload, and ERROR comes from
     * ViewModelErrorCallback.
     */
    public static final int STATE_DONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    public final MutableLiveData<ConnectionInfo> statusLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> signalLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConnectionInfo> linkSpeedLiveData = new MutableLiveData<>();
    public final MutableLiveData<ConnectionInfo> ipLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    public final ConnectionDetailsRepository repository;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ConnectionDetailsViewModel(@NonNull Application application) {
        super(application);
        repository = new ConnectionDetailsRepository(application, this);
        // The first tick comes at once and then one each second, on RxJava's computation scheduler
        // rather than the main thread.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(tick -> repository.sample()));
    }

    /** Reads the details now, off the main thread. */
    public void load() {
        // The success value is dropped because the repository has already posted everything; an
        // error posts STATE_ERROR instead.
        disposables.add(Single.fromCallable(new RepositoryCallable(repository, 0))
                .doOnSubscribe(new ViewModelCallback(this, 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new ViewModelErrorCallback(this, 0)));
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }
}
