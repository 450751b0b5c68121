/*
 * Shows the activity's overlayView when the animation starts; end and repeat do nothing, so the
 * view stays visible afterward.
 */
package app.creations.list;

import android.view.View;
import android.view.animation.Animation;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

public class FadeInListener
	implements Animation.AnimationListener
{

	public final VideoPlay_Activity activity;

	public FadeInListener(VideoPlay_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation p1)
	{
		// Made visible at start, because an invisible view would not draw the fade.
		activity.overlayView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation p1)
	{
	}

	@Override
	public void onAnimationRepeat(Animation p1)
	{
	}
	
	
}
