/*
 * Preference showing three theme radio buttons that read and write a style resource id under the
 * preference key. Binding checks the button matching the stored id, defaulting to blue when
 * nothing is stored. Clicking any button saves its style with an asynchronous apply.
 */
package com.seltalix.netui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.preference.Preference;

import com.seltalix.wifiheart.R;

import androidx.preference.PreferenceViewHolder;

public class ThemePreference extends Preference
        implements View.OnClickListener {

    public ThemePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.theme_preference_dialog);
     }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The row itself is made non-clickable, so taps reach only the radio buttons, which share
        // this object as their listener.
        holder.itemView.setClickable(false);
        RadioButton blueButton =
                (RadioButton)holder.findViewById(R.id.blue_theme_btn);
        RadioButton redButton =
                (RadioButton)holder.findViewById(R.id.red_theme_btn);
        RadioButton greenButton =
                (RadioButton)holder.findViewById(R.id.green_theme_btn);
        blueButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        int appTheme = getSharedPreferences().getInt(getKey(), R.style.AppThemeBlue);
        // A stored id matching none of the three styles leaves every button as the layout set it.
        if(appTheme == R.style.AppThemeBlue)
            blueButton.setChecked(true);
        else if(appTheme == R.style.AppThemeGreen)
            greenButton.setChecked(true);
        else if(appTheme == R.style.AppThemeRed)
            redButton.setChecked(true);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // A click from an unknown view id still saves the blue style.
        int style = R.style.AppThemeBlue;
        if(id == R.id.blue_theme_btn) {
            style = R.style.AppThemeBlue;
        } else if(id == R.id.green_theme_btn) {
            style = R.style.AppThemeGreen;
        } else if(id == R.id.red_theme_btn) {
            style = R.style.AppThemeRed;
        }
        SharedPreferences.Editor prefs =
                this.getSharedPreferences().edit();
        prefs.putInt(getKey(), style);
        prefs.apply();
    }
}
