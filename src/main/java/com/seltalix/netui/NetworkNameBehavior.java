package com.seltalix.netui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import attrs.StyleableAttrs;

/**
 * Scrolling behavior that fades in the view as the dependency scrolls.
 */
public class NetworkNameBehavior extends CoordinatorLayout.Behavior<View> {

    public int anchorHeight;

	public float collapseOffset;
    public float scrollRange;

	public boolean initialized = false;

	/**
	 * Creates a new NetworkNameBehavior instance
     * with the specified attributes.
	 * @param context Context containing the theme attributes.
	 * @param attrs AttributeSet containing the set of attributes.
	 */
    public NetworkNameBehavior(Context context, AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.scrollBehavior);
			// translation and height deltas are read but not used here
			a.getDimension(2, 0);
			a.getDimension(3, 0);
			a.getDimension(0, 0);
			this.collapseOffset = a.getDimension(1, 0);
			a.recycle();
		}
	}
	
	@Override
    public final boolean onDependentViewChanged(@androidx.annotation.NonNull CoordinatorLayout parent,
                     @androidx.annotation.NonNull View child,
                     @androidx.annotation.NonNull View dependency) {
		LinearLayout toolbar = (LinearLayout)child;
		//initialize stuff
		if(!initialized) {
			toolbar.getHeight();
			toolbar.getX();
			toolbar.getY();
			anchorHeight = dependency.getHeight();
			scrollRange = anchorHeight - this.collapseOffset;
			initialized = true;
		}
		
		float translationY = anchorHeight + dependency.getY();
		if(translationY < this.collapseOffset)
			translationY = this.collapseOffset;
		
		
		//collapse progress in percent
		float adjustTranslationFactor = 100.0f * (anchorHeight - translationY) / scrollRange;
		
		float alpha = adjustTranslationFactor * 1.0f / 100.0f;
		if(adjustTranslationFactor > 50.0f)
			toolbar.setAlpha(alpha);
		else
			toolbar.setAlpha(0.0f);
		return true;
	}
	
	@Override
    public final void onDependentViewRemoved(@androidx.annotation.NonNull CoordinatorLayout parent, @androidx.annotation.NonNull View child, @androidx.annotation.NonNull View dependency) {
		LinearLayout toolbar = (LinearLayout)child;
	}
}
