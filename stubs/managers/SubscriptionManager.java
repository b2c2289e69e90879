package managers;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for the billing library: no subscription is offered and nothing is ever bought, so
 * purchased stays false. Only a test's own call may set purchased.
 */
public class SubscriptionManager {
    public boolean subscriptionAvailable = false;
    public final MutableLiveData<Boolean> purchased = new MutableLiveData<>(Boolean.FALSE);

    public SubscriptionManager(Context context) {
    }
}
