/*
 * An RxJava Consumer that sets each value it receives on a MutableLiveData; only type 4 does
 * anything.
 */
package observers;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;

/** Publishes each value it gets. 4: on the main thread. */
public class LiveDataConsumer implements Consumer<Object> {
    public final MutableLiveData target;
    public final int type;

    public LiveDataConsumer(MutableLiveData target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        switch (type) {
            case 4:
                // setValue throws off the main thread, so the stream must deliver on the main
                // thread for this type.
                target.setValue(value);
                break;
        }
    }
}
