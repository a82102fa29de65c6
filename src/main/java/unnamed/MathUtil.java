/*
 * Static integer helpers: bounded random numbers, an in-place descending sort, centre-distance box
 * overlap, clamped proportional scaling, growing an array by one slot and a table-driven cosine.
 */
package unnamed;

import java.util.Random;

public final class MathUtil {

    private static Random random = new Random();
    /**
     * 91 entries, indices 0 to 90, so cos folds every angle into that range.
     */
    private static int[] sinTable;

    static {
        sinTable = new int[]{
            0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282,
            299, 316, 333, 350, 367, 384, 400, 417, 433, 449, 465, 481, 496, 512, 527,
            543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737,
            749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896,
            904, 912, 920, 928, 936, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994,
            998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
        };
    }

    public static final int abs(int value) {
        if (value >= 0) {
            return value;
        }
        return -value;
    }

    public static final int randomInt(int bound) {
        // A bound of 1 or less returns 0 without drawing from the generator.
        if (bound <= 1) {
            return 0;
        }
        return Math.abs(random.nextInt()) % bound;
    }

    /**
     * Sorts in place by swapping each later larger value forward; the same array is returned so
     * callers can reassign it.
     */
    public static final int[] sortDescending(int[] array) {
        for (int i = 0; i < array.length; i++) {
            for (int j = i + 1; j < array.length; j++) {
                if (array[i] < array[j]) {
                    int tmp = array[i];
                    array[i] = array[j];
                    array[j] = tmp;
                }
            }
        }
        return array;
    }

    public static final boolean rectsIntersect(int[] a, int[] b) {
        return boxesOverlap(a[0], a[1], a[2], a[3], b[0], b[1], b[2], b[3]);
    }

    /**
     * Per axis, the distance between centres must be strictly below the sum of half-sizes; e.g. x
     * 0 width 10 against x 10 width 10 gives centres 5 and 15, distance 10, not below 10, so edges
     * that only touch do not overlap.
     */
    public static final boolean boxesOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        return abs(ax + (aw >> 1) - (bx + (bw >> 1))) < abs((aw >> 1) + (bw >> 1))
                && abs(ay + (ah >> 1) - (by + (bh >> 1))) < abs((ah >> 1) + (bh >> 1));
    }

    /**
     * Any non-positive argument gives 0; multiplying first keeps precision, e.g. (40, 100, 150)
     * gives 6000/100 = 60.
     */
    public static final int scaleValue(int value, int divisor, int multiplier) {
        if (value <= 0 || divisor <= 0 || multiplier <= 0) {
            return 0;
        }
        return value * multiplier / divisor;
    }

    public static final int[] extendArray(int[] arr, int extra) {
        // The copy is one element longer, with the new last element left at 0.
        int[] result = new int[arr.length + 1];
        System.arraycopy(arr, 0, result, 0, arr.length);
        return result;
    }

    // Cosine in degrees, scaled by 1024, read from the sine table with the angle shifted by 90
    public static final int cos(int angle) {
        // With the shift, cos(0) reads sinTable[90] = 1024 and cos(90) reads sinTable[0] = 0;
        // Java's % keeps the sign, hence the fix below.
        int idx = (angle + 90) % 360;
        if (idx < 0) {
            idx += 360;
        }
        // e.g. cos(180): idx 270 reads -sinTable[90] = -1024; cos(-90): idx 0 reads 0.
        if (idx <= 90) {
            return sinTable[idx];
        }
        if (idx <= 180) {
            return sinTable[180 - idx];
        }
        if (idx <= 270) {
            return -sinTable[idx - 180];
        }
        return -sinTable[360 - idx];
    }
}
