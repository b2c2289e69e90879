package suite.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltalix.wifiheart.R;

import managers.SubscriptionManager;

/** The upgrade screen. The billing stand-in offers no subscription, so it says so. */
public class RemoveAdsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText(new SubscriptionManager(this).subscriptionAvailable ? R.string.remove_ads : R.string.subscription_unavailable);
        setContentView(text);
        setTitle(R.string.remove_ads);
    }
}
