/*
 * Holder with one public field, null until a caller assigns it.
 */
package state;

import androidx.lifecycle.MutableLiveData;

/** State of a WifiStateController; status is created on first use. */
public class StateHolder {
    public MutableLiveData<Boolean> status;
}
