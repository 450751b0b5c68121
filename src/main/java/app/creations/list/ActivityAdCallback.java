/*
 * Subclass of t.a that only stores the VideoPlay_Activity it is built with; its a() override does
 * nothing.
 */
package app.creations.list;

import c.e.b.b.a.t;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

public class ActivityAdCallback
	extends t.a
{

	public final VideoPlay_Activity activity;

	public ActivityAdCallback(VideoPlay_Activity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void a()
	{
	}
	
	
}
