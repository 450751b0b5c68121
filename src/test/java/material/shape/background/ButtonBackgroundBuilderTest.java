/*
 * Checks the layers that ButtonBackgroundBuilder.buildRippleDrawable returns: an inset around a
 * layer list of fill then stroke, under a ripple whose mask layer is the builder's own ripple
 * shape. It also checks that the radius, stroke, inset and tint settings reach those shapes.
 */
package material.shape.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundBuilderTest {

    @Test
    public void buildsInsetFillAndStrokeUnderARippleWithItsMask() {
        ButtonBackgroundBuilder builder = new ButtonBackgroundBuilder(null);
        builder.cornerRadius = 8;
        builder.strokeWidth = 3;
        builder.strokeColor = ColorStateList.valueOf(Color.BLUE);
        // Red when pressed and green otherwise, so the fill must report itself stateful.
        builder.tintList = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.GREEN});
        builder.insetLeft = 4;

        ShapeDrawable background = (ShapeDrawable) builder.buildRippleDrawable();
        // Bounds are set so the inset can be measured: with insetLeft 4 the inner layers start at
        // x = 4.
        background.setBounds(0, 0, 100, 40);

        InsetDrawable content = (InsetDrawable) background.getDrawable(0);
        LayerDrawable layers = (LayerDrawable) content.getDrawable();
        assertSame(builder.fillShape, layers.getDrawable(0));
        assertSame(builder.strokeShape, layers.getDrawable(1));
        assertSame(builder.rippleShape, background.findDrawableByLayerId(android.R.id.mask));
        // The radius of 8 is expected back as 8.00001, and the tolerance of 0.000001 is too small
        // to accept a plain 8.
        assertEquals(8.00001f, builder.fillShape.getCornerRadius(), 0.000001f);
        assertEquals(4, layers.getBounds().left);
        assertEquals(3, shadowOf(builder.strokeShape).getStrokeWidth());
        assertSame(builder.strokeColor, shadowOf(builder.strokeShape).getStrokeColorStateList());
        assertTrue(builder.fillShape.isStateful());
    }
}
