/*
 * Tracks a moving piece on a tile level: a pixel position, a hit box given by offsets and size, a
 * direction in state, a status in mode, and the Level it belongs to. A caller steps x or y by
 * speed with applyVelocity, then calls updateAction, which in a moving state reads layer 0 tiles
 * under the hit box through the tile helpers. A tile coded 58 removes the carrot on it, starts
 * that carrot's leaves animation and rewrites the tile and the one above it. The tileCode and
 * actionPending fields carry results between these calls.
 */
package unnamed;

public class Actor {

   protected final void moveX(int amount)
   {
      x = x + amount;
   }


    protected final void moveY(int amount)
    {
      y = y + amount;
    }

	/**
	 * Column of the hit box's left edge: pixel x plus offsetX, divided by tile width, plus the
	 * level's column from getTileX. States other than 1, 2 and 3 give 0. Example: x 40, offsetX 0,
	 * tileWidth 16 and getTileX 2 give 40 / 16 + 2 = 4.
	 */
	private int tileLeft() {
		int tx = 0;
		if (state == 2 || state == 1) {
			tx = (x + offsetX) / level.tileWidth + level.getTileX();
		} else if (state == 3) {
			tx = (x + offsetX) / level.tileWidth + level.getTileX();
		}
		return tx;
	}


    /**
     * Same sum for the right edge at x + offsetX + width, but here state 4 counts and state 3
     * gives 0. With the tileLeft numbers and width 32, (40 + 32) / 16 + 2 = 6.
     */
    private int tileRight()
    {
      int tx = 0;
      if (state == 2 || state == 1)
      {
         tx = ((x + offsetX) + width) / level.tileWidth + level.getTileX();
      }
      else if (state == 4)
      {
         tx = ((x + offsetX) + width) / level.tileWidth + level.getTileX();
      }
      return tx;
   }


   /**
    * State 1 gives the row of the hit box's top edge, states 2, 3 and 4 the row of its bottom
    * edge, and state 0 gives 0.
    */
   private int tileTop()
   {
      int ty = 0;
      if (state == 1)
      {
         ty = (y + offsetY) / level.tileHeight + level.getTileY();
      }
      else if (state == 2 || state == 3 || state == 4)
      {
         ty = ((y + offsetY) + height) / level.tileHeight + level.getTileY();
      }
      return ty;
   }


   /**
    * Half the width comes from width >> 1. States other than 1 and 2 give 0. With the tileLeft
    * numbers, (40 + 16) / 16 + 2 = 5.
    */
   private int tileCenterX()
   {
      int tx = 0;
      if (state == 1 || state == 2)
      {
         tx = (((x + offsetX) + (width >> 1)) / level.tileWidth) + level.getTileX();
      }
      return tx;
   }


   // 1 = left tile, 2 = center tile, 3 = right tile
   private void handleAction(int a)
   {
      if (tileCode == 58)
      {
         action = a;

         switch (action)
         {
            case 1:
               for (int i = 0; i < level.carrotCount; i++)
               {
                  if (level.carrots[i] != null)
                  {
                     // Shifting by 4 multiplies a tile index by 16, so a carrot matches when its
                     // origin is that tile's corner: row 5 and column 4 match originY 80 and
                     // originX 64.
                     if (tileTop() << 4 == level.carrots[i].originY && tileLeft() << 4 == level.carrots[i].originX)
                     {
                        level.carrots[i] = null;
                        level.leaves[i].playing = true;
                     }
                  }
               }
               // The found tile becomes -5 and the tile one row above becomes 0, so tileTop must
               // be at least 1 here or the row index is out of range.
               level.tileMap[0][tileTop()][tileLeft()] = -5;
               level.tileMap[0][(tileTop() - 1)][tileLeft()] = 0;
               break;
            case 2:
               for (int i = 0; i < level.carrotCount; i++)
               {
                  if (level.carrots[i] != null)
                  {
                     if (tileTop() << 4 == level.carrots[i].originY && tileCenterX() << 4 == level.carrots[i].originX)
                     {
                        level.carrots[i] = null;
                        level.leaves[i].playing = true;
                     }
                  }
               }
               level.tileMap[0][tileTop()][tileCenterX()] = -5;
               level.tileMap[0][(tileTop() - 1)][tileCenterX()] = 0;
               break;
            case 3:
               for (int i = 0; i < level.carrotCount; i++)
               {
                  if (level.carrots[i] != null)
                  {
                     if (tileTop() << 4 == level.carrots[i].originY && tileRight() << 4 == level.carrots[i].originX)
                     {
                        level.carrots[i] = null;
                        level.leaves[i].playing = true;
                     }
                  }
               }
               level.tileMap[0][tileTop()][tileRight()] = -5;
               level.tileMap[0][(tileTop() - 1)][tileRight()] = 0;
               break;
            default:
               break;
         }
      }
   }


