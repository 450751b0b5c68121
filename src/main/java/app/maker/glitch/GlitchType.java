package app.maker.glitch;

/**
 * Glitch effects, one button each on the vfx tab; id is the effect index of a segment and the
 * glitchType the filter renders with (0 is none).
 */
public enum GlitchType
	{
		JITTER(1),
		JITTER_2(2),
		LINES(3),
		LINE_WAVES(4),
		VHS(5),
		VHS_2(6),
		SOUL(7),
		HBEAT(8),
		HBEAT_2(9),
		CURVES(10),
		CURVES_2(11),
		WHITES(12),
		WHITES_2(13),
		SHAKE(14),
		SHAKE_2(15),
		OLD_CINEMA(16),
		OLD_CINEMA_2(17),
		LEAK(18),
		LEAK_2(19);

		public final int id;

		GlitchType(int id)
		{
			this.id = id;
		}
	}
