package material.shape.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
        builder.tintList = ColorStateList.valueOf(Color.RED);
        builder.insetLeft = 4;

        ShapeDrawable background = (ShapeDrawable) builder.buildRippleDrawable();

        InsetDrawable content = (InsetDrawable) background.getDrawable(0);
        LayerDrawable layers = (LayerDrawable) content.getDrawable();
        assertSame(builder.fillShape, layers.getDrawable(0));
        assertSame(builder.strokeShape, layers.getDrawable(1));
        assertSame(builder.rippleShape, background.findDrawableByLayerId(android.R.id.mask));
        assertEquals(8.00001f, builder.fillShape.getCornerRadius(), 0.000001f);
    }
}
