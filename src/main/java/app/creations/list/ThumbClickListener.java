/*
 * Thumbnail click handler bound to one row's path; a click passes that path to the adapter's
 * playVideo.
 */
package app.creations.list;

import android.view.View;

public class ThumbClickListener
	implements View.OnClickListener
{

	public final VideoStatusAdapter adapter;
	public final String path;

	public ThumbClickListener(VideoStatusAdapter adapter, String path)
	{
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View view)
	{
		adapter.playVideo(path);
	}
	
}
