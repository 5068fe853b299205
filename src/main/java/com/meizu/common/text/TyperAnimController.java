/*
 * Turns text fed in through append into a typing animation: typeRunnable, re-posted on a Handler,
 * moves one character at a time through fullText, either appending plain characters or
 * re-rendering the typed prefix with Markwon. Each newly shown character gets an AnimatorSet whose
 * animators write per-position color, blur and alpha spans into three concurrent maps. A
 * TyperManager frame callback, registered while any set runs, strips those span types from the
 * text, re-applies the maps, and publishes the result through OutputCallback. When typing runs out
 * of text, flushRunnable reports the finished text to the TypingListener.
 */
package com.meizu.common.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import io.noties.markwon.Markwon;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Predicate;

import typer.AlphaSpan;
import typer.TypingListener;

public class TyperAnimController implements TyperManager.FrameCallback {
    // Markdown syntax characters that are rendered without a typing delay of their own
    public static final String[] IGNORED_CHARS = {"*", "#", "-", " "};
    /**
     * Color a character settles on after its highlight phase; it is the end color of the highlight
     * animator.
     */
    public final int baseColor;
    public final ArgbEvaluator argbEvaluator;
    /**
     * Current animated span per character index in text; animators overwrite entries and
     * applySpans copies them onto the text each frame.
     */
    public final ConcurrentMap<Integer, ForegroundColorSpan> colorSpans;
    public final ConcurrentMap<Integer, MaskFilterSpan> blurSpans;
    public final ConcurrentMap<Integer, AlphaSpan> alphaSpans;
    /**
     * Set when a color span is removed, so onFrame does one more pass after the maps empty and the
     * removed span really leaves the text.
     */
    public boolean needsRebuild;

    /**
     * Running set per character index; when the last one ends, a final applySpans runs and the
     * frame callback is dropped.
     */
    public final ConcurrentMap<Integer, AnimatorSet> animators;
    /**
     * All raw text appended so far, without prefixText; typing indexes into it.
     */
    public String fullText;
    public final OutputCallback outputCallback;
    /**
     * One past the character being typed: character i is handled on the tick where currIndex is i
     * + 1, so the tick with 0 shows nothing.
     */
    public int currIndex;
    public int typeDelay;
    /**
     * Index in the rendered markdown of the last character animated by the ignored-character
     * branch, used by animateCharAt to skip animating it twice.
     */
    public int lastMarkWrapLength;
    /**
     * Whether the typed text is inside an open "**" run, toggled each time the two characters
     * before currIndex are "**".
     */
    public boolean bold;
    /**
     * Offset in fullText where markdown rendering starts; setStartIndex moves currIndex there too.
     */
    public int startIndex;
    public String prefixText;
    /**
     * Holds the blurRadius constructor argument, the radius the blur animation starts from.
     */
    public float startAlpha;
    public final Handler handler;
    public int textColor;
    public int highlightColor;
    /**
     * red, green and blue are cached from textColor by updateRgb and give the color animator its
     * RGB while only alpha changes.
     */
    public int red;
    public int green;
    public int blue;
    public Markwon markwon;
    public boolean markdownEnabled;
    /**
     * Text being built: plain mode appends to it, markdown mode replaces it in setText; span
     * positions index into it.
     */
    public SpannableStringBuilder text = new SpannableStringBuilder();
    public SpanFilter spanFilter;
    public TypingListener typingListener;
    /**
     * frameTime of the last frame that ran onFrame, used to throttle to one pass per typeDelay.
     */
    public long lastFrameTime;
    /**
     * True from startTyping until typeRunnable finds no more text; append checks it before API Q.
     */
    public boolean started;

    public interface OutputCallback {
        void onOutput(Spanned spanned);
    }

