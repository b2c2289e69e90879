package com.seltalix.netui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import attrs.StyleableAttrs;

/**
 * Scrolling behavior that shrinks the view's height as the dependency scrolls.
 */
public class BackgroundBehavior extends CoordinatorLayout.Behavior<View> {

	public int initialHeight;
    public int anchorHeight;
	
	public float collapseOffset;
    public float heightScale;
    public float minHeightDelta;
	public float scrollRange;
    public boolean initialized = false;

	/**
	 * Creates a new BackgroundBehavior instance with the specified attributes.
	 * @param context Context containing the theme attributes.
	 * @param attrs AttributeSet containing the set of attributes.
	 */
    public BackgroundBehavior(Context context, AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.scrollBehavior);
			// translation deltas are read but not used here
			a.getDimension(2, 0);
			a.getDimension(3, 0);
			// Attribute index 0 ends up as the view's height at full collapse, since heightScale
			// removes everything above it.
			this.minHeightDelta = a.getDimension(0, 0);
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
			// Captured before any shrinking, so every later call scales from the original height,
			// not the already reduced one.
			initialHeight = toolbar.getHeight();
			toolbar.getX();
			toolbar.getY();
			anchorHeight = dependency.getHeight();
			scrollRange = anchorHeight - this.collapseOffset;
			heightScale = initialHeight - this.minHeightDelta;
			initialized = true;
		}
		float translationY = anchorHeight +
                dependency.getY();
		if(translationY < this.collapseOffset)
			translationY = this.collapseOffset;
		
		// E.g. initialHeight 600 and minHeightDelta 200 give heightScale 400. At 50 percent
		// progress 200 is removed and the height becomes 400.
		float translationFactor = 100.0f *
                (anchorHeight - translationY) / scrollRange;
		//height to remove for the current collapse progress
		float adjustTranslationFactor = translationFactor * heightScale /
                100.0f;
		
		//adjust height shrink
		ViewGroup.MarginLayoutParams lp =
                (CoordinatorLayout.LayoutParams)toolbar.getLayoutParams();
		// The cast truncates toward zero. The layout params must be of type d_2, or the cast above
		// throws.
		lp.height = (int)((float)(initialHeight) - adjustTranslationFactor);
		toolbar.setLayoutParams(lp);
		return true;
	}
	
	@Override
    public final void onDependentViewRemoved(@androidx.annotation.NonNull CoordinatorLayout parent, @androidx.annotation.NonNull View child, @androidx.annotation.NonNull View dependency) {
		ViewGroup toolbar = (ViewGroup)child;
	}
}
