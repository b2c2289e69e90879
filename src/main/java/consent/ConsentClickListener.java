/*
 * Opens the consent privacy-options form when the settings entry is tapped.
 */
package consent;

import androidx.preference.Preference;

import suite.ui.fragments.MySettingsFregmant;

/** The settings' privacy options entry: opens the consent service's privacy options form. */
public class ConsentClickListener implements Preference.OnPreferenceClickListener {
    public final MySettingsFregmant target;

    public ConsentClickListener(MySettingsFregmant target) {
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        target.consentManager.showPrivacyOptionsForm(target.activity);
        // Returning true marks the click as handled, so the preference does nothing further by
        // default.
        return true;
    }
}
