/*
 * Loads every level from 0 through 11 through a new game. It asserts a start kind, at least one
 * spawn and at least one carrot. It then flood-fills the walkable cells from the rabbit's feet and
 * requires every carrot cell to be among them.
 */
package main;

import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;

import org.junit.Test;

public class MapsTest {
    @Test
    public void allElevenMapsLoadWithAStartSpawnsAndReachableCarrots() throws Exception {
        // 0 is the training level: map 11 with no dogs.
        for (int n = 0; n <= 11; n++) {
            Object scene = Phone.play(n);
            Object level = Phone.get("unnamed.GameScene", scene, "stage");
            Object player = Phone.get("unnamed.GameScene", scene, "player");
            String map = "level " + n;
            assertTrue(map, Phone.getInt("unnamed.Level", level, "startKind") != 0);
            assertTrue(map, Phone.getInt("unnamed.Level", level, "spawnCount") > 0);
            assertTrue(map, Phone.getInt("unnamed.Level", level, "carrotsLeft") > 0);

            // Cells the rabbit's feet can stand on (blocking layer at most 1), from those under its
            // 25 x 7 feet at the start.
            short[][][] tiles = (short[][][]) Phone.get("unnamed.Level", level, "tileMap");
            // One flag per cell of the blocking layer, with rows first as the tile arrays index
            // them.
            boolean[][] seen = new boolean[tiles[3].length][tiles[3][0].length];
            ArrayDeque<int[]> todo = new ArrayDeque<>();
            // Actor coordinates are on screen, so adding the view offset gives map pixels; the
            // feet start 18 right of and 38 below the actor's corner.
            int footX = Phone.getInt("unnamed.Actor", player, "x") + 18 + Phone.getInt("unnamed.Level", level, "viewX");
            int footY = Phone.getInt("unnamed.Actor", player, "y") + 38 + Phone.getInt("unnamed.Level", level, "viewY");
            // dx 0, 5, …, 25 seeds six columns on two rows, footY and footY + 7; + binds tighter
            // than >>, so e.g. footX 100 and dx 25 give cell 125 >> 4 = 7.
            for (int dx = 0; dx <= 25; dx += 5) {
                todo.add(new int[] {footY >> 4, footX + dx >> 4});
                todo.add(new int[] {footY + 7 >> 4, footX + dx >> 4});
            }
            while (!todo.isEmpty()) {
                int[] cell = todo.poll();
                int r = cell[0], c = cell[1];
                // Out-of-map cells, cells already filled and cells whose blocking value is above 1
                // stop the fill.
                if (r < 0 || c < 0 || r >= seen.length || c >= seen[0].length || seen[r][c] || tiles[3][r][c] > 1) {
                    continue;
                }
                seen[r][c] = true;
                todo.add(new int[] {r + 1, c});
                todo.add(new int[] {r - 1, c});
                todo.add(new int[] {r, c + 1});
                todo.add(new int[] {r, c - 1});
            }
            for (int r = 0; r < tiles[0].length; r++) {
                for (int c = 0; c < tiles[0][r].length; c++) {
                    // Layer 0 value 58 marks a carrot, as the assert message names it.
                    if (tiles[0][r][c] == 58) {
                        assertTrue(map + " carrot at " + r + "," + c, seen[r][c]);
                    }
                }
            }
        }
    }
}
