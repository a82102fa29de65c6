/*
 * Static game state shared across scenes: lives, score, level, timer and the five-entry score
 * table, which saveScore persists and resetProgress partly restores.
 */
package main;

import unnamed.MathUtil;
import unnamed.RecordStoreHelper;

public final class GameData
{
    public static int lives = 3;
    public static int totalScore = 0;
    public static int levelNumber = 1;
    public static int score;
    public static int combo;

    public static int minutesLeft;
    public static int secondsLeft;
    public static int bonus;
    public static int carriedScore;

    public static int mapNumber;
    public static int[] scores = new int[5];

    public static void saveScore()
    {
        // Sorting first keeps the table highest-first before it is written as record 1 of the
        // score store.
        scores = MathUtil.sortDescending(scores);

        RecordStoreHelper.writeIntArray("score", scores, 1);
    }

    /**
     * Restores the field initial values; minutesLeft, secondsLeft, carriedScore,
     * mapNumber and scores are kept.
     */
    public static void resetProgress()
    {
        lives = 3;
        totalScore = 0;
        levelNumber = 1;
        score = 0;
        combo = 0;
        bonus = 0;
    }
}
