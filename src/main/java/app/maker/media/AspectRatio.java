/*
 * Aspect-ratio choices; the constructor discards each constant's int, so only ordinal() remains.
 */
package app.maker.media;

	public enum AspectRatio
	{
		// original, 1:1
		r_ori(0),
		r_1_1(1),

		// 16:9 - Landscape
		r_16_9(2),

		// 9:16 - Portrait
		r_9_16(3),

		// 4:3
		r_4_3(4),

		// 3:4 - Portrait
		r_3_4(5),

		// 4:5 - Portrait
		r_4_5(6);

		AspectRatio(int value)
		{}
	}
