package managers;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for the user-consent SDK: no consent form is required here and no privacy options
 * are offered.
 */
public class ConsentManager {
    public static ConsentManager instance;
    public final MutableLiveData<Boolean> privacyOptionsRequired = new MutableLiveData<>(Boolean.FALSE);

    public ConsentManager(Activity activity) {
    }

    public void checkConsent(Activity activity) {
        privacyOptionsRequired.setValue(Boolean.FALSE);
    }

    /** Shows the consent service's privacy options form; none is required here, so nothing shows. */
    public void showPrivacyOptionsForm(Activity activity) {
    }
}