    /**
     * Positions at or past the text end are skipped, as a rendered markdown text can be shorter
     * than a recorded index.
     */
    private void applyColorSpan(Integer position) {
        ForegroundColorSpan span = this.colorSpans.get(position);
        if (span != null && this.text.length() > position.intValue()) {
            this.text.setSpan(span, position, position.intValue() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyBlurSpan(Integer position) {
        if (this.text.length() > position.intValue()) {
            MaskFilterSpan span = this.blurSpans.get(position);
            if (span != null) {
                this.text.setSpan(span, position, position.intValue() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Unlike the color and blur spans this one is INCLUSIVE_INCLUSIVE, so text inserted at either
     * edge of the character before the next pass falls inside it.
     */
    private void applyAlphaSpan(Integer position) {
        if (this.text.length() > position.intValue()) {
            AlphaSpan span = this.alphaSpans.get(position);
            if (span != null) {
                this.text.setSpan(span, position, position.intValue() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Maps the 0 to 1 fraction to an alpha byte on the textColor RGB, e.g. 0.5 gives (int) 127.5 =
     * 127.
     */
    private void updateColorAlpha(int position, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            putColorSpanAlpha(position, (int) (((Float) value).floatValue() * 255.0f));
        }
    }

    private void updateBlurRadius(int position, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            putBlurSpan(position, ((Float) value).floatValue());
        }
    }

    /**
     * Second color phase: goes from highlightColor to baseColor over the animator's fraction.
     */
    private void updateHighlightColor(int position, ValueAnimator animation) {
        putColorSpan(position, evaluateColor(animation.getAnimatedFraction(), this.highlightColor, this.baseColor));
    }

    private void updateAlpha(int position, ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (value instanceof Float) {
            putAlphaSpan(position, ((Float) value).floatValue());
        }
    }

    /**
     * First color phase: goes from textColor to highlightColor.
     */
    private void updateFadeColor(int position, ValueAnimator animation) {
        putColorSpan(position, evaluateColor(animation.getAnimatedFraction(), this.textColor, this.highlightColor));
    }

    /**
     * Falls back to endColor if the evaluator gives anything but an Integer.
     */
    public final int evaluateColor(float fraction, int startColor, int endColor) {
        Object eval = this.argbEvaluator.evaluate(fraction, Integer.valueOf(startColor), Integer.valueOf(endColor));
        if (eval instanceof Integer) {
            return ((Integer) eval).intValue();
        }
        return endColor;
    }

    /**
     * Replaces a null prefixText with "" in the field itself before joining it to fullText.
     */
    public String getPrefixedText() {
        this.prefixText = this.prefixText == null ? "" : this.prefixText;
        return this.prefixText + this.fullText;
    }

    /**
     * Handles one markdown tick: renders fullText from startIndex to currIndex and schedules task
     * again, either at once for markdown syntax characters or after typeDelay otherwise.
     */
    public final void renderMarkdown(Runnable task) {
        String nextS = this.fullText.substring(this.startIndex, this.currIndex);
        boolean isBeforeValid = false;
        // With a fullText of one character currentS stays "", so that character is never taken as
        // ignored or as a line break.
        boolean isValid = this.fullText.length() > 1 && this.currIndex >= 1;
        String currentS = isValid ? this.fullText.substring(this.currIndex - 1, this.currIndex) : "";
        if (this.fullText.length() > 2 && this.currIndex >= 2) {
            isBeforeValid = true;
        }
        String beforeS = isBeforeValid ? this.fullText.substring(this.currIndex - 2, this.currIndex) : "";
        // a "**" just typed opens or closes a bold run
        if ("**".equals(beforeS)) {
            this.bold = !this.bold;
        }
        // Syntax characters and spaces only animate the newest rendered positions; the output text
        // is not replaced here, so they show up with the next normal character's setText.
        if (isIgnoredChar(currentS)) {
            Spanned markdown = this.markwon.toMarkdown(nextS);
            Log.i("TyperAnimController", "handleMarkwon ignoreChars = " + currentS + ",currText.len = " + nextS.length() + " ,spanned.len = " + markdown.length());
            // If the rendered length grew by two or more since the last record, the character
            // before the last is animated too; e.g. lastMarkWrapLength 3 and a length of 6 animate
            // indexes 4 and 5.
            if ((markdown.length() - 1) - this.lastMarkWrapLength > 1) {
                animateCharAt(markdown.length() - 2);
            }
            animateCharAt(markdown.length() - 1);
            this.lastMarkWrapLength = markdown.length() - 1;
            // Posted without delay, so markdown syntax does not use up typing time.
            this.handler.post(task);
            return;
        }
        if ("\n".equals(currentS)) {
            TypingListener listener = this.typingListener;
            // When the listener intercepts the line break, the method returns without posting
            // task, so typing pauses at this character.
            if (listener != null && listener.interceptLineBreak(this.fullText, this.currIndex)) {
                return;
            }
        }
        if (this.bold) {
            // close the open bold run so it renders while still being typed
            nextS = nextS + "**";
        }
        Spanned spanned = this.markwon.toMarkdown(nextS);
        SpanFilter filter = this.spanFilter;
        if (filter != null) {
            spanned = filter.filter(spanned);
        }
        Log.i("TyperAnimController", "handleMarkwon currText.len = " + nextS.length() + " ,spanned.len = " + spanned.length());
        // setText animates the last rendered character, so in markdown mode positions are indexes
        // in the rendered text, not in fullText.
        setText(spanned);
        this.handler.postDelayed(task, this.typeDelay);
    }

    /**
     * The first tick runs after typeDelay and, with currIndex 0 in plain mode, shows nothing yet.
     */
    public final void startTyping() {
        this.started = true;
        this.handler.postDelayed(this.typeRunnable, this.typeDelay);
    }

    /**
     * Runs applySpans while any span map has entries, plus one extra pass after a color span
     * removal empties them.
     */
    public final void onFrame() {
        if (hasActiveSpans()) {
            applySpans();
        } else if (this.needsRebuild) {
            applySpans();
            this.needsRebuild = false;
        }
    }

    // Re-applies the animated spans to the current text and publishes the result
    public final void applySpans() {
        // Every ForegroundColorSpan, MaskFilterSpan and AlphaSpan in the text is removed first,
        // including any Markwon put there, so each frame shows only the current map entries.
        if (this.text != null && this.text.length() > 0) {
            ForegroundColorSpan[] foregroundColorSpans = this.text.getSpans(0, this.text.length() + 1, ForegroundColorSpan.class);
            MaskFilterSpan[] maskFilterSpans = this.text.getSpans(0, this.text.length() + 1, MaskFilterSpan.class);
            AlphaSpan[] textAlphaSpans = this.text.getSpans(0, this.text.length() + 1, AlphaSpan.class);
            for (ForegroundColorSpan span : foregroundColorSpans) {
                this.text.removeSpan(span);
            }
            for (MaskFilterSpan span : maskFilterSpans) {
                this.text.removeSpan(span);
            }
            for (AlphaSpan span : textAlphaSpans) {
                this.text.removeSpan(span);
            }
            Set<Integer> positions = this.colorSpans.keySet();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The key sets are iterated with forEach, so re-applying and publishing happen
                // only on API N and later.
                positions.forEach(position -> applyColorSpan(position));
                this.blurSpans.keySet().forEach(position -> applyBlurSpan(position));
                this.alphaSpans.keySet().forEach(position -> applyAlphaSpan(position));
                OutputCallback callback = this.outputCallback;
                if (callback != null) {
                    if (TextUtils.isEmpty(this.prefixText)) {
                        callback.onOutput(this.text);
                    } else {
                        // A new builder is made each time so the prefix, rendered as markdown when
                        // enabled, never enters text, whose span indexes would shift.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        if (this.markdownEnabled) {
                            builder.append(this.markwon.toMarkdown(this.prefixText));
                        } else {
                            builder.append(this.prefixText);
                        }
                        // The live text object is appended, not a frozen copy.
                        builder.append(this.text);
                        this.outputCallback.onOutput(builder);
                    }
                }
                TypingListener listener = this.typingListener;
                if (listener != null) {
                    listener.onTextUpdated();
                }
            }
        }
    }

    public final boolean hasActiveSpans() {
        return this.colorSpans.size() > 0 || this.blurSpans.size() > 0 || this.alphaSpans.size() > 0;
    }

    /**
     * Fades the character in from fully transparent to opaque textColor over the first 260 ms.
     */
    public final ValueAnimator createColorAnimator(int position) {
        ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setDuration(260L);
        colorAnimator.setFloatValues(0.0f, 1.0f);
        colorAnimator.addUpdateListener(animation -> updateColorAlpha(position, animation));
        return colorAnimator;
    }

    /**
     * Starts five animators on one character: color alpha 0 to 260 ms, fade to highlight 260 to
     * 390 ms, highlight to baseColor 390 to 520 ms, blur 0 to 150 ms, and a faint alpha overlay
     * from 10 to 260 ms.
     */
    public void animateCharAt(final int position) {
        // In markdown mode the position already animated by the ignored-character branch is
        // skipped, except while lastMarkWrapLength is still 0.
        if (!this.markdownEnabled || this.lastMarkWrapLength != position || this.lastMarkWrapLength == 0) {
            ValueAnimator fadeAnimator = createFadeAnimator(position);
            ValueAnimator highlightAnimator = createHighlightAnimator(position);
            ValueAnimator blurAnimator = createBlurAnimator(position);
            ValueAnimator alphaAnimator = createAlphaAnimator(position);
            ValueAnimator colorAnimator = createColorAnimator(position);
            // A transparent span is stored first so the character is hidden before the first
            // animation frame.
            putColorSpan(position, Color.argb(0, this.red, this.green, this.blue));
            fadeAnimator.setStartDelay(260);
            highlightAnimator.setStartDelay(390);
            alphaAnimator.setStartDelay(10);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new LinearInterpolator());
            set.playTogether(fadeAnimator, highlightAnimator, blurAnimator, alphaAnimator, colorAnimator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    TyperAnimController.this.animators.remove(Integer.valueOf(position));
                    if (TyperAnimController.this.animators.isEmpty()) {
                        TyperAnimController.this.applySpans();
                        TyperManager.getInstance().removeFrameCallback(TyperAnimController.this);
                    }
                }
            });
            set.start();
            this.animators.put(Integer.valueOf(position), set);
            // Registered for every animated character while any set runs.
            TyperManager.getInstance().addFrameCallback(this, 0L);
        }
    }

    public final ValueAnimator createBlurAnimator(int position) {
        ValueAnimator blurAnimator = new ValueAnimator();
        blurAnimator.setDuration(150L);
        // The value animated here is a blur radius, running from startAlpha down to 0.
        blurAnimator.setFloatValues(this.startAlpha, 0.0f);
        blurAnimator.addUpdateListener(animation -> updateBlurRadius(position, animation));
        blurAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Putting a 0 radius is skipped by putBlurSpan, so the end listener is what
                // removes the last blur span.
                TyperAnimController.this.removeBlurSpan(position);
            }
        });
        return blurAnimator;
    }

    public final ValueAnimator createHighlightAnimator(int position) {
        ValueAnimator highlightAnimator = new ValueAnimator();
        highlightAnimator.setDuration(130L);
        highlightAnimator.setFloatValues(0.0f, 1.0f);
        highlightAnimator.addUpdateListener(animation -> updateHighlightColor(position, animation));
        highlightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ending the highlight phase removes the color span, leaving the character in
                // whatever color the text carries.
                TyperAnimController.this.removeColorSpan(position);
            }
        });
        return highlightAnimator;
    }

    public final ValueAnimator createAlphaAnimator(int position) {
        ValueAnimator alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250L);
        // Goes from 0.06 to 0, a short faint overlay on the new character.
        alphaAnimator.setFloatValues(0.06f, 0.0f);
        alphaAnimator.addUpdateListener(animation -> updateAlpha(position, animation));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                TyperAnimController.this.removeAlphaSpan(position);
            }
        });
        alphaAnimator.setInterpolator(new LinearInterpolator());
        return alphaAnimator;
    }

    public final ValueAnimator createFadeAnimator(int position) {
        ValueAnimator fadeAnimator = new ValueAnimator();
        fadeAnimator.setDuration(130L);
        fadeAnimator.setFloatValues(0.0f, 1.0f);
        fadeAnimator.addUpdateListener(animation -> updateFadeColor(position, animation));
        return fadeAnimator;
    }

    public final void putColorSpanAlpha(int position, int alpha) {
        ForegroundColorSpan patch = new ForegroundColorSpan(Color.argb(alpha, this.red, this.green, this.blue));
        this.colorSpans.put(Integer.valueOf(position), patch);
    }

    public final void removeBlurSpan(int position) {
        this.blurSpans.remove(Integer.valueOf(position));
    }

    public final void putBlurSpan(int position, float alpha) {
        // A BlurMaskFilter needs a radius above 0, so non-positive values leave the previous span
        // in place.
        if (alpha > 0.0f) {
            MaskFilterSpan patch = new MaskFilterSpan(new BlurMaskFilter(alpha, BlurMaskFilter.Blur.NORMAL));
            this.blurSpans.put(Integer.valueOf(position), patch);
        }
    }

    public final void removeColorSpan(int position) {
        this.colorSpans.remove(Integer.valueOf(position));
        // The empty map alone would stop onFrame from re-applying, so this flag forces one pass
        // that strips the removed span.
        this.needsRebuild = true;
    }

    public final void putColorSpan(int position, int color) {
        this.colorSpans.put(Integer.valueOf(position), new ForegroundColorSpan(color));
    }

    /**
     * Run 520 ms after typing ends, the length of one character's full animation.
     */
    public final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            if (TyperAnimController.this.typingListener != null) {
                TyperAnimController.this.typingListener.onTypingFinished(TyperAnimController.this.fullText);
            }
        }
    };
    // Types one character per tick until the buffered text is exhausted
    public final Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // Finishes once currIndex passes the end, e.g. fullText "ab" types at 1 and 2 and ends
            // at 3.
            if (TyperAnimController.this.currIndex > TyperAnimController.this.fullText.length()) {
                TyperAnimController.this.started = false;
                // Empty text stops without reporting.
                if (TyperAnimController.this.typingListener != null && TyperAnimController.this.fullText.length() != 0) {
                    Log.i("TyperAnimController", "type finished now, mCurrIndex:" + TyperAnimController.this.currIndex + ",mTextLength:" + TyperAnimController.this.fullText.length());
                    TyperAnimController.this.handler.postDelayed(TyperAnimController.this.flushRunnable, 520);
                    return;
                }
                return;
            }
            if (!TyperAnimController.this.markdownEnabled) {
                if (TyperAnimController.this.currIndex > 0) {
                    String nextStr = TyperAnimController.this.fullText.substring(TyperAnimController.this.currIndex - 1, TyperAnimController.this.currIndex);
                    TyperAnimController.this.appendSpanned(nextStr);
                    TyperAnimController.this.animateCharAt(TyperAnimController.this.currIndex - 1);
                }
                // Plain mode re-posts itself; in markdown mode renderMarkdown decides when and
                // whether to post.
                TyperAnimController.this.handler.postDelayed(this, TyperAnimController.this.typeDelay);
            } else {
                TyperAnimController.this.renderMarkdown(this);
            }
            // Increments after scheduling, which is fine because the handler runs the next tick
            // later on the same looper.
            TyperAnimController.this.currIndex++;
        }
    };

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be built on a
     * thread that has one, and all typing ticks run there.
     */
    public TyperAnimController(@ColorInt int baseColor, int textColor, int highlightColor, float blurRadius, OutputCallback callback) {
        this.argbEvaluator = new ArgbEvaluator();
        this.colorSpans = new ConcurrentHashMap<>();
        this.blurSpans = new ConcurrentHashMap<>();
        this.alphaSpans = new ConcurrentHashMap<>();
        this.needsRebuild = false;
        this.animators = new ConcurrentHashMap<>();
        this.fullText = "";
        this.currIndex = 0;
        this.typeDelay = 10;
        this.lastMarkWrapLength = 0;
        this.bold = false;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.baseColor = baseColor;
        this.outputCallback = callback;
        this.startAlpha = blurRadius;
        this.handler = new Handler();
        updateRgb();
    }

    public final void appendSpanned(String text) {
        this.text.append(text);
    }

    /**
     * Always false below API N, so there every character takes the normal path.
     */
    public final boolean isIgnoredChar(final String ch) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(IGNORED_CHARS).anyMatch(new Predicate<String>() {
                @Override
                public boolean test(String s) {
                    return s.equals(ch);
                }
            });
        }
        return false;
    }

    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        updateRgb();
    }

    public void setMarkwon(@NonNull Markwon markwon) {
        this.markwon = markwon;
    }

    public void setMarkdownEnabled(boolean markdownEnabled) {
        this.markdownEnabled = markdownEnabled;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    @Override
    public boolean doAnimationFrame(long frameTime) {
        boolean ret;
        // Frames closer than typeDelay to the last handled one are skipped; false is returned
        // either way.
        if (frameTime - this.lastFrameTime < this.typeDelay) {
            ret = false;
        } else {
            onFrame();
            ret = false;
            this.lastFrameTime = frameTime;
        }
        return ret;
    }

    public interface SpanFilter {
        @NonNull
        Spanned filter(Spanned spanned);
    }

    public final void putAlphaSpan(int position, float alpha) {
        this.alphaSpans.put(Integer.valueOf(position), new AlphaSpan(alpha));
    }

    public final void removeAlphaSpan(int position) {
        this.alphaSpans.remove(Integer.valueOf(position));
    }

    public void setText(Spanned text) {
        // Only a SpannableStringBuilder replaces text; any other Spanned leaves the old text but
        // still animates its own last index.
        if (text instanceof SpannableStringBuilder) {
            this.text = (SpannableStringBuilder) text;
        }
        if (!(text == null || text.length() == 0)) {
            animateCharAt(text.length() - 1);
        }
    }

    public void setTypeDelay(@IntRange(from = 8, to = 1000) int typeDelay) {
        this.typeDelay = typeDelay;
    }

    public void setPrefixText(String prefixText) {
        // Clears fullText, so a new prefix starts a fresh typing run; currIndex is not reset here.
        this.prefixText = prefixText;
        this.fullText = "";
    }

    public void setStartIndex(int startIndex) {
        // Both indexes move together so the next tick renders from startIndex.
        this.startIndex = startIndex;
        this.currIndex = startIndex;
    }

    public void setHighlightColor(@ColorInt int color) {
        this.highlightColor = color;
    }

    public final void updateRgb() {
        this.red = Color.red(this.textColor);
        this.green = Color.green(this.textColor);
        this.blue = Color.blue(this.textColor);
    }

    public void append(String append) {
        // Null is ignored; the text is buffered and typing starts only if it is not already
        // running.
        if (append != null) {
            this.fullText += append;
            // On Q and later the check is whether typeRunnable is queued on the handler; earlier
            // versions use started, which only the finishing branch of typeRunnable clears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!this.handler.hasCallbacks(this.typeRunnable)) {
                    startTyping();
                }
            } else if (!this.started) {
                startTyping();
            }
        }
    }
}
