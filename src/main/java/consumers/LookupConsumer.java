/*
 * Routes an RxJava callback to a VendorLookupListener. The int fixed at construction chooses the
 * role, so one instance serves as the success consumer and another as the error consumer of the
 * same lookup.
 */
package consumers;

import callbacks.VendorLookupListener;
import io.reactivex.rxjava3.functions.Consumer;

/** Hands a vendor lookup's outcome to its listener: 0 the vendor, 1 the error. */
public class LookupConsumer implements Consumer<Object> {
    public final VendorLookupListener target;
    public final int type;

    public LookupConsumer(VendorLookupListener target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 0:
                target.onSuccess((String) value);
                break;
            case 1:
                target.onError((Throwable) value);
                break;
        }
    }
}
