package app.maker.ui;

import android.content.Intent;
import android.widget.Toast;

import app.maker.glitch.MakerOptionsListener;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Holds the activity and options listener together for a c.d.a.e.d.b implementation: the save's
 * progress goes to saveProgress, and its end stops saving and opens the saved video.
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

	@Override
	public void a(double progress)
	{
		activity.saveProgress = (int) (progress * 100);
	}

	@Override
	public void b()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.saving = false;
				Intent intent = new Intent(activity, VideoPlay_Activity.class);
				intent.putExtra("pathVideo", activity.outputPath);
				intent.putExtra("key", 1);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void c(final Exception e)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.saving = false;
				Toast.makeText(activity, "Save failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
