package unnamed;

/**
 * The ground obstacles that BoardRenderer draws under each board of LevelGrid, as [row][column]:
 * blocks (3) and items (4), both of which end the game. setCount picks them, in turn.
 */
public final class Level {

    private static final int[][][] grounds = {
        {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 3, 0, 0}
        },
        {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0}
        }
    };
    public static int rowCount;
    public static int count;
    public static int[][] tiles;

    public static void setCount(int newCount) {
        count = newCount;
        tiles = grounds[count % grounds.length];
        rowCount = tiles.length;
    }
}
