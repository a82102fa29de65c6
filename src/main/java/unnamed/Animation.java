package unnamed;

import javax.microedition.lcdui.Image;
import main.GameData;

public final class Animation {

    Image[] frames;
    long restStart;
    boolean resting;
    public boolean drawn;
	byte frameTick;
    int frame, column, row;
	long restDuration;


    // Initialisation
    public Animation(Image[] frames)
    {
        this.frames = frames;

        // For a non-negative levelNumber this falls between 1840 and 3000. Example: levelNumber 35
        // gives (75 - 5) * 40 = 2800.
        restDuration = (75 - GameData.levelNumber % 30) * 40;
    }


    // Return frame
    public final int getFrame()
    {
        return frame;
    }
}
