package app.maker.ui;

import app.maker.options.MakerOptionsListener;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Holds the activity and options listener together for a c.d.a.e.d.b implementation.
 */
public class ActivityBinder
	implements c.d.a.e.d.b
{

	public final MainActivity activity;
	public final MakerOptionsListener listener;

	public ActivityBinder(MainActivity activity, MakerOptionsListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}
}
