/*
 * One preference click listener serves three settings entries, and the type fixed at construction
 * chooses which activity or intent starts. Every click returns true, so the preference's default
 * handling never runs.
 */
package settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import appinfo.AppInfo;

import com.seltalix.wifiheart.R;

import dg.RemoteConfig;

import suite.app.RemoveAdsActivity;
import suite.ui.fragments.MySettingsFregmant;

/** The settings' entries; 0: subscription (the upgrade screen), 1: feedback (an email), 2: footer (the maker's apps). */
public class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final MySettingsFregmant target;
    public final int type;

    public SettingsClickListener(MySettingsFregmant target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
                target.startActivity(new Intent(target.activity, RemoveAdsActivity.class));
                break;
            case 1:
                // SENDTO with a mailto URI limits the chooser to mail apps; the subject carries
                // the app name and its version name.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + target.getString(R.string.feedback_email)));
                mail.putExtra(Intent.EXTRA_SUBJECT, target.getString(R.string.app_name) + " " + AppInfo.getVersionName(target.activity));
                target.startActivity(Intent.createChooser(mail, target.getString(R.string.feedback)));
                break;
            case 2:
                try {
                    // The address is read from the remote settings at click time. If no app can
                    // open it, the exception is caught and the tap does nothing.
                    target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfig.getInstance().settings.getString("our_apps"))));
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
        return true;
    }
}
