/*
 * Compound button that inflates the cart_btn layout into itself and keeps references to its title,
 * price and offer views. Styled attributes supply the initial title, price, offer flag and card
 * color, which the constructor pushes through the same setters callers use. setSubscribed switches
 * between a disabled, half-transparent "subscribed" state and the normal price display, which it
 * restores from the stored price text.
 */
package com.seltalix.netui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import attrs.StyleableAttrs;

import com.seltalix.wifiheart.R;

public class CartButton extends FrameLayout {

    public boolean hasOffer;
    public int cardBackgroundColor;

    public String title;
    public String priceText;
    public TextView priceView;
    public TextView titleView;
    public View offerView;

    public View cartView;

    public void setOffer(boolean offer) {
        this.hasOffer = offer;
        if(offer)
            offerView.setVisibility(VISIBLE);
        else
            offerView.setVisibility(GONE);
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
        priceView.setText(priceText);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Subscribing overwrites only the displayed price. priceText keeps the last value given to
     * setPriceText, so unsubscribing can put it back.
     */
    public void setSubscribed(boolean subscribed) {
        if(subscribed) {
            priceView.setText(R.string.subscribed);
            setClickable(false);
            setAlpha(0.5f);
        } else {
            setClickable(true);
            setAlpha(1.0f);
            setPriceText(priceText);
        }
    }

    public CartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cartView = View.inflate(context, R.layout.cart_btn, this);
        offerView = cartView.findViewById(R.id.offer);
        titleView = cartView.findViewById(R.id.title);
        priceView = cartView.findViewById(R.id.price);
        // Without attributes the inflated layout keeps its own texts and visibility, and title and
        // priceText stay null.
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.cartButton);
            this.title = a.getString(3);
            this.priceText = a.getString(2);
            this.hasOffer = a.getBoolean(1, false);
            // An unset background color falls back to black.
            this.cardBackgroundColor = a.getColor(0,
                    android.graphics.Color.BLACK);
            a.recycle();
            CardView cardView = cartView.findViewById(R.id.cart_item);
            cardView.setCardBackgroundColor(cardBackgroundColor);
            setTitle(this.title);
            setPriceText(this.priceText);
            setOffer(this.hasOffer);

        }
     }
}
