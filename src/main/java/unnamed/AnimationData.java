/*
 * Playback state: an order array, three parallel three-entry int tables, a timestamp, counters and
 * a playing flag.
 */
package unnamed;

public final class AnimationData {

    int[] sequence = new int[]{0, 1, 2};
    long timestamp;
    int[] startPositions = new int[]{5, 17, 25};
    int[] lengths = new int[]{20, 27, 22};
    int[] steps = new int[]{3, 3, 3};
    int count;
    public boolean playing;
    int index;
}
