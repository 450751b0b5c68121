package app.maker.media;

/**
 * Holds the index and time range of a segment.
 */
public class TimeSegment
	{
		public long startMs;
		public long endMs;
		public int index;

		public TimeSegment(int i, long s, long e)
		{
			index = i;
			startMs = s;
			endMs = e;
		}	
	}
