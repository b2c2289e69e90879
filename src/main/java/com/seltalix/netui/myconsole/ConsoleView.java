package com.seltalix.netui.myconsole;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import b.ScrollRunnable;

import com.seltalix.wifiheart.R;

import wifi.NetworkTarget;

import java.util.ArrayList;

import k1.TypingEventHandler;

import io.reactivex.rxjava3.schedulers.Schedulers;

import attrs.StyleableAttrs;

import p4.Action;
import p4.ConsoleLine;
import p4.FadeInListener;
import p4.OutputListener;
import p4.ScrollableContainer;
import p4.TypewriterTextView;

import p6.ConsoleLineFactory;

import pa.ActionWrapper;

import io.reactivex.rxjava3.core.Maybe;

import xg.CompletionCallback;
import xg.DnsProbe;
import xg.DnsProbeTask;
import xg.ProbeContext;
import xg.ProbeListener;
import xg.ProbeTask;
import xg.StepCallback;

import yg.ConsoleFragment;
import yg.ConsoleOutput;

/**
 * Vertical console that shows queued ConsoleLines one at a time inside a scroll container, and
 * keeps a plain-text copy of everything shown in output.
 */
public class ConsoleView extends LinearLayout {
    public float textSize;
    public final Context context;
    @ColorInt
    public int backgroundColor;

    @ColorInt
    public int headColor;
    @ColorInt
    public int bodyColor;
    @ColorInt
    public int errorColor;
    /**
     * Fade-in length in milliseconds. It is read when each faded line starts, so a change affects
     * only later lines.
     */
    public long fadeInDuration = 300L;
    /**
     * Lines are never removed; currentIndex marks the next one to show, so the list only grows.
     */
    public ArrayList pendingLines;
    public int currentIndex = 0;
    public String commandHeadString = "";
    public StringBuilder output;
    public ScrollableContainer scrollView;
    public OutputListener typingListener;
    public LinearLayout outputLayout;
    /**
     * True while a line is being shown; enqueue starts showNext only when this is false.
     */
    public boolean processing = false;
    /**
     * Set by clearOutput when it removes views, and reset at the start of every line in showNext.
     */
    public boolean deferred = false;

