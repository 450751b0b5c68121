package effects.vfx;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.maker.glitch.GlitchType;
import app.ui.listeners.TimelineTouchListener;
import app.ui.listeners.TouchHost;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.ui.FilterColors;

/**
 * Fills the editor's button row with one button per glitch effect; holding a button records
 * that effect on the timeline.
 */
public class VfxEffectHelper {

    public static void showEffects(MainActivity activity, TouchHost host) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.buttonEffectContainer);
        container.removeAllViews();
        for (GlitchType type : GlitchType.values()) {
            View button = activity.getLayoutInflater().inflate(R.layout.button_filter, null);
            ((TextView) button.findViewById(R.id.filter_text)).setText(type.name());
            // The button shows the colour its segments get on the timeline.
            button.findViewById(R.id.filter_image).setBackgroundColor(Color.parseColor(FilterColors.colors[type.id]));
            ImageView redCircle = (ImageView) button.findViewById(R.id.clickbtn);
            redCircle.setVisibility(View.GONE);
            button.setOnTouchListener(new TimelineTouchListener(host, type.id, redCircle));
            container.addView(button);
        }
    }
}
