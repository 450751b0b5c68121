/*
 * Message handler that drives MainActivity's timeline and save screen. For message 1, when
 * player.a() is true and no save runs, it compares h0() with the first clip's startTime and
 * endTime, moves the timeline cursor and applies the glitch at the current position. For message 3
 * it updates or dismisses the save progress view. The timeline is redrawn on every message.
 */
package app.maker.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

public class ProgressHandler
	extends Handler
{

	public final MainActivity activity;

	public ProgressHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m)
	{
		// Only message 1 handling needs the player; message 3 below runs even when it is null.
		if(activity.player != null)
		{
			if((m.what == 1) && !activity.saving && activity.player.a())
			{
				// Only clips.get(0) is consulted; an empty clips list throws
				// IndexOutOfBoundsException here.
				if(activity.player.h0() < activity.clips.get(0).startTime) activity.player.b(activity.clips.get(0).startTime);
				if(activity.player.h0() > activity.clips.get(0).endTime)
				{
					activity.pausePlayback();
					activity.findViewById(R.id.playButton).setVisibility(View.VISIBLE);
				}

				activity.timelineView.setCurrentTime(activity.player.getCurrentPosition());
				// While touching, the glitch at touchIndex is applied and tempFilter.endMs follows
				// the position, so the pending segment lengthens as playback goes on; otherwise
				// applyFilterAt gets the current position.
				if(activity.touching)
				{
					activity.applyGlitchType(activity.glFilter, activity.touchIndex, activity.player.getCurrentPosition());
					activity.tempFilter.endMs = activity.player.getCurrentPosition();
				}
				else
				{
					activity.applyFilterAt(activity.glFilter, activity.player.getCurrentPosition());
				}
			}
		}

		if(m.what == 3)
		{
			// The loading view is hidden only once, on the first message 3 after saving ends, and
			// ticker.messageWhat becomes 1.
			if(!activity.saving && (activity.findViewById(R.id.saveLoadingView).getVisibility() == View.VISIBLE))
			{
				activity.findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
				activity.ticker.messageWhat = 1;
			}
			// saveProgress is written by ActivityBinder.a as progress times 100 cast to int, e.g.
			// 0.375 shows as 37%.
			if(activity.saving)
			{
				((TextView) activity.findViewById(R.id.progressText)).setText(activity.saveProgress + "%");
				((ProgressBar) activity.findViewById(R.id.progressBarSave)).setProgress(activity.saveProgress);
			}
		}
		activity.timelineView.invalidate();
		super.handleMessage(m);
		
	}
	
}
