/*
 * Computes integer sine and cosine on whole degrees from a quarter-wave table scaled by 1024, then
 * rescales the result to a given radius.
 */
package unnamed;

public final class TrigTable {
	// Sine values for 0..90 degrees, scaled by 1024.
	private static final short[] sineTable;

	static {
		sineTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213,
				230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 417, 433,
				449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
				644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796,
				807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920,
				928, 936, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998,
				1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023,
				1023, 1024, 1024 };
	}

	/**
	 * Folds any angle into the table by symmetry: 200 gives -sineTable[20] = -350, and -30 becomes
	 * 330, giving -512.
	 */
	private static final int sineLookup(int angle) {
		int i;

		i = angle % 360;

		if (i < 0) {
			i += 360;
		}

		if (i <= 90) {
			return sineTable[i];
		} else if (i <= 180) {
			return sineTable[180 - i];
		} else if (i <= 270) {
			return -sineTable[i - 180];
		} else {
			return -sineTable[360 - i];
		}
	}

	/**
	 * Cosine is sine shifted by 90 degrees. The shift rounds down, so scaledCos(30, 30) is 30 *
	 * 887 >> 10 = 25, and negative results round toward minus infinity.
	 */
	public static final int scaledCos(int angle, int radius) {
		return (radius * sineLookup(angle + 90)) >> 10;
	}

	public static final int scaledSin(int angle, int radius) {
		return (radius * sineLookup(angle)) >> 10;
	}

}
