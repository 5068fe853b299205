package typer;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/** Takes the given fraction (0 to 1) of opacity away from the characters it covers. */
public class AlphaSpan extends CharacterStyle implements UpdateAppearance {
    private final float alpha;

    public AlphaSpan(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setAlpha((int) (tp.getAlpha() * (1f - alpha)));
    }
}
