/*
 * Fills the product buttons from the subscription manager once, at creation, and forwards taps to
 * it. Its purchased LiveData then drives every button's subscribed state.
 */
package suite.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.netui.CartButton;
import com.seltalix.wifiheart.R;

import lg.BaseActivity;
import managers.SubscriptionManager;

/**
 * The upgrade screen: one CartButton per product (its id is the button's tag) with the store's
 * price; a tap starts that purchase. Bought products show as subscribed.
 */
public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {
    public SubscriptionManager subscriptionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        setTitle(R.string.remove_ads);
        subscriptionManager = new SubscriptionManager(this);
        ViewGroup products = findViewById(R.id.products);
        // Every child of products must be a CartButton whose tag is a product id String, or the
        // casts throw.
        for (int i = 0; i < products.getChildCount(); i++) {
            CartButton button = (CartButton) products.getChildAt(i);
            button.setPriceText(subscriptionManager.prices.get((String) button.getTag()));
            button.setOnClickListener(this);
        }
        subscriptionManager.purchased.observe(this, paid -> {
            // The same paid flag goes to every button, not one flag per product.
            for (int i = 0; i < products.getChildCount(); i++) {
                ((CartButton) products.getChildAt(i)).setSubscribed(paid);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tapped button's tag names the product to buy.
        subscriptionManager.purchase(this, (String) view.getTag());
    }
}