    public ConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.consoleView);
            // Size is read in pixels, with 12 px as the fallback; without attrs, textSize stays 0.
            this.textSize = typedArray.getDimensionPixelSize(0, 12);
            typedArray.recycle();
        }


        this.output = new StringBuilder();

        // One TypedValue is reused, so each colour is copied out right after its own resolve call.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.consoleBackgroundColor, typedValue, true);
        this.backgroundColor= typedValue.data;
        this.setBackgroundColor(backgroundColor);

        theme.resolveAttribute(R.attr.consoleHeadColor, typedValue, true);
        this.headColor = typedValue.data;

        theme.resolveAttribute(R.attr.consoleBodyColor, typedValue, true);
        this.bodyColor = typedValue.data;

        theme.resolveAttribute(R.attr.consoleErrorColor, typedValue, true);
        this.errorColor = typedValue.data;


        this.outputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams outputLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Margins are raw pixels, not dp.
        outputLayoutParams.setMargins(4, 4, 4, 4);
        outputLayout.setLayoutParams(outputLayoutParams);
        outputLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollableContainer(context);
        scrollView.setScrollable(true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutParams scrollViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        scrollView.setLayoutParams(scrollViewParams);
        scrollView.addView(outputLayout);
        this.addView(scrollView);

        this.pendingLines = new ArrayList<>();
    }


    /**
     * Starts output only if nothing is in progress; otherwise the line waits behind currentIndex.
     */
    public final void enqueue(ConsoleLine line) {
        this.pendingLines.add(line);
        if (!this.processing) {
            showNext();
        }
    }


    /**
     * Clears the recorded text and the views, but pendingLines and currentIndex stay, so later
     * enqueues continue after the last shown line.
     */
    public final void clearOutput() {
        this.output = new StringBuilder();
        if (outputLayout.getChildCount() > 0) {
            deferred = true;
            outputLayout.removeAllViews();
        }
    }

    /**
     * Runs the step attached to a shown line. For a line with no action, it tells typingListener
     * that output finished.
     */
    public final void runAction(ConsoleLine line) {
        Action action = line.action;
        if (action != null) {
            // Any non-null action must be an ActionWrapper, or this cast throws.
            ActionWrapper wrapper = (ActionWrapper) action;
            Object target = wrapper.target;
            switch (wrapper.type) {
                case 0: {
                    // DNS step: report it and start the DNS probe in the background
                    ProbeContext probe = ((StepCallback) target).owner;
                    ((ConsoleFragment) probe.listener).markStep(R.id.step4);
                    ConsoleOutput consoleOutput = (ConsoleOutput) probe.listener;
                    ConsoleLine dnsLine = ConsoleLineFactory.fromResource(R.string.console_dns, 12, true);
                    consoleOutput.printLine(dnsLine);
                    DnsProbe dnsProbe = new DnsProbe(probe.context);
                    CompositeDisposable disposables = probe.disposables;
                    dnsProbe.listener = new ProbeListener(probe, 1);
                    DnsProbeTask task = new DnsProbeTask(dnsProbe, 0);
                    Maybe single = Maybe.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    DnsProbeTask onSuccess = new DnsProbeTask(dnsProbe, 1);
                    DnsProbeTask onError = new DnsProbeTask(dnsProbe, 2);
                    CompletionCallback onComplete = new CompletionCallback(dnsProbe, 2);
                    Disposable observer = single.subscribe(onSuccess, onError, onComplete);
                    // The observer joins the disposables of the probe that started this step.
                    disposables.add(observer);
                    break;
                }
                default: {
                    // First step: announce the network and start analysing it in the background
                    ProbeContext probe = (ProbeContext) target;
                    Object[] formatArgs = new Object[1];
                    NetworkTarget networkTarget = probe.target;
                    formatArgs[0] = networkTarget.network.name;
                    Context probeContext = probe.context;
                    String analyzingText = probeContext.getString(R.string.console_analyzing_network, formatArgs);
                    ConsoleOutput consoleOutput = (ConsoleOutput) probe.listener;
                    ConsoleLine analyzingLine = ConsoleLineFactory.fromText(0, analyzingText, true);
                    consoleOutput.printLine(analyzingLine);
                    ((ConsoleFragment) probe.listener).markStep(R.id.step1);
                    // A new ProbeContext for the same context and network; its listener is a
                    // StepCallback built from the current probe.
                    ProbeContext nextProbe = new ProbeContext(probeContext, networkTarget);
                    CompositeDisposable disposables = probe.disposables;
                    nextProbe.listener = new StepCallback(probe, 0);
                    ProbeTask task = new ProbeTask(nextProbe, 0);
                    Maybe single = Maybe.fromCallable(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    ProbeTask onSuccess = new ProbeTask(nextProbe, 1);
                    ProbeTask onError = new ProbeTask(nextProbe, 2);
                    CompletionCallback onComplete = new CompletionCallback(nextProbe, 0);
                    Disposable observer = single.subscribe(onSuccess, onError, onComplete);
                    disposables.add(observer);
                    break;
                }
            }

        } else {
            // Tag -1 marks a line whose end is not reported.
            if (line.tag == -1)
                return;
            if (this.typingListener != null) {
                typingListener.onOutputFinished();
            }
        }
    }

    /**
     * Shows the line at currentIndex, if any, and does nothing once every queued line is shown.
     */
    public final void showNext() {
        if (currentIndex < pendingLines.size()) {
            ConsoleLine line = (ConsoleLine) pendingLines.get(currentIndex);
            // textRes -1 means the line carries literal text instead of a string resource.
            String lineString = (line.textRes != -1) ?
                    getResources().getString(line.textRes) : line.text;

            if (line.withHead) {
                this.output.append(this.commandHeadString)
                        .append(lineString)
                        .append("\n");
            } else {
                this.output.append(lineString)
                        .append("\n");
            }

            // Stays true until the line is done. An outputType other than 0, 1 or 2 adds only an
            // empty row and never clears it, so later enqueues do not start.
            this.processing = true;
            this.deferred = false;
            String outString = (line.textRes != -1) ?
                    getResources().getString(line.textRes) : line.text;

            // 10-13 select a theme colour, any other value is used as the colour itself
            int color;
            switch (line.color) {
                case 10:
                    color = this.backgroundColor;
                    break;
                case 11:
                    color = this.headColor;
                    break;
                case 12:
                    color = this.bodyColor;
                    break;
                case 13:
                    color = this.errorColor;
                    break;
                default:
                    color = line.color;
            }

            // Each line gets its own horizontal row. Only lines with a head put their text into
            // it; others add the text directly under outputLayout, after the empty row.
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(layoutParams);
            outputLayout.addView(layout);

            if (line.withHead) {
                TextView headerTextView = new TextView(context);
                headerTextView.setText(this.commandHeadString);
                headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
                headerTextView.setTextColor(headColor);
                layout.addView(headerTextView);
            }

            TextView textView = new TextView(context);
            textView.setText(outString);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            textView.setTextColor(color);

            // 0: shown at once, 1: faded in, 2: typed out
            switch (line.outputType) {
                case 0:
                    if (!line.withHead) {
                        outputLayout.addView(textView);
                    } else {
                        layout.addView(textView);
                    }

                    // Advances only when clearOutput has not run since deferred was reset above.
                    if (!this.deferred) {
                        this.processing = false;
                        this.currentIndex++;
                        // Recursing before runAction means a run of instant lines is all shown
                        // first. Their actions then run last line first, with one stack frame per
                        // line.
                        this.showNext();
                        // Posted, so the scroll runs after this call returns and the new views are
                        // in place.
                        scrollView.post(new ScrollRunnable(this, 19));
                        this.runAction(line);
                    }
                    break;
                case 1:
                    Animation fadeInAnimation =
                            AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    fadeInAnimation.setDuration(this.fadeInDuration);
                    fadeInAnimation.setStartOffset(0L);

                    if (!line.withHead) {
                        outputLayout.addView(textView);
                    } else {
                        layout.addView(textView);
                    }

                    scrollView.post(new ScrollRunnable(this, 19));
                    fadeInAnimation.setAnimationListener(
                            new FadeInListener(this, line));

                    textView.startAnimation(fadeInAnimation);
                    break;
                case 2:
                    TypewriterTextView typewriterTextView = new TypewriterTextView(context);
                    typewriterTextView.setText(outString);
                    typewriterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
                    typewriterTextView.setTextColor(color);


                    if (!line.withHead) {
                        outputLayout.addView(typewriterTextView);
                    } else {
                        layout.addView(typewriterTextView);
                    }

                    scrollView.post(new ScrollRunnable(this, 19));

                    // restart typing from the first character
                    typewriterTextView.fullText = outString;
                    typewriterTextView.charIndex = 0;
                    typewriterTextView.setText("");
                    Handler handler = typewriterTextView.handler;
                    ScrollRunnable typeRunnable = typewriterTextView.typeRunnable;
                    // Drops any pending typing step first, so the runnable is never queued twice.
                    handler.removeCallbacks(typeRunnable);
                    // The first character uses the delay the view had before
                    // setCharacterDelay(50L) below.
                    handler.postDelayed(typeRunnable, typewriterTextView.characterDelay);
                    typewriterTextView.setCharacterDelay(50L);

                    typewriterTextView.setTypingListener(
                            new TypingEventHandler(this, 3, line));
                    break;

            }
        }
    }

    public String getText() {
        return this.output.toString();
    }

    public void setCommandHeadString(String commandHead) {
        this.commandHeadString = commandHead;
    }

    public void setFadeInAnimationDuration(long duration) {
        this.fadeInDuration = duration;
    }


    public void setTypingListener(OutputListener listener) {
        this.typingListener = listener;
    }
}
