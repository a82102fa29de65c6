/*
 * Picks one of eleven tile-table classes from GameData.mapNumber and hands out their arrays. The
 * constructor turns the map number into a map type through typeTable once. loadTiles builds the
 * table class for that type and returns its three-level short array. The animated-tile getters
 * return ParserTables data for the types that have it.
 */
package unnamed;

import main.GameData;

public final class LevelData {

    private short[][][] tiles;
    private int mapType;
    private byte[] typeTable;

    public LevelData() {
        // Entry i is the map type for map number i; each type 1 to 11 appears once, and entry 0
        // stays 0.
        byte t[] = new byte[12];
        t[1] = 1;
        t[2] = 7;
        t[3] = 6;
        t[4] = 2;
        t[5] = 4;
        t[6] = 8;
        t[7] = 3;
        t[8] = 5;
        t[9] = 9;
        t[10] = 10;
        t[11] = 11;
        this.typeTable = t;
        // GameData.mapNumber must be 0..11 or this indexing throws. Index 0 gives type 0, which no
        // switch below handles. Example: mapNumber 2 gives type 7.
        mapType = typeTable[GameData.mapNumber];
    }

    /**
     * A new table object is built on each call. For type 0 no case matches, so the earlier value
     * of tiles is returned, which is null before any load.
     */
    public final short[][][] loadTiles() {
       
       switch (mapType)
       { 
            case 1:
                tiles = new ParserTables().layers;
                break;
            case 2:
                tiles = new StateTable().tables;
                break;
            case 3:
                tiles = new TileMap().tileLayers;
                break;
            case 4:
                tiles = new TileMap4().tiles;
                break;
            case 5:
                tiles = new TileMap2().tiles;
                break;
            case 6:
                tiles = new TileMapData().layers;
                break;
            case 7:
                tiles = new TileMap3().layers;
                break;
            case 8:
                tiles = new TileMapData2().layers;
                break;
            case 9:
                tiles = new TransitionTable2().tables;
                break;
            case 10:
                tiles = new TransitionTables().tables;
                break;
            case 11:
                tiles = new TransitionTable().layers;
                break;
       }

        return tiles;
    }
    
    /**
     * Only types 1, 2 and 5 have animated tiles, and all three read them from ParserTables. Any
     * other type returns null.
     */
    public final byte[][] getAnimatedTileRows() {
        byte[][] rows = null;
        switch (mapType)
        {
            case 1:
            case 2:
            case 5:
                // Each call builds a new ParserTables only to read this one array.
                rows = (new ParserTables()).animatedTileRows;
                break;
        }
        return rows;
    }

    /**
     * Same rule as getAnimatedTileRows: types 1, 2 and 5 read ParserTables, all others get null.
     */
    public final byte[] getAnimatedTiles() {
        byte[] bytes = null;
        switch (mapType) {
            case 1:
            case 2:
            case 5:
                bytes = (new ParserTables()).animatedTiles;
                break;
        }
        return bytes;
    }

    public final int getMapType() {
        return this.mapType;
    }
}