    /**
     * Each drawn trap overwrites the result, so only the last drawn trap decides it. Every
     * trap entry must be non-null.
     */
    public final boolean checkAttackers()
    {

      boolean attack = false;
      for (int i = 0; i < level.traps.length; i++)
      {
         if (level.traps[i].drawn)
         {
            if (level.traps[i].getFrame() == 2)
            {
               attack = false;
            }
            else
            {
               // Nothing here resets mode, so it stays 7 even when a later trap on frame 2 sets
               // the returned value back to false.
               mode = 7;
               attack = true;
            }
         }
      }
      return attack;
   }


    /**
     * Left column first, then right, then the centre only when the edges are exactly two columns
     * apart. The first tile coded 58 is handled and ends the probe.
     */
    private void probeTile()
    {
      tileCode = level.tileAt(0, tileTop(), tileLeft());
      if (tileCode == 58)
      {
         handleAction(1);
         actionPending = true;
         return;
      }

      tileCode = level.tileAt(0, tileTop(), tileRight());
      if (tileCode == 58)
      {
         handleAction(3);
         actionPending = true;
         return;
      }

      if (tileRight()- tileLeft() == 2)
      {
         tileCode = level.tileAt(0, tileTop(), tileCenterX());
         if (tileCode == 58)
         {
            handleAction(2);
            actionPending = true;
         }
         else
         {
            actionPending = false;
         }
      }
      else
      {
         actionPending = false;
      }
   }


    public final boolean updateAction()
    {
        if (state == 2)
        {
            probeTile();
        }
        else if (state == 1)
        {
            probeTile();
        }
        else if (state == 3)
        {
            probeTile();
        }
        else if (state == 4)
        {
            probeTile();
        }
        else if (state == 0)
        {
            // In state 0 no probe runs, so tileCode still holds the last tile read while moving.
            // checkAttackers runs only for its effect on mode, and its result is dropped.
            if (tileCode == 42)
            {
                checkAttackers();
            }
            actionPending = false;
        }
        return actionPending;
    }


    public final void applyVelocity()
    {
        switch (state)
        {
            case 1: // Moving down
            {
                y = y + speed;
                break;
            }
            case 2: // Moving up
            {
                y = y - speed;
                break;
            }
            case 3: // Moving right
            {
                x = x + speed;
                break;
            }
            case 4: // Moving left
            {
                x = x - speed;
                break;
            }
        }
    }


    public final void setPosition(int x, int y)
    {
      this.x = x;
      this.y = y;
    }


    // Movement direction, 0=none, 1=up, 2=down, 3=left, 4=right; mode: 10 normal, 6 powered,
    // 5 collecting, 7 hit, 8 lost, 9 won
    public byte state, mode;

    // Position
    public int x, y;

    // Moving speed
    public int speed;

    // Hit box
    public int offsetX, offsetY;

    // Hit box size
    public int width, height;

    int blinkTick, respawnTicks;

    // Level the actor is in
    Level level;

    boolean actionPending = false;
    public int action;
    /**
     * Written by probeTile; read by handleAction and by the state 0 branch of updateAction.
     */
    short tileCode = 0;
}
