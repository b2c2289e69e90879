/*
 * onCreate has CustomApplication prepare and configure the activity before the superclass runs,
 * then publishes whether ads should show. That is true only when the ad config has ads enabled and
 * the subscription is not known to be purchased.
 */
package lg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import ads.AdLoader;
import analytics.Analytics;
import managers.SubscriptionManager;
import suite.CustomApplication;

/** Base of the app's own screens besides the main one: theme, ads state and analytics. */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set before onCreate by a screen that rebuilds its content on every creation: saved state
     * (its fragments) is then not restored, so a recreation starts the screen afresh.
     */
    public boolean useRetainedState;
    /** Whether ads show on this screen (not for premium users). */
    public final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomApplication.prepareActivity(this);
        CustomApplication.configureActivity(this);
        super.onCreate(useRetainedState ? null : savedInstanceState);
        // An unknown purchase state (null) counts as not premium, so ads stay on until a purchase
        // is confirmed.
        boolean premium = Boolean.TRUE.equals(new SubscriptionManager(this).purchased.getValue());
        stateLiveData.setValue(new AdLoader.Config().enabled && !premium);
    }

    public void logEvent(String name, String value) {
        Analytics.logEvent(name, value);
    }
}
