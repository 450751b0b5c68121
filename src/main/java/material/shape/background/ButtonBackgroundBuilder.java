/*
 * Builds a rounded button background from tint, stroke, ripple color, corner radius and inset
 * values held in public fields. buildRippleDrawable reads those fields once to create a white fill
 * shape, a transparent stroke shape stacked above it inside an InsetDrawable, and a white mask
 * shape, then wraps them with the converted ripple color in a ShapeDrawable. applyTint can be
 * called again later to push a changed tintList or tintMode onto the fill shape already built.
 */
package material.shape.background;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import material.ripple.RippleColorHelper;

public class ButtonBackgroundBuilder {
    public final ShapeDelegate owner;

    /**
     * These values must be set before buildRippleDrawable; later changes reach built drawables
     * only through applyTint, which covers tintList and tintMode alone.
     */
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public int cornerRadius;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    public GradientDrawable fillShape;
    public GradientDrawable strokeShape;
    public GradientDrawable rippleShape;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect tempRect = new Rect();
    public final RectF tempRectF = new RectF();
    public boolean needsRedraw = false;

    public ButtonBackgroundBuilder(ShapeDelegate owner) {
        this.owner = owner;
    }

    @TargetApi(21)
    public final Drawable buildRippleDrawable() {
        this.fillShape = new GradientDrawable();
        // Adding 1e-5 keeps the radius positive even when cornerRadius is 0.
        this.fillShape.setCornerRadius((float)cornerRadius + 1.0E-5F);
        this.fillShape.setColor(Color.WHITE);
        // Runs only after fillShape exists, so the tint lands on the new fill.
        applyTint();
        this.strokeShape = new GradientDrawable();
        this.strokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
        this.strokeShape.setColor(Color.TRANSPARENT);
        this.strokeShape.setStroke(this.strokeWidth, this.strokeColor);
        // The fill comes first in the layer list so the stroke draws over it, and the insets
        // shrink both layers inside the drawable bounds.
        InsetDrawable rippleDrawable =
                new InsetDrawable(
                        new LayerDrawable(new Drawable[] {this.fillShape, this.strokeShape}),
                        this.insetLeft,
                        this.insetTop,
                        this.insetRight,
                        this.insetBottom);
        this.rippleShape = new GradientDrawable();
        this.rippleShape.setCornerRadius(cornerRadius + 1.0E-5F);
        this.rippleShape.setColor(Color.WHITE);
        return new ShapeDrawable(
                RippleColorHelper.toRippleColor(this.rippleColor),
                rippleDrawable,
                this.rippleShape);
    }
    public final void applyTint() {
        // Before the first build fillShape is null and nothing happens; a null tintMode leaves the
        // shape's current mode in place.
        if (this.fillShape != null) {
            this.fillShape.setTintList(this.tintList);
            if (this.tintMode != null) {
                this.fillShape.setTintMode(this.tintMode);
            }
        }
    }
}
