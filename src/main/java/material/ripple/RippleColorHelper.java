package material.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Ripple colours for button backgrounds.
 */
public class RippleColorHelper {
    /**
     * The ripple colour as given; no colour gives a transparent ripple, since a RippleDrawable
     * needs one.
     */
    public static ColorStateList toRippleColor(ColorStateList rippleColor) {
        return rippleColor != null ? rippleColor : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
