package unnamed;

/**
 * The score of the game in play: coins and stars taken.
 */
public final class Score {

    public static int score = 0;

    public static void addScore(int points) {
        score += points;
    }
}
