/*
 * Reacts to a Boolean LiveData of the settings screen by showing or hiding the consent preference.
 */
package settings;

import androidx.lifecycle.Observer;

import suite.ui.fragments.MySettingsFregmant;

/** Observers of the settings screen; 1: privacy options required -> the consent entry shows. */
public class SettingsObserver implements Observer<Boolean> {
    public final int type;
    public final MySettingsFregmant target;

    public SettingsObserver(int type, MySettingsFregmant target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onChanged(Boolean value) {
        // Only type 1 has an action; every other type ignores changes.
        switch (type) {
            case 1:
                target.consentPreference.setVisible(value);
                break;
        }
    }
}
