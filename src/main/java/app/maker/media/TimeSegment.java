package app.maker.media;

/**
 * Holds the index and time range of a segment.
 */
public class TimeSegment
	{
		public long startMs;
		public long endMs;
		public int index;

		public TimeSegment(int index, long startMs, long endMs)
		{
			this.index = index;
			this.startMs = startMs;
			this.endMs = endMs;
		}	
	}
