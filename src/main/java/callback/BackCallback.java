/*
 * Handles back presses in one shared class, with index choosing the handler and target holding its
 * owner. Every index currently goes to the main activity's handler.
 */
package callback;

import androidx.activity.OnBackPressedCallback;

import suite.core.presentation.activities.MainActivity;

/** Back press handlers. */
public class BackCallback extends OnBackPressedCallback {
    public final int index;
    public final Object target;

    /**
     * The callback takes part in back handling only while enabled.
     */
    public BackCallback(int index, Object target, boolean enabled) {
        super(enabled);
        this.index = index;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (index) {
            default: { // MainActivity: back through the navigation stack, then leave
                MainActivity activity = (MainActivity) target;
                // popBackStack returns false when there is nothing left to pop, and only then does
                // the activity finish.
                if (!activity.navController.popBackStack()) {
                    activity.finish();
                }
                break;
            }
        }
    }
}
