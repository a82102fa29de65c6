/*
 * Shows the end-of-round tally and moves the round's score, combo and remaining time into
 * GameData.bonus. load is polled until it returns false, fetching one more group of images per
 * call. update then reveals four rows one at a time as elapsed grows. Once the bonus row is shown,
 * update steps a phase machine (score, combo, time, save, idle) by one unit per tick, and each
 * 50-point boundary that bonus crosses calls awardLife. keyPressed either skips the time countdown
 * or, once finished is set, leaves for the next GameScene or the cover menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

/**
 * Round-result screen. It moves score, combo and remaining time into bonus, then waits for a
 * confirm key. won picks the win image and next-round path, or the lose image and the
 * high-score save.
 */
public final class GameScreen2 extends Scene {
   private boolean won;
   private Image background;
   private int topY;
   private int startX;
   /**
    * Ticks since updating began; rows appear after 10, 15, 20 and 25, and counting into bonus
    * starts after 26.
    */
   private int elapsed;
   /**
    * Vertical shift of the rising digits; paint lowers it by one per frame down to -15.
    */
   private int riseOffset;
   private Image coverFrame;
   private Image timeIcon;
   private Image crossIcon;
   private Image scoreLabel;
   /**
    * Only the constructor assigns this, and it assigns 1, so paint and update always run their
    * case 1.
    */
   private int state;
   private int labelX;
   private int scoreX;
   private int gap;
   private int rowY;
   private int bottomY;
   private Image[] coneyFrames;
   private AnimatedSprite coneyAnimation;
   private Image[] dogFrames;
   private AnimatedSprite dogAnimation;
   private int buttonY;
   private int buttonX;
   private Image timeFrame;
   private int tick;
   private boolean lifeAwarded;
   private AnimatedSprite scoreDigits;
   private Image digitImage;
   private Image okImage;
   private Image nextImage;
   /**
    * Set in phase 3; only after that do the continue images show and the confirm keys respond.
    */
   private boolean finished;
   private Image loseImage;
   private Image winImage;
   private String numberText;
   /**
    * 0 drains score, 1 drains combo, 2 drains time, 3 saves and sets finished, 4 idles.
    */
   private int phase;
   /**
    * Counts seconds drained in phase 2 so that bonus gains one point per tenth second.
    */
   private int bonusTicks;
   /**
    * Shifts the bonus number right as it gains digits, so its left edge stays near the same place.
    */
   private int digitSpacing;
   /**
    * Holds bonus / 50 from before this tick's change; a larger quotient afterwards means a
    * multiple of 50 was crossed.
    */
   private int scoreMilestone;
   private int tilesX;
   private int tilesY;
   /**
    * Selects one of the three 22-pixel frames of timeIcon.
    */
   private int frameIndex;
   
   public GameScreen2(boolean won) {
      this.topY = 80;
      this.startX = 27;
      this.state = 1;
      // labelX works out to 77 and scoreX to 120.
      this.labelX = this.startX + 50;
      this.scoreX = this.labelX + 43;
      this.gap = 20;
      // rowY is 80 + 25 + 20 + 35 + 10 = 170, and bottomY is 170 + 31 + 20 - 8 = 213.
      this.rowY = this.topY + 25 + this.gap + 35 + 10;
      this.bottomY = this.rowY + 31 + this.gap - 8;
      this.buttonY = 100;
      this.buttonX = GameCanvas.screenWidth - 60;
      this.won = won;
   }
   
