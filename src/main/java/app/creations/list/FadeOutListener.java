/*
 * Shows the activity's overlayView while the fade-out runs and hides it when the animation ends.
 */
package app.creations.list;

import android.view.View;
import android.view.animation.Animation;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

public class FadeOutListener
	implements Animation.AnimationListener
{

	public final VideoPlay_Activity activity;

	public FadeOutListener(VideoPlay_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation p1)
	{
		activity.overlayView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation p1)
	{
		// Hidden only at the end so the fade is drawn; INVISIBLE, not GONE, keeps the view's
		// layout space.
		activity.overlayView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation p1)
	{
	}
	
}
