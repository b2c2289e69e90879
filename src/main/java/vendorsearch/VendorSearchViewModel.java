/*
 * Holds the vendor lookup's LiveData and dependencies for the life of the ViewModel. The
 * VendorRepository is built from the Application rather than an Activity.
 */
package vendorsearch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import data.VendorRepository;
import di.RepositoryHolder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import viewmodel.LookupDependencies;

/** The vendor lookup's state: the vendor found (null when not found) and whether the lookup is over. */
public class VendorSearchViewModel extends AndroidViewModel {
    /**
     * Neither LiveData is created here, so both stay null until something assigns them, and
     * observers can only be attached after that.
     */
    public MutableLiveData<Boolean> scanFinished;
    public MutableLiveData<String> result;
    public final LookupDependencies dependencies;

    public VendorSearchViewModel(@NonNull Application application) {
        super(application);
        dependencies = new LookupDependencies(new CompositeDisposable(),
                new RepositoryHolder(new VendorRepository(application)));
    }

    @Override
    protected void onCleared() {
        // Disposing the shared CompositeDisposable cancels any lookup still running when the
        // ViewModel is cleared, so results never reach a screen that is gone.
        dependencies.disposables.dispose();
    }
}
