package app.maker.glitch;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * The editor's GL filter: the glitch settings applyGlitchType writes, the letterbox scales and
 * rotation, and the chosen colour filter. For each frame time it takes the effect recorded there.
 */
public class MakerOptionsListener
	extends c.d.a.f.a_2
{

	public final MainActivity activity;
	public int glitchType;
	public float[] values;
	public float phase;
	public float intensity;
	public float offset;
	public float scaleX = 1;
	public float scaleY = 1;
	public int rotation;
	// Filter index chosen on the filter tab, 0 for none.
	public int selectedIndex;

	public MakerOptionsListener(MainActivity activity)
	{
		this.activity = activity;
		this.selectedIndex = activity.currentIndex;
	}

	@Override
	public void a(long frameTimeMs)
	{
		activity.applyFilterAt(this, frameTimeMs);
	}
}
