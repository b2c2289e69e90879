package com.seltalix.netui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import attrs.StyleableAttrs;

/**
 * Scrolling behavior that fades out the view as the dependency scrolls.
 */
public class ActionBarBehavior extends CoordinatorLayout.Behavior<View> {

    public int anchorHeight;

	/**
	 * Read from attribute index 1. The dependency's bottom edge is never taken below this value,
	 * so it marks full collapse.
	 */
	public float collapseOffset;
    public float scrollRange;
    public boolean initialized = false;

	/**
	 * Creates a new ActionBarBehavior instance with the specified attributes.
	 * @param context Context containing the theme attributes.
	 * @param attrs AttributeSet containing the set of attributes.
	 */
    public ActionBarBehavior(Context context, AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.scrollBehavior);
			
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
		ViewGroup toolbar = (ViewGroup)child;
		//initialize stuff
		if(!initialized) {
			toolbar.getHeight();
			toolbar.getX();
			toolbar.getY();
			anchorHeight = dependency.getHeight();
			scrollRange = anchorHeight - this.collapseOffset;
			
			initialized = true;
		}
		
		// This is the dependency's bottom edge in parent coordinates. E.g. anchorHeight 400,
		// collapseOffset 100 and dependency Y -150 give 250, progress 50 and alpha 0.5.
		float translationY = anchorHeight +
                dependency.getY();
		if(translationY < this.collapseOffset)
			translationY = this.collapseOffset;
		
		
		//collapse progress in percent
		float adjustTranslationFactor = 100.0f *
                (anchorHeight - translationY) / scrollRange;
		
		float alpha = (100.0f - adjustTranslationFactor) * 1.0f / 100.0f;
		toolbar.setAlpha(alpha);
		// The view is hidden only at 100 percent. If scrollRange is zero, the division above
		// yields infinity or NaN.
		if(adjustTranslationFactor >= 100.0f)
			toolbar.setVisibility(View.GONE);
		else
			toolbar.setVisibility(View.VISIBLE);
		return true;
	}
	
	@Override
    public final void onDependentViewRemoved(@androidx.annotation.NonNull CoordinatorLayout parent, @androidx.annotation.NonNull View child, @androidx.annotation.NonNull View dependency) {
		ViewGroup toolbar = (ViewGroup)child;
	}
}
