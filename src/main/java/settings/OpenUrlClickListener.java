/*
 * Navigates to the browser destination with the url given at construction. Both types behave the
 * same, and any other type only consumes the click.
 */
package settings;

import androidx.preference.Preference;

import directions.BrowserDirections;

import suite.ui.fragments.MySettingsFregmant;

/** The settings' links, opened in the in-app browser; 0: privacy policy, 1: licence. */
public class OpenUrlClickListener implements Preference.OnPreferenceClickListener {
    public final MySettingsFregmant target;
    public final String url;
    public final int type;

    public OpenUrlClickListener(MySettingsFregmant target, String url, int type) {
        this.target = target;
        this.url = url;
        this.type = type;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
            case 1:
                target.activity.navController.navigate(new BrowserDirections(url, null));
                break;
        }
        // True tells the preference the click is handled, so its own default action does not run.
        return true;
    }
}
