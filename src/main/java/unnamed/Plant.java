/*
 * A creature placed at random in a band near the bottom of the pond, sized by its PlantInfo. In
 * mode 0 each update moves it by its step, bounces it off the edges and sometimes rerolls its
 * course or stops it. In mode 1 it stays in place but keeps animating, and may start moving again,
 * except for ids 4 and 5. update also recomputes the layer row in position.extraA and the depth
 * offset drawOffsetY. paint draws the current frame with a flag chosen by the direction of
 * movement.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Plant
extends ItemCard {
    private PlantInfo character;
    private static int[] frameSeq = new int[]{0, 1, 2, 1};
    /**
     * 90 / 3 = 30 px, the same row height Bag uses.
     */
    private static int stepHeight = Bag.gridHeight / Bag.rows;
    public ScreenPosition position = new ScreenPosition();
    /**
     * Set to 0 when the horizontal step is negative and 1 otherwise; paint passes 2 instead of 0
     * to drawFrame for facing 0.
     */
    private int facing;
    private int frameIndex;
    private int animFrame;
    private int frameTimer;
    private int moveTimer;
    private int animTimer;
    private int moveMode;
    private int idleTimer;
    private int maxX;
    public int drawOffsetY;

    /**
     * The icon keeps its own counter, advancing a frame every 8 calls, independent of update.
     */
    public final void drawIcon(Graphics g, int x, int y, boolean extra) {
        if (this.character == null) {
            return;
        }
        this.character.drawFrame(g, x, y, frameSeq[this.animFrame]);
        ++this.animTimer;
        if (this.animTimer > 7) {
            ++this.animFrame;
            this.animFrame %= 4;
            this.animTimer = 0;
        }
    }

    public Plant(int id) {
        this.idleTimer = 0;
        this.id = id;
        this.character = ItemStore.getInstance().findPlantInfo(id);
        if (this.character != null) {
            // The character's icon size becomes the collision height and width used for every
            // bound below.
            this.minHeight = this.character.iconHeight;
            this.xOffset = this.character.iconWidth;
        } else {
            // With no info found, minHeight and xOffset keep their previous values and paint would
            // draw nothing, as drawIcon does.
            System.out.println(new StringBuffer().append(" id ").append(id).toString());
        }
        this.facing = 1;
        this.frameTimer = 0;
        this.moveTimer = 0;
        this.frameIndex = 0;
        // The random start x runs from 0 up to the world width minus the sprite width; Math.abs
        // keeps it non-negative.
        this.position.posX = Math.abs(RandomUtil.random(main.GameCanvas.worldWidth - this.xOffset));
        this.position.posY = Math.abs(RandomUtil.between(GameCanvas.screenHeight - 140, GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - this.minHeight));
        // extraB and extraC are the horizontal and vertical steps per move, starting at +1 each.
        this.position.extraB = 1;
        this.position.extraC = 1;
        // Ids 4 and 5 start still. Mode 0 is set again only in the block at the end of update,
        // which excludes these ids, so they never move.
        this.moveMode = id == 4 || id == 5 ? 1 : 0;
        // The right limit leaves a 10 px margin before the world edge.
        this.maxX = main.GameCanvas.worldWidth - this.xOffset - 10;
    }

    public final void paint(Graphics g) {
        if (this.character == null) {
            return;
        }
        if (this.facing == 1) {
            this.character.drawFrame(g, this.position.posX, this.position.posY, frameSeq[this.frameIndex], 0);
        } else {
            this.character.drawFrame(g, this.position.posX, this.position.posY, frameSeq[this.frameIndex], 2);
        }
    }

    public final void update() {
        int dir;
        // 1-based row counted up from the bottom. With screenHeight 320, softKeyHeight 20,
        // minHeight 30 and posY 200: (320 - 200 - 20 - 30) / 30 + 1 = 3. drawOffsetY is then 230 -
        // (300 - 90) = 20.
        this.position.extraA = (GameCanvas.screenHeight - this.position.posY - main.GameCanvas.softKeyHeight - this.minHeight) / Plant.stepHeight + 1;
        this.drawOffsetY = this.position.posY + this.minHeight - (GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - this.position.extraA * Plant.stepHeight);
        if (this.moveMode == 0) {
            ++this.moveTimer;
            // The creature moves one step every 6 update calls.
            if (this.moveTimer > 5) {
                this.position.posX += this.position.extraB;
                this.position.posY += this.position.extraC;
                this.moveTimer = 0;
            }
            this.facing = this.position.extraB < 0 ? 0 : 1;
            // At each edge the position is clamped and that step is negated, so it bounces back.
            if (this.position.posX < 0) {
                this.position.posX = 0;
                this.position.extraB = -this.position.extraB;
            }
            if (this.position.posX > this.maxX) {
                this.position.posX = this.maxX;
                this.position.extraB = -this.position.extraB;
            }
            if (this.position.posY > GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - this.minHeight) {
                this.position.posY = GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - this.minHeight;
                this.position.extraC = -this.position.extraC;
            }
            if (this.position.posY < GameCanvas.screenHeight - 140) {
                this.position.posY = GameCanvas.screenHeight - 140;
                this.position.extraC = -this.position.extraC;
            }
            ++this.idleTimer;
            // now and then pick a new direction or stop moving
            if (this.idleTimer > 120) {
                switch (dir = RandomUtil.random(100) % 3) {
                    case 0: {
                        this.position.extraC = RandomUtil.between(-1, 1);
                        this.position.extraB = RandomUtil.between(-3, 3);
                        if (this.position.extraB == 0) {
                            this.position.extraB = -1;
                        }
                        break;
                    }
                    case 1: {
                        this.moveMode = 1;
                        break;
                    }
                }
                this.idleTimer = 0;
            }
        }
        ++this.frameTimer;
        // The frame advances every 9 ticks in both modes.
        if (this.frameTimer > 8) {
            switch (this.moveMode) {
                case 0: {
                    ++this.frameIndex;
                    this.frameIndex %= 4;
                    this.frameTimer = 0;
                    break;
                }
                case 1: {
                    if (this.frameTimer <= 8) break;
                    ++this.frameIndex;
                    this.frameIndex %= 4;
                    this.frameTimer = 0;
                    break;
                }
            }
        }
        // True only for mode 1 with an id other than 4 or 5.
        if (!(this.id == 4 || this.id == 5 || this.moveMode != 1)) {
            ++this.idleTimer;
            if (this.idleTimer > 50) {
                // After 51 still ticks, it has an even chance to resume with steps of at most 1.
                switch (dir = RandomUtil.random(100) % 2) {
                    case 0: {
                        this.moveMode = 0;
                        this.position.extraC = RandomUtil.between(-1, 1);
                        this.position.extraB = RandomUtil.between(-1, 1);
                        if (this.position.extraB == 0) {
                            this.position.extraB = -1;
                        }
                        break;
                    }
                    case 1: {
                        this.moveMode = 1;
                        break;
                    }
                }
                this.idleTimer = 0;
            }
        }
    }
}