   /**
    * Called repeatedly while it returns true. The images at the top load once each behind null
    * checks, and the else-if chain loads one further resource per call. A fresh screen therefore
    * returns true four times (next, background, score label, digit sheet) and finishes on the
    * fifth call.
    */
   public final boolean load() {
      int i;
      
	   if (this.okImage == null)
	      this.okImage = AnimatedSprite.loadImage("/res/image/game/ok");
	   if (this.coverFrame == null) {
         this.coverFrame = AnimatedSprite.loadImage("/res/image/cover/flb");
         this.timeIcon = AnimatedSprite.loadImage("/res/image/game/time");
         this.crossIcon = AnimatedSprite.loadImage("/res/image/game/cha");
         this.digitImage = AnimatedSprite.loadImage("/res/image/game/shuzi1");
      }

      if (this.timeFrame == null) {
         this.timeFrame = AnimatedSprite.loadImage("/res/image/game/tf");
      }

      if (this.nextImage == null) {
         this.nextImage = AnimatedSprite.loadImage("/res/image/game/next");
      } else if (this.background == null) {
         this.background = AnimatedSprite.loadImage("/res/load/bk");
      } else if (this.scoreLabel == null) {
         this.scoreLabel = AnimatedSprite.loadImage("/res/image/game/defen");
      } else if (this.scoreDigits == null) {
         this.scoreDigits = new AnimatedSprite(AnimatedSprite.loadImage("/res/image/game/shuzi2"), 10, 1);
      } else {
         if (this.loseImage == null) {
        	 this.loseImage = AnimatedSprite.loadImage("/res/image/game/lost");
         }
         
         if (this.winImage == null) {
        	 this.winImage = AnimatedSprite.loadImage("/res/image/game/win");
         }
         
         this.coneyFrames = new Image[3];

         for(i = 1; i < 4; ++i) {
            this.coneyFrames[i - 1] = AnimatedSprite.loadImage("/res/image/cony/dd" + i);
         }

         this.coneyAnimation = new AnimatedSprite(this.coneyFrames, 3, 1);
         this.coneyAnimation.setFrameDelay(100);
         this.dogFrames = new Image[3];

         for(i = 1; i < 4; ++i) {
            this.dogFrames[i - 1] = AnimatedSprite.loadImage("/res/image/dog/GG" + i);
         }

         this.dogAnimation = new AnimatedSprite(this.dogFrames, 3, 1);
         this.dogAnimation.setFrameDelay(100);
         // This needs background, which an earlier call loaded. One extra tile per axis covers the
         // remainder: a 240-pixel width with a 64-pixel tile gives 240 / 64 + 1 = 4 tiles,
         // spanning 256 pixels.
         this.tilesX = GameCanvas.screenWidth / this.background.getWidth() + 1;
         this.tilesY = GameCanvas.screenHeight / this.background.getHeight() + 1;
         return false;
      }

      return true;
   }
   
   public final void paint(Graphics g) {
      int i;

      for(i = 0; i < this.tilesX; ++i) {
         for(int j = 0; j < this.tilesY; ++j) {
            g.drawImage(this.background, this.background.getWidth() * i, this.background.getHeight() * j, 0);
         }
      }

      switch(this.state) {
      case 0:
         break;
      case 1:
         // Each row shows five ticks after the previous one, so the tally builds up row by row.
         if (this.elapsed > 10) {
            g.drawImage(this.coverFrame, this.startX, this.topY - 3, 0);
            g.drawImage(this.crossIcon, this.labelX, this.topY + 3, 0);
            this.drawNumber(g, this.scoreDigits, GameData.score, this.scoreX, this.topY + 7, 17, 20);
         }

         if (this.elapsed > 15) {
            this.dogAnimation.paint(g, this.startX + 15, this.topY + this.coverFrame.getHeight() + this.gap + 10, Graphics.VCENTER | Graphics.HCENTER);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(this.crossIcon, this.labelX, this.topY + this.coverFrame.getHeight() + this.gap + 5, 0);
            this.drawNumber(g, this.scoreDigits, GameData.combo, this.scoreX, this.topY + this.coverFrame.getHeight() + this.gap + 7, 17, 20);
         }

         if (this.elapsed > 20) {
            // timeIcon is a strip of 22-pixel frames. The 22 by 31 clip shows one frame, and
            // shifting the image left by frameIndex * 22 picks which; frame 2 draws it at startX -
            // 44.
            g.setClip(this.startX, this.rowY - 6, 22, 31);
            g.drawImage(this.timeIcon, this.startX - this.frameIndex * 22, this.rowY - 6, 0);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(this.crossIcon, this.labelX, this.rowY + 2, 0);
            g.drawImage(this.timeFrame, this.scoreX + 17, this.rowY + 10, Graphics.VCENTER | Graphics.HCENTER);
            this.drawNumber(g, this.scoreDigits, GameData.minutesLeft, this.scoreX, this.rowY + 3, 17, 20);
            // Seconds sit 40 pixels right of the minutes. drawNumber pads both values, so 2
            // minutes 5 seconds reads 02 and 05.
            this.drawNumber(g, this.scoreDigits, GameData.secondsLeft, this.scoreX + 40, this.rowY + 3, 17, 20);
         }

         if (this.elapsed > 25) {
            g.drawImage(this.scoreLabel, this.startX - 10, this.bottomY, 0);
            g.drawImage(this.crossIcon, this.labelX, this.bottomY, 0);
            // Drawn with spacing 19 and shifted right by digitSpacing. For 345, the last digit
            // lands at scoreX + 18 and the first at scoreX - 20, close to where a two-digit value
            // starts, at scoreX - 19.
            this.drawNumber(g, this.scoreDigits, GameData.bonus, this.scoreX + this.digitSpacing, this.bottomY, 19, 20);
         }

         this.coneyAnimation.paint(g, this.buttonX, this.buttonY, 0);
         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         // riseOffset is lowered here in paint, so the digits climb one pixel per frame for 15
         // frames after tick 35 and then stop being drawn.
         if (this.lifeAwarded && this.elapsed > 35 && this.riseOffset > -15) {
            --this.riseOffset;
            g.setClip(this.buttonX + 10, this.buttonY + this.riseOffset + 10, 11, 11);
            // Each clip exposes a narrow slice of the digit strip: the first an 11-pixel window
            // onto the strip from x = 90, the second the strip's first 10 pixels.
            g.drawImage(this.digitImage, this.buttonX + 10 - 90, this.buttonY + this.riseOffset + 10, 0);
            g.setClip(this.buttonX + 20, this.buttonY + this.riseOffset + 10, 10, 11);
            g.drawImage(this.digitImage, this.buttonX + 20, this.buttonY + this.riseOffset + 10, 0);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         }

         if (this.won) {
            g.drawImage(this.winImage, GameCanvas.screenWidth >> 1, 2, Graphics.TOP | Graphics.HCENTER);
            if (this.finished) {
               g.drawImage(this.nextImage, 5, GameCanvas.screenHeight - this.nextImage.getHeight() - 3, 0);
            }
         } else {
            g.drawImage(this.loseImage, GameCanvas.screenWidth >> 1, 2, Graphics.TOP | Graphics.HCENTER);
            if (this.finished) {
               g.drawImage(this.okImage, 3, GameCanvas.screenHeight - this.okImage.getHeight(), 0);
            }
         }
      }

   }
   
