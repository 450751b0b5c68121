/*
 * Click handler that deletes the activity's current video file, shows a short toast, then reopens
 * the MyCreation screen.
 */
package app.creations.list;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.lyrics.FileDeleter;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.MyCreation;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;

import java.io.File;

public class DeleteClickListener
	implements View.OnClickListener
{

	public final VideoPlay_Activity activity;

	public DeleteClickListener(VideoPlay_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// videoPath is read at click time, so whatever path the activity holds then is deleted.
		FileDeleter.delete(new File(activity.videoPath));
		Toast.makeText(activity.getApplicationContext(), "Creation Deleted...", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(activity, MyCreation.class);
		// If MyCreation is already in the task, the activities above it, this player included, are
		// removed rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
}
