package managers;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the billing library: the store offers the products below with their prices, but
 * no purchase ever completes, so purchased stays false. Only a test's own call may set purchased.
 */
public class SubscriptionManager {
    public boolean subscriptionAvailable = true;
    public final MutableLiveData<Boolean> purchased = new MutableLiveData<>(Boolean.FALSE);
    /** Product id -> price, as the store answers it. */
    public final Map<String, String> prices = new LinkedHashMap<>();

    public SubscriptionManager(Context context) {
        prices.put("remove_ads_monthly", "$0.99");
        prices.put("remove_ads_yearly", "$4.99");
        prices.put("remove_ads_lifetime", "$9.99");
    }

    /** Opens the store's purchase sheet; here it is dismissed at once and nothing is bought. */
    public void purchase(Activity activity, String productId) {
    }
}
