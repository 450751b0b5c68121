package app.maker.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

/**
 * One clip of the timeline: its kept range startTime..endTime and its length duration (ms), its
 * offset trimStart on the timeline and its thumbnail strip. Scales bitmaps down to thumbnail size.
 */
public class MediaThumbnailer
	{
		public long startTime, endTime, duration;
		public long trimStart, trimEnd;

		public Context context;
		public Bitmap bitmap;
		public Uri uri;

		public MediaThumbnailer(Context context, String path)
		{
			this.context = context;
		}

		/**
		 * Scales to 200 px high, keeping aspect; 400x300 gives 266x200, with width truncated to
		 * whole pixels.
		 */
		public Bitmap scaleBitmap(Bitmap source)
		{
			int w = source.getWidth();
			int h = source.getHeight();
			float scale = (float) w / h;
			float height = 200;
			float width= (int)(height * scale);
			float scaleWidth = width / w;
			float scaleHeight = height / h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
			// The input bitmap is recycled, so callers must not use it afterwards; when no scaling
			// is needed the platform hands back the input itself, which is then kept.
			if (resizedBitmap != source) source.recycle();
			return resizedBitmap;
		}

	}
