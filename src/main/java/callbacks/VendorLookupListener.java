/*
 * Passes a vendor lookup's success or failure on to VendorSearchViewModel's LiveData.
 */
package callbacks;

import vendorsearch.VendorSearchViewModel;

/** Takes a vendor lookup's outcome into the view model: the vendor, or null when none was found. */
public class VendorLookupListener {
    public final VendorSearchViewModel model;

    public VendorLookupListener(VendorSearchViewModel model) {
        this.model = model;
    }

    public void onSuccess(String vendor) {
        model.result.setValue(vendor);
        // result is set before scanFinished, so an observer of scanFinished reads the outcome
        // already in place. Both calls use setValue, so they must run on the main thread.
        model.scanFinished.setValue(true);
    }

    public void onError(Throwable error) {
        model.result.setValue(null);
        model.scanFinished.setValue(true);
    }
}
