package util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Gives a view a rounded outline that clips it and casts its shadow. */
public final class OutlineHelper {
    private OutlineHelper() {
    }

    /**
     * @param alpha        the outline's alpha, which sets how dark the shadow is
     * @param cornerRadius the corner radius in pixels
     */
    public static void applyOutline(View view, final float alpha, final float cornerRadius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
                outline.setAlpha(alpha);
            }
        });
        view.setClipToOutline(true);
    }
}
