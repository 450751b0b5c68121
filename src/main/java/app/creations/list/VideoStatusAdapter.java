/*
 * RecyclerView adapter showing each VideoItem as a row with its title and a Glide-loaded
 * thumbnail; tapping the row or thumbnail opens VideoPlay_Activity for that row's path. Each
 * created view holder, when the device is online, starts a load through c_2.a whose AdLoadCallback
 * stores the result in interstitialAd, and playVideo calls b on that object after starting the
 * player. The item list lives in a static field, so every adapter instance shares it.
 */
package app.creations.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.ConnectionUtils;
import com.bumptech.glide.Glide;

import b.u.u;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation.VideoPlay_Activity;
import com.daltedor.glitch.video.effects.glitchanim.vidmaker.R;

import java.io.File;
import java.util.ArrayList;

public class VideoStatusAdapter
	extends RecyclerView.Adapter
{

	/**
	 * Static, so constructing a new adapter replaces the list for every existing instance; a null
	 * list makes getItemCount throw NullPointerException.
	 */
	public static ArrayList<VideoItem> items;
	public c.e.b.b.a.v.c_2 interstitialAd;
	public Activity activity;

	/**
	 * Overwritten on every bind, so after scrolling it holds the last row bound, not any
	 * particular visible row.
	 */
	public VideoItem lastBound;

	public VideoStatusAdapter(ArrayList<VideoItem> items, Activity activity)
	{
		VideoStatusAdapter.items = items;
		this.activity = activity;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		VideoViewHolder videoHolder = (VideoViewHolder) holder;
		lastBound = items.get(position);

		// Copied into a local so each row's listeners keep their own path instead of reading the
		// shared lastBound at click time.
		String latestPath = lastBound.path;
		videoHolder.titleText.setText(lastBound.title);


		/**
		 * video thumb
		 */
		// Uses lastBound, which was set from items.get(position) just above, so it is this row's
		// file.
		Glide.with(activity).as(Drawable.class).load(Uri.fromFile(new File(lastBound.path))).into(videoHolder.thumbnail);
		
		videoHolder.thumbnail.setOnClickListener(new ThumbClickListener(this, latestPath));
		
		videoHolder.itemView.setOnClickListener(new ItemClickListener(this, latestPath));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new VideoViewHolder(
			LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.video_status_adapter, parent, false)
		);
	}

	public void playVideo(String latestPath)
	{
  		Intent i = new Intent(activity, VideoPlay_Activity.class);
  		i.putExtra("pathVideo", latestPath);
		// Same extras, pathVideo and key 1, that ActivityBinder sends after a save, so
		// VideoPlay_Activity is opened the same way from both places.
		i.putExtra("key", 1);
  		activity.startActivity(i);
		// Null until a load succeeds, and reset to null by the load and close callbacks.
		if(interstitialAd != null)
		{
			interstitialAd.b(activity);
		}
	}

	public class VideoViewHolder
		extends RecyclerView.ViewHolder
	{
		public ImageView thumbnail;
		public ImageView moreButton;
		public TextView titleText;

		public VideoViewHolder(final View view)
		{
			super(view);

			thumbnail = view.findViewById(R.id.imgStatusThumbItemList);
			moreButton = view.findViewById(R.id.more);
			titleText = view.findViewById(R.id.tvStatusTitleItemList);
			try
			{
				// Runs for every created holder, so each starts its own load and the last to
				// arrive replaces interstitialAd; any exception, including from the connectivity
				// check, is swallowed and the holder is still built.
				boolean isOnline = ConnectionUtils.isConnected(activity.getApplicationContext());

				if(isOnline)
				{
					u.U(
						activity,
						new c.e.b.b.a.a0.c_2(){
							@Override
							public void a(c.e.b.b.a.a0.b_2 stat)
							{
								
							}
						}
					);

					c.e.b.b.a.v.a_2 adRequest = new c.e.b.b.a.v.a_2.a_3().a();
					c.e.b.b.a.v.c_2.a(activity, activity.getResources().getString(R.string.ad_unit_id), adRequest, new AdLoadCallback(VideoStatusAdapter.this));
				}
			}
			catch (Exception e)
			{}



		}			
		

	}
}
