package com.seltalix.netui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import attrs.StyleableAttrs;

import com.seltalix.wifiheart.R;

/**
 * RoundSignalView class for creating a widget
 * that show current signal as a moving arc and level percentage text.
 */

public class RoundSignalView extends View {
    public int signalColor;
    public int textColor;
    public boolean showText;
    public float strokeWidth;

    public final Paint signalPaint;
    public final Paint textPaint;
    public final Paint backgroundPaint;
    public final Rect clipBounds;

    public float sweepAngle;
    public String levelText;
    public float viewWidth;
    public float viewHeight;
    public int currentLevel;
    public Resources resources;

    public RoundSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = 0;
        sweepAngle = 0;
        levelText = "0%";
        signalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipBounds = new Rect();
        currentLevel = 0;
        // Without attrs the fields keep Java defaults: no text, colours 0 and level 0.
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.roundSignalView);
            // The attribute holds a level in percent. It is parked in sweepAngle, and setLevel at
            // the end converts it to degrees.
            sweepAngle = a.getInteger(2, 0);
            textColor = a.getColor(3, 0);
            //obtain the color by applying theme color to it.
            TypedValue typedValue = new TypedValue();
            int[] attribute = new int[] { android.R.attr.colorAccent };
            TypedArray array = context.obtainStyledAttributes(
                    typedValue.data, attribute);
            int defaultColor = array.getColor(0, 0);
            array.recycle();

            signalColor = a.getColor(1,
                    defaultColor);
            showText = a.getBoolean(0,
                    true);
            a.recycle();
        }
        resources = context.getResources();
        signalPaint.setStyle(Paint.Style.STROKE);
        // Overridden by signalColor when setLevel runs at the end of the constructor.
        signalPaint.setColor(resources.getColor(R.color.m_red));
        backgroundPaint.setColor(resources.getColor(R.color.m_gray));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        if(showText) {
            textPaint.setColor(textColor);
            textPaint.setStyle(Paint.Style.FILL);
        }
        //set level from attributes
        setLevel((int)sweepAngle);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Oval that bounds the arcs.
        RectF oval = new RectF();
        // Inset by half the stroke so the stroke stays inside the width, and shifted down by 10
        // percent of the height.
        oval.set(strokeWidth / 2.0f,
                strokeWidth / 2.0f + 0.1f * viewHeight,
                viewWidth - strokeWidth / 2.0f,
                viewHeight - strokeWidth / 2.0f + 0.1f * viewHeight);
        // Draw background
        float middle = 135.0f;
        // Canvas angles run clockwise from three o'clock, so 270 degrees from 135 leaves the gap
        // at the bottom.
        float coveredPolarCoordArc = 270.0f;
        canvas.drawArc(oval, middle, coveredPolarCoordArc, false, backgroundPaint);
        // Draw user defined arc
        canvas.drawArc(oval, middle, sweepAngle, false, signalPaint);
        //get the canvas clip bounds
        Rect tempRect = clipBounds;
        // clipBounds is reused to avoid allocating in onDraw. Its width and height must be read
        // before getTextBounds overwrites it.
        canvas.getClipBounds(tempRect);
        int cHeight = tempRect.height();
        int cWidth = tempRect.width();
        // Draw the text we show inside circle
        if(showText) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(levelText, 0, levelText.length(), tempRect);
            //given bound we obtain the x and y of the text position and show it
            //in the center of the circle.
            float x = cWidth / 2f - tempRect.width() / 2f - tempRect.left;

            // Subtracting left and bottom cancels the glyph bearing so the text is centred. The
            // extra 10 percent matches the oval shift.
            float y = cHeight / 2f + tempRect.height() / 2f - tempRect.bottom;
            canvas.drawText(levelText, x, y + 0.1f * viewHeight, textPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        float roundCircleStrokeWidthPercent = 12.0f;
        // The stroke is 12 percent of the larger side, e.g. 200 by 150 gives 24 px and a text size
        // of 40.8.
        if(w > h)
            strokeWidth = w / 100.0f * roundCircleStrokeWidthPercent;
        else
            strokeWidth = h / 100.0f * roundCircleStrokeWidthPercent;

        signalPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        if(showText) {
            float textSizeRatioToStrokeParam = 1.7f;
            textPaint.setTextSize(strokeWidth * textSizeRatioToStrokeParam);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * This method adjust the signal level for speedometer-like view.
     */
    public void setLevel(int level) {
        //convert percent to angle
        this.sweepAngle = 2.7f * level;
        //show percentage in the middle
        this.levelText = String.valueOf(level) + "%";
        // 2.7 is 270 / 100, so 100 percent fills the background arc and 50 gives 135 degrees.
        // Levels are not clamped. The paint colour is reapplied on every call.
        this.signalPaint.setColor(this.signalColor);
        // A redraw is requested only when the level changes, so the constructor's setLevel(0)
        // posts none.
        if(level != this.currentLevel) {
            //request a redraw
            postInvalidate();
            currentLevel = level;
        }
    }

    /**
     * Set signal color for manual color change.
     * @param color desired color as integer.
     */
    public void setSignalColor(int color) {
        this.signalColor = color;
        this.signalPaint.setColor(color);
        postInvalidate();
    }
}
