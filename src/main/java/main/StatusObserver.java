/*
 * Writes every value of the observed status to the debug log under the MainActivity tag, with no
 * other effect.
 */
package main;

import android.util.Log;

import androidx.lifecycle.Observer;

/** Logs the activity's status. */
public class StatusObserver implements Observer<Object> {
    @Override
    public void onChanged(Object status) {
        Log.d("MainActivity", "status: " + status);
    }
}
