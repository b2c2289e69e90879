/*
 * Wraps VendorDao.getVendorName in an RxJava Single, so the lookup runs on whatever scheduler the
 * caller subscribes on.
 */
package data;

import android.content.Context;

import com.seltalix.ddf.database.VendorsDatabaseRoom;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

/** Vendor names from the bundled ve1.db. */
public class VendorRepository {
    private final Context context;

    public VendorRepository(Context context) {
        // Only the application context is kept, so a repository that outlives an activity does not
        // keep that activity alive.
        this.context = context.getApplicationContext();
    }

    /** The vendor of an OUI; fails with NoSuchElementException when ve1.db does not know it. Subscribe off the main thread. */
    public Single<String> findVendor(String oui) {
        // A null vendor name makes Maybe.fromCallable complete empty, and toSingle turns that
        // empty completion into the error.
        return Maybe.fromCallable(() -> VendorsDatabaseRoom.getInstance(context).getVendorDao().getVendorName(oui)).toSingle();
    }
}
