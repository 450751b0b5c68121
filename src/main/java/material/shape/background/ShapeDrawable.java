package material.shape.background;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

/**
 * A button background: the content, with a ripple of the given colour clipped to the mask.
 */
public class ShapeDrawable extends RippleDrawable {
    public ShapeDrawable(ColorStateList color, Drawable content, Drawable mask) {
        super(color, content, mask);
    }
}
