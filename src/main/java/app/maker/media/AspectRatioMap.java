package app.maker.media;

/**
 * Case numbers of setAspectRatio's switch, indexed by AspectRatio ordinal; 0 for the original
 * ratio, which setAspectRatio handles before the switch.
 */
public class AspectRatioMap
	{
		public static final int[] caseIndex = new int[AspectRatio.values().length];

		static
		{
			caseIndex[AspectRatio.r_1_1.ordinal()] = 1;
			caseIndex[AspectRatio.r_16_9.ordinal()] = 2;
			caseIndex[AspectRatio.r_9_16.ordinal()] = 3;
			caseIndex[AspectRatio.r_4_3.ordinal()] = 4;
			caseIndex[AspectRatio.r_3_4.ordinal()] = 5;
			caseIndex[AspectRatio.r_4_5.ordinal()] = 6;
		}
	}
