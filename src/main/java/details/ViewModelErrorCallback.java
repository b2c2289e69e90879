/*
 * Error consumer of load's subscription: for type 0 it logs the failure under the
 * ConnectionDetails tag and posts STATE_ERROR, which makes ConnectionObserver stop the spinner and
 * the loading indicator and show an error toast; other type values do nothing.
 */
package details;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

/** Failure of a view-model task, built as (view model, index): 0 a details reload failed. */
public class ViewModelErrorCallback implements Consumer<Throwable> {
    public final ConnectionDetailsViewModel model;
    public final int type;

    public ViewModelErrorCallback(ConnectionDetailsViewModel model, int type) {
        this.model = model;
        this.type = type;
    }

    @Override
    public void accept(Throwable error) {
        switch (type) {
            case 0:
                Log.w("ConnectionDetails", "reload failed", error);
                model.stateLiveData.postValue(ConnectionDetailsViewModel.STATE_ERROR);
                break;
        }
    }
}
