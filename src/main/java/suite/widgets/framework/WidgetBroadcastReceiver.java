/*
 * Handles the result broadcast of a widget pin request: when the intent carries extras, it sends
 * the user to the home screen and shows a short toast saying the widget was pinned. Intents
 * without extras are ignored.
 */
package suite.widgets.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.seltalix.wifiheart.R;

public class WidgetBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			// Go back to the home screen so the newly pinned widget is visible
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.addCategory("android.intent.category.HOME");
			// 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from the
			// application context of a receiver.
			launchIntent.addFlags(268435456);
			context.getApplicationContext().startActivity(launchIntent);
			Toast.makeText(context.getApplicationContext(), R.string.widget_pinned, 0).show();
		}
	}
}
