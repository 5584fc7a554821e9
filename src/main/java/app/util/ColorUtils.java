/*
 * Colour helpers that blend two ARGB colours by a fraction, or recolour a drawable to one solid
 * colour while keeping its transparency.
 */
package app.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class ColorUtils {

    /**
     * Each channel is start*(1-rate)+end*rate, truncated to int. For example, red 0 to 200 at rate
     * 0.25 gives 50. Channels stay within 0..255 only for rate in 0..1.
     */
    public static int rateColor(int startColor, int endColor, float rate) {
        int redColor = (int) (Color.red(startColor) * (1 - rate)
            + Color.red(endColor) * rate);
        int greenColor = (int) (Color.green(startColor) * (1 - rate)
            + Color.green(endColor) * rate);
        int blueColor = (int) (Color.blue(startColor) * (1 - rate)
            + Color.blue(endColor) * rate);
        int alphaColor = (int) (Color.alpha(startColor) * (1 - rate)
            + Color.alpha(endColor) * rate);
        return Color.argb(alphaColor, redColor, greenColor, blueColor);
    }

    public static Drawable getFilterDrawable(Drawable src, int topicColor) {
        Drawable result = null;
        if (src == null) {
            return result;
        }
        int r = Color.red(topicColor);
        int g = Color.green(topicColor);
        int b = Color.blue(topicColor);
        // With zero RGB coefficients and offsets r, g, b, every pixel takes the topic colour,
        // while the 1 in the alpha row keeps the source alpha.
        float[] array = {
            0, 0, 0, 0, r,
            0, 0, 0, 0, g,
            0, 0, 0, 0, b,
            0, 0, 0, 1, 0,
        };
        ColorFilter colorFilter = new ColorMatrixColorFilter(array);
        // mutate() keeps the filter from reaching other drawables that share this resource's
        // state.
        result = src.mutate();
        result.setColorFilter(colorFilter);
        return result;
    }
}