   public final void update() {
      switch(this.state) {
      case 0:
         break;
      case 1:
         ++this.tick;
         // frameIndex cycles through 0, 1 and 2, advancing every fourth tick.
         if (this.tick % 4 == 0) {
            ++this.frameIndex;
            if (this.frameIndex > 2) {
               this.frameIndex = 0;
            }
         }

         ++this.elapsed;
         if (GameData.bonus > 99) {
            this.digitSpacing = 18;
         }

         if (GameData.bonus > 999) {
            this.digitSpacing = 36;
         }

         if (GameData.bonus > 9999) {
            this.digitSpacing = 54;
         }

         if (this.elapsed > 26) {
            // Taken before this tick's change, so the checks below detect a crossing such as 49 to
            // 50, or 49 to 51 in phase 1.
            this.scoreMilestone = GameData.bonus / 50;
            switch(this.phase) {
            case 0:
               // Each tick turns one point of score into one point of bonus.
               if (GameData.score > 0) {
                  --GameData.score;
                  ++GameData.bonus;
                  if (GameData.bonus / 50 > this.scoreMilestone) {
                     this.awardLife();
                     this.scoreMilestone = GameData.bonus / 50;
                  }
               } else {
                  this.phase = 1;
               }
               break;
            case 1:
               if (GameData.combo > 0) {
                  --GameData.combo;
                  // Each combo is worth two bonus points.
                  GameData.bonus += 2;
                  if (GameData.bonus / 50 > this.scoreMilestone) {
                     this.awardLife();
                     this.scoreMilestone = GameData.bonus / 50;
                  }
               } else {
                  this.phase = 2;
               }
               break;
            case 2:
               if (GameScene.timeLeft > 0) {
                  --GameScene.timeLeft;
                  // minutesLeft and secondsLeft hold the minutes and seconds shown. For example,
                  // timeLeft 125 shows 2 and 5.
                  GameData.minutesLeft = GameScene.timeLeft / 60;
                  GameData.secondsLeft = GameScene.timeLeft % 60;
                  ++this.bonusTicks;
                  // One bonus point per ten seconds drained, so 125 seconds left yield 12 points.
                  if (this.bonusTicks % 10 == 0) {
                     ++GameData.bonus;
                  }

                  if (GameData.bonus / 50 > this.scoreMilestone) {
                     this.awardLife();
                     this.scoreMilestone = GameData.bonus / 50;
                  }
               } else {
                  // The final bonus becomes totalScore, which is what saveScore ranks.
                  GameData.totalScore = GameData.bonus;
                  // Only a lost round writes the high-score table here; a won round carries
                  // totalScore forward in keyPressed instead.
                  if (!this.won) {
                     saveScore();
                  }

                  this.phase = 3;
               }
               break;
            case 3:
               // Phase 3 lasts a single tick, so the two records below are written once.
               this.finished = true;
               this.phase = 4;
               // Writes levelNumber to record 1 and lives to record 2 of "game" once, then phase 4
               // stays idle.
               RecordStoreHelper.writeInt("game", GameData.levelNumber, 1);
               RecordStoreHelper.writeInt("game", GameData.lives, 2);
            }

            // While lifeAwarded is set, the track at WaveImageDrawer.musicPath starts again
            // whenever MusicPlayer reports that nothing is playing, such as after the win jingle
            // ends.
            if (this.lifeAwarded && !MusicPlayer.isPlaying()) {
               MusicPlayer.play(WaveImageDrawer.musicPath, -1);
            }
         }
      }

   }
   
