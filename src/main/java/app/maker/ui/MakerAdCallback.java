/*
 * Subclass of t.a that only stores the MainActivity it is built with; a() does nothing.
 */
package app.maker.ui;

import c.e.b.b.a.t;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

public class MakerAdCallback
	extends t.a
{

	public final MainActivity activity;

	public MakerAdCallback(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void a()
	{
	}
	
	
}
