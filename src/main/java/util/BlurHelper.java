package util;

import android.os.Build;
import android.view.View;
import android.view.ViewRootImpl;

import com.android.internal.graphics.drawable.BackgroundBlurDrawable;

/** Makes the platform's background-blur drawable for a view that is in a window. */
public final class BlurHelper {
    private BlurHelper() {
    }

    /**
     * A drawable that blurs what is behind the view's window, tinted with color and cut to the
     * corner radius; null before Android 12 or while the view is in no window.
     */
    public static BackgroundBlurDrawable createBlurDrawable(View view, float cornerRadius, int blurRadius, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null;
        }
        ViewRootImpl root = view.getViewRootImpl();
        if (root == null) {
            return null;
        }
        BackgroundBlurDrawable drawable = root.createBackgroundBlurDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setBlurRadius(blurRadius);
        drawable.setColor(color);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
