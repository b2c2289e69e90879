/*
 * CoordinatorLayout behavior that shrinks a RoundSignalView and moves it as its dependency scrolls
 * away. The first callback snapshots the child's size and position and the dependency's height.
 * Each later call turns the dependency's offset into a collapse percentage and interpolates size
 * and position linearly from the snapshot toward the values read from attributes.
 */
package com.seltalix.netui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


import attrs.StyleableAttrs;

public class RoundSignalViewBehavior extends CoordinatorLayout.Behavior<View> {

	public int initialHeight;
    public int anchorHeight;
	
	public float collapseOffset;
    public float scrollRange;
    public float heightDelta;
    public float xDelta;
    public float yDelta;
    public int initialX;
    public int initialY;
	public boolean initialized = false;
    public float translationXDelta;
    public float translationYDelta;
    public float viewHeightDelta;

	/**
	 * Creates a new RoundSignalViewBehavior instance with the specified attributes.
	 * @param context Context containing the theme attributes.
	 * @param attrs AttributeSet containing the set of attributes.
	 */
    public RoundSignalViewBehavior(Context context, AttributeSet attrs) {
		// Index 0 is the final size, 1 the collapse offset, and 2 and 3 the final x and y. Any
		// missing value reads as 0.
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.scrollBehavior);
			translationXDelta = a.getDimension(
                    2,
                    0);
			translationYDelta = a.getDimension(
                    3,
                    0);
			viewHeightDelta = a.getDimension(
                    0, 0);
			this.collapseOffset = a.getDimension(
                    1, 0);
			a.recycle();
		}

	}
	
	@Override
    public final boolean onDependentViewChanged(@androidx.annotation.NonNull CoordinatorLayout parent,
                     @androidx.annotation.NonNull View child,
                     @androidx.annotation.NonNull View dependency) {
		RoundSignalView toolbar = (RoundSignalView)child;
		//initialize stuff
		if(!initialized) {
			// The snapshot is taken once, so the child must already be laid out when the
			// dependency first changes. Later layout-param changes do not refresh it.
			initialHeight = toolbar.getHeight();
			initialX = (int)toolbar.getX();
			initialY = (int)toolbar.getY();
			anchorHeight = dependency.getHeight();
			scrollRange = anchorHeight - this.collapseOffset;
			heightDelta = initialHeight - this.viewHeightDelta;
			xDelta = initialX - this.translationXDelta;
			yDelta = initialY - this.translationYDelta;
			initialized = true;
		}
		float translationY = anchorHeight + dependency.getY();
		if(translationY < this.collapseOffset)
			translationY = this.collapseOffset;
		
		// Example: anchorHeight 400 and collapseOffset 100 give scrollRange 300. A dependency at y
		// -150 yields translationY 250 and a factor of 50. The clamp above caps the factor at 100
		// once the dependency has scrolled scrollRange or more.
		float translationFactor = 100.0f * (anchorHeight - translationY) / scrollRange;
		//size and position changes for the current collapse progress
		float adjustTranslationFactor = translationFactor * heightDelta / 100.0f;
		float xTranslationFactor = translationFactor * xDelta / 100.0f;
		float yTranslationFactor = translationFactor * yDelta / 100.0f;
		//adjust height shrink
		ViewGroup.MarginLayoutParams lp =
                (CoordinatorLayout.LayoutParams)toolbar.getLayoutParams();
		// Width follows height to keep the view square. With initialHeight 200 and a final size of
		// 80, a factor of 50 gives 200 - 60 = 140.
		lp.width = lp.height =
                (int)((float)(initialHeight) - adjustTranslationFactor);
		toolbar.setLayoutParams(lp);
		
		//adjust x
		float newX = initialX - xTranslationFactor;
		// Example: initialX 300 and a final x of 40 make xDelta 260, so a factor of 50 places the
		// view at 300 - 130 = 170.
		toolbar.setX(newX);
		
		//adjust y
		float newY = initialY - yTranslationFactor;
		toolbar.setY(newY);
		return true;
	}
	
	@Override
    public final void onDependentViewRemoved(@androidx.annotation.NonNull CoordinatorLayout parent, @androidx.annotation.NonNull View child, @androidx.annotation.NonNull View dependency) {
		RoundSignalView toolbar = (RoundSignalView)child;
	}
}
