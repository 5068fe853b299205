/*
 * Runs TyperAnimController under Robolectric and checks the text it emits while typing.
 * controller() wires a callback that keeps every Spanned output, the latest one, and whether any
 * foreground color was ever partly transparent. It also sets a TypingListener that records the
 * full text of each finished run. Each test appends text, lets two seconds of main-looper clock
 * pass so typing completes, and then checks the outputs.
 */
package com.meizu.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import typer.TypingListener;

@RunWith(RobolectricTestRunner.class)
public class TyperAnimControllerTest {
    private final List<String> outputs = new ArrayList<>();
    private final List<String> finished = new ArrayList<>();
    private Spanned last;
    private boolean fadingSeen;

    private TyperAnimController controller() {
        TyperAnimController controller = new TyperAnimController(Color.BLACK, Color.DKGRAY, Color.BLUE, 4f, spanned -> {
            last = spanned;
            outputs.add(spanned.toString());
            for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
                // A span with alpha below 255 marks a character that is still fading in, and the
                // flag stays set once seen.
                fadingSeen |= Color.alpha(span.getForegroundColor()) < 255;
            }
        });
        controller.setTypingListener(new TypingListener() {
            @Override
            public boolean interceptLineBreak(String fullText, int currIndex) {
                return false;
            }

            @Override
            public void onTextUpdated() {
            }

            @Override
            public void onTypingFinished(String fullText) {
                finished.add(fullText);
            }
        });
        return controller;
    }

    @Test
    public void plainTextIsRevealedCharacterByCharacterBehindItsPrefix() {
        TyperAnimController controller = controller();
        controller.setPrefixText("> ");
        controller.append("hi");
        controller.append("!");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Typing reveals one character at a time after the prefix, and the last output has no
        // color spans left. The two appends finish as a single run, reported once as hi! without
        // the prefix.
        assertTrue(outputs.contains("> h"));
        assertEquals("> hi!", outputs.get(outputs.size() - 1));
        assertTrue(fadingSeen);
        assertEquals(0, last.getSpans(0, last.length(), ForegroundColorSpan.class).length);
        assertEquals(List.of("hi!"), finished);
    }

    @Test
    public void textAppendedAfterTypingFinishedIsTypedBelowApi29() {
        TyperAnimController controller = controller();
        controller.append("hi");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The second append is made as on a device below API 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            controller.append("!");
        } finally {
            // SDK_INT is set back in finally, so the rest of the test sees 35 even if append
            // throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("hi!", outputs.get(outputs.size() - 1));
        // An append made after the first run finished starts a second run, which reports the whole
        // text so far.
        assertEquals(List.of("hi", "hi!"), finished);
    }

    @Test
    public void markdownIsTypedWithoutItsSyntax() {
        TyperAnimController controller = controller();
        controller.setMarkwon(Markwon.create(RuntimeEnvironment.getApplication()));
        controller.setMarkdownEnabled(true);
        controller.append("**hi** you");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // With markdown on, the asterisks never appear and typing starts from h. The
        // strong-emphasis span covers the first two characters, while the finished callback still
        // receives the markdown source.
        assertEquals("hi you", outputs.get(outputs.size() - 1));
        assertTrue(outputs.contains("h"));
        assertEquals(1, last.getSpans(0, 2, StrongEmphasisSpan.class).length);
        assertEquals(List.of("**hi** you"), finished);
    }
}