   /**
    * Only won rounds award anything: an extra life, the rising digits and the win jingle.
    */
   private void awardLife() {
      if (this.won) {
         ++GameData.lives;
         // lifeAwarded turns on the rising digits in paint and the music restart in update.
         this.lifeAwarded = true;
         MusicPlayer.play("/res/music/win.mid", 1);
      }

   }
   
   /**
    * Loads the table, sorts it high to low, and replaces the lowest of the first five if
    * totalScore beats it. The table must hold at least 5 entries.
    */
   private static void saveScore() {
      // If the store cannot be read, the current GameData.scores comes back unchanged.
      GameData.scores = RecordStoreHelper.readIntArray("score", GameData.scores, 1);
      GameData.scores = MathUtil.sortDescending(GameData.scores);
      // With scores {900, 500, 300, 200, 100} and totalScore 250, the 100 is replaced by 250.
      if (GameData.scores[4] < GameData.totalScore) {
         GameData.scores[4] = GameData.totalScore;
      }

      GameData.saveScore();
   }
   
   /**
    * Values below 10 get a leading zero, so 7 becomes "07". x is the position of the rightmost
    * digit: 345 with spacing 17 at x 120 puts 5 at 120, 4 at 103 and 3 at 86.
    */
   private void drawNumber(Graphics g, AnimatedSprite sprite2, int value, int x, int y, int spacing, int height) {
      if (value < 10) {
         this.numberText = "0" + String.valueOf(value);
      } else {
         this.numberText = String.valueOf(value);
      }

      //从最低位开始向左逐位绘制
      for(int i = this.numberText.length() - 1; i >= 0; --i) {
         sprite2.paintAt(g, x - (this.numberText.length() - 1 - i) * spacing, y, Graphics.TOP | Graphics.LEFT, this.numberText.charAt(i) + 2, 1);
      }

      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }
   
   public final void keyPressed(int key) {
      if (this.phase == 2) {
         // If timeLeft is already 0, the key is ignored and update moves to phase 3 on its next
         // tick.
         if (GameScene.timeLeft > 0) {
            // Adds the same amount the tick-by-tick drain would: 125 seconds give 12 points. Only
            // one milestone check follows, so at most one life is awarded for the whole jump.
            GameData.bonus += GameScene.timeLeft / 10;
            GameScene.timeLeft = 0;
            GameData.minutesLeft = GameScene.timeLeft / 60;
            GameData.secondsLeft = GameScene.timeLeft % 60;
            if (GameData.bonus / 50 > this.scoreMilestone) {
               this.awardLife();
               this.scoreMilestone = GameData.bonus / 50;
            }

            GameData.totalScore = GameData.bonus;
            if (!this.won) {
               saveScore();
            }

            this.phase = 3;
         }
      } else {
         switch(key) {
         case 5:
         case 17:
         case 20:
            if (this.finished) {
               if (this.won) {
                  ++GameData.levelNumber;
                  // A won round carries totalScore into the next GameScene through
                  // carriedScore.
                  GameData.carriedScore = GameData.totalScore;
                  // resetTo clears the whole scene stack before the new GameScene loads.
                  SceneManager.resetTo(new GameScene());
               } else {
                  SceneManager.resetTo(new CoverMenu());
               }
            }
         }
      }

   }
   
   public final void pointerPressed(int x, int y) {
      // Only taps on the left half, where the next and ok images are drawn, count; they act as key
      // 20.
      if (x < GameCanvas.screenWidth >> 1) {
         this.keyPressed(20);
      }

   }
}
