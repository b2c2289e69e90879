/*
 * Called through doOnSubscribe when load subscribes, before the repository work starts on the io
 * scheduler; the disposable it receives is ignored, and other type values do nothing.
 */
package details;

import io.reactivex.rxjava3.functions.Consumer;

/** Start of a view-model task, built as (view model, index): 1 a details reload is loading. */
public class ViewModelCallback implements Consumer<Object> {
    public final ConnectionDetailsViewModel model;
    public final int type;

    public ViewModelCallback(ConnectionDetailsViewModel model, int type) {
        this.model = model;
        this.type = type;
    }

    @Override
    public void accept(Object disposable) {
        switch (type) {
            case 1:
                model.stateLiveData.postValue(ConnectionDetailsViewModel.STATE_LOADING);
                break;
        }
    }
}
