package app.maker.ui;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Callback passed as a c.e.b.b.a.a0.c_2; a() ignores its argument.
 */
public class RewardListener
	implements c.e.b.b.a.a0.c_2
{

	public final MainActivity activity;

	public RewardListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(c.e.b.b.a.a0.b_2 p1)
	{
	}
	
}
