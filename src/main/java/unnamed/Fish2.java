/*
 * Models one animated pond fish: it keeps a species record, a countdown age, a growth counter
 * raised by feed replies, and its own swim position and velocity. Each frame, update ticks
 * secondTimer down from 60 and lowers age once every 60 calls. Once half the age has passed and
 * growth has caught up, it moves state from -52 to -51, and it drops coins that add to the static
 * totalEarned. move steers and bounces the position inside the pond band and advances the
 * animation counters. paint and paintSelected draw the sprite, status icons, speech balloon and
 * info panel. The static fields clock, paused, actionsToday and totalEarned are shared by every
 * instance, so one fish's action or popup affects the others.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Assigns the inherited itemId, id, name, quantity, xOffset and minHeight. xOffset and minHeight
 * serve as the sprite width and height in every layout calculation here, and drawFish overwrites
 * them with the size of whichever sprite it last drew.
 */
public final class Fish2 extends ItemCard
{

	/**
	 * Shared by all fish; update adds value to it on each coin drop, and move compares it against
	 * 1000 when a coin finishes falling.
	 */
	public static int totalEarned = 0;
	
	public ItemInfoPanel species;
	/**
	 * drawFish draws the shared cache sprite while this is -52 and the species sprite otherwise;
	 * update switches it from -52 to -51, and release and reset set it to -1.
	 */
	public int state = -52;
	/**
	 * Copied from developMinutes in the ItemInfoPanel constructor and also used as maxAge; release
	 * and reset put age back to this value.
	 */
	public int capacity;
	public int value;
	public short interval;
	/**
	 * Full length of the age countdown; half of it is the threshold at which update and isReady
	 * change behaviour.
	 */
	public int maxAge;
	private int daysLeft;		
	public int age;
	public boolean alert = false;
	/**
	 * Counts down by one per update call; when it reaches 0 it reloads to 60 and age drops by one,
	 * so age falls once every 60 calls.
	 */
	public int secondTimer = 60;
	public int stepTimer = 0;	
	/**
	 * Only read in this class: update acts on random events when it equals 60 and closes the
	 * balloon once it passes rewardTime.
	 */
	public static int clock = 0;		
	private static int rewardTime = 20;	
	private static int tickInterval = 1;		
	/**
	 * Counts age decrements since the last coin drop; a coin falls when it reaches interval, and
	 * the counter then restarts at 0.
	 */
	private int hourCounter;
	/**
	 * A value above 0 makes paint draw main icon frame specialItem - 1 beside the fish; reset sets
	 * it back to -1.
	 */
	public byte specialItem = -1;
	/**
	 * Maps the 0..3 animation counter to sprite frames 0, 1, 2, 1, giving a back-and-forth swim
	 * cycle.
	 */
	private static int[] frameSequence = {0, 1, 2, 1};
	public int slot;
	/**
	 * Top and bottom of the vertical band the fish normally swims in; move lets it go past these
	 * only after a random roll sets hitTop or hitBottom.
	 */
	private int minY;
	private int maxY;
	public ScreenPosition position = new ScreenPosition();
	public int facing;
	private int frame;
	private int swimFrame;
	private int eatFrame;
	private short frameTimer;
	private short swimTimer = 0;
	private short flapTimer;
	/**
	 * 0 means swimming, 1 means resting; move only moves the fish in mode 0.
	 */
	public short moveMode;
	private short idleTimer = 0;
	private short turnTimer = 0;
	private short actionTimer = 0;
	/**
	 * worldWidth minus the sprite width, so the right edge of the sprite stays inside the world.
	 */
	private int maxX;
	public boolean hitTop = false;
	public boolean hitBottom = false;
	/**
	 * Set by move when the fish is ready and some pond marker exists; while set, the random turns,
	 * rests and speed picks are suppressed.
	 */
	public boolean hasOwner = false;
	public short targetFood = -1;
	public short growth;
	public short maxGrowth;
	public boolean eating = false;
	/**
	 * One-shot latch: once set, the halfway handling in update does not run again for this fish.
	 */
	private boolean starving = false;
	public static int itemId2;
	public boolean canFeed = true;
	private boolean grown = false;	
	public short illness;
	public byte bred;	
	/**
	 * Frame order for the falling coin, indexed by turnFrame.
	 */
	private static int[] eatFrames = {0, 1, 2, 1};	
	private int turnFrame;
	private boolean floating;
	/**
	 * Position and fall speed of the coin dropped in update; only extraC is used to move it.
	 */
	private ScreenPosition bubble = new ScreenPosition();
	/**
	 * Centre of the sprite, recomputed by updateGrid.
	 */
	public int gridX;
	public int gridY;
	public boolean popup = false;
	public boolean actionDone = false;
	public static boolean paused = false;
	public String infoText = "";
	private String[] infoLines;
	private static byte maxActions = 1;
	public static byte maxComplaints = 3;
	/**
	 * Shared across all fish and capped by maxActions; update resets it when a popup times out.
	 */
	public static byte actionsToday = 0;
	public static boolean showPrice = false;
	public boolean selected;
	// Set by the pond when a feed reply arrives (FishPondScreen.feedFish).
	public short lastFood;
	public int idleTicks;
	public boolean stopped;
	public int stopTimer;
	public boolean moving;
	public boolean turned;
	public int kind;
	/**
	 * Cached panel rows and their measured sizes. detailStamp holds the quantity the detail rows
	 * were built for, and statusRows is dropped by feed so it gets rebuilt.
	 */
	private Vector detailRows;
	private Vector statusRows;
	private Vector summaryRows;
	private int summaryWidth;
	private int summaryHeight;
	private int statusWidth;
	private int statusHeight;
	private int detailWidth;
	private int detailHeight;
	private int detailStamp;

	public Fish2()
	{
	}

	/**
	 * Builds a fish from a species record and the time already elapsed. Growth starts at 0, so
	 * isReady is true until food arrives, and age is derived by setElapsed at the end.
	 */
	public Fish2(ItemInfoPanel info, short elapsed, int slot, short itemId)
	{
		super();

		try {
			this.species = info;
			this.slot = slot;
			this.itemId = itemId;
			this.id = info.id;
			this.kind = info.category;

			// A species with category above 0 starts as -51 with illness cleared; all others start
			// as -52.
			if (this.isExpired()) {
				this.state = -51;
				this.illness = 0;
			}
			else {
				this.state = -52;
			}

			this.maxGrowth = info.durationDays;
			this.growth = 0;
			this.name = info.name;
			this.capacity = info.developMinutes;
			this.maxAge = this.capacity;
			this.interval = info.expireDay;
			this.value = info.extraValue;
			this.secondTimer = 0;
			// RandomUtil.random may return a negative value, so the sign is dropped to keep the
			// fish inside the world.
			this.position.posX = RandomUtil.random(GameCanvas.worldWidth);
			if (this.position.posX < 0) {
				this.position.posX = -this.position.posX;
			}

			// posY starts in the band between minY and maxY, as in the other constructor.
			this.minY = -GameCanvas.topMargin + GameCanvas.screenHeight;
			this.maxY = GameCanvas.screenHeight - main.GameCanvas.softKeyHeight;
			this.position.posY = RandomUtil.between(minY, maxY);
			if (this.position.posY < 0) {
				this.position.posY = -this.position.posY;
			}

			// A zero speed is replaced by 1 so the fish starts moving, and a negative speed starts
			// it facing 0.
			this.position.extraB = RandomUtil.between(-3, 3);
			if (this.position.extraB == 0) {
				this.position.extraB = 1;
			}

			if (this.position.extraB < 0) {
				this.facing = 0;
			}

			// Starts every fish drifting downward by one pixel per move call.
			this.position.extraC = 1;
			this.moveMode = 0;
			this.maxX = GameCanvas.worldWidth - this.xOffset;
			this.daysLeft = info.expireDay;
			// The grid point is set before setElapsed because setElapsed does not touch position.
			this.updateGrid();
			this.setElapsed(elapsed);
		}
		catch (Throwable e) {
			Throwable error = e;
			e.printStackTrace();
		}
	}

	/**
	 * This constructor leaves state at its default of -52 and starts growth and maxGrowth at 0, so
	 * isReady returns false. minY and maxY are set here, as in the ItemInfoPanel constructor.
	 */
	public Fish2(int fishId, int slot, short itemId)
	{
		super();
		this.itemId = itemId;
		this.slot = slot;
		this.facing = 1;
		this.frameTimer = 0;
		this.frame = 0;
		// xOffset and minHeight are only taken from the species when the lookup succeeds;
		// otherwise maxX below uses the inherited xOffset.
		this.species = ItemStore.getInstance().findFishInfo(fishId);
		if (this.species != null) {
			this.kind = this.species.category;
			this.xOffset = this.species.iconWidth;
			this.minHeight = this.species.iconHeight;
		}

		this.minY = -GameCanvas.topMargin + GameCanvas.screenHeight;
		this.maxY = GameCanvas.screenHeight - main.GameCanvas.softKeyHeight;
		this.maxGrowth = this.growth;
		this.position.posX = RandomUtil.random(GameCanvas.worldWidth);
		if (this.position.posX < 0) {
			this.position.posX = -this.position.posX;
		}

		this.position.posY = RandomUtil.between(minY, maxY);
		if (this.position.posY < 0) {
			this.position.posY = -this.position.posY;
		}

		this.position.extraB = RandomUtil.between(-3, 3);
		if (this.position.extraB == 0) {
			this.position.extraB = 1;
		}

		if (this.position.extraB < 0) {
			this.facing = 0;
		}

		this.position.extraC = 1;
		this.moveMode = 0;
		this.id = fishId;
		this.maxX = GameCanvas.worldWidth - this.xOffset;
		this.updateGrid();
	}

	/**
	 * Recomputes state from age and growth. Example: maxAge 100, age 40 (below 50), growth 3,
	 * maxGrowth 3 gives -51; the same growth at age 60 gives -52.
	 */
	public final void refreshState()
	{
		if (isExpired()) {
			this.state = -51;
			this.illness = 0;
			return;
		}
		else {
			if (this.age < this.maxAge / 2) {
				if (this.growth >= this.maxGrowth) {
					this.state = -51;
				}
				else {
					this.state = -52;
				}
			}
			else {
				this.state = -52;
			}
			this.updateGrid();
			this.maxX = GameCanvas.worldWidth - this.xOffset;
			return;
		}
	}

	/**
	 * Builds the text rows for a panel. Rows 0 and 1 are drawn beside the icon by drawPanel, so
	 * their order matters. When the species cannot be found, the result is an empty Vector.
	 */
	private Vector buildInfo(boolean withQuantity)
	{
		Vector rows = new Vector();
		if (this.species == null) {
			this.species = ItemStore.getInstance().findFishInfo(this.id);
		}

		if (this.species == null) {
			return rows;
		}
		else {
			if (!isExpired()) {
				// With quantity: the sex row (itemId 0 picks the first label) and then the count;
				// without it: the level and then the sex.
				if (withQuantity) {
					rows.addElement((new StringBuffer()).append("Giới tính ").append(isExpired() ? "" : (this.itemId == 0 ? "Đực" : "Cái")).toString());
					rows.addElement((new StringBuffer()).append("Số lượng ").append(this.quantity).toString());
				}
				else {
					rows.addElement((new StringBuffer()).append("Cấp độ ").append(this.species.level).toString());
					rows.addElement((new StringBuffer()).append("Giới tính ").append(isExpired() ? "" : (this.itemId == 0 ? "Đực" : "Cái")).toString());
				}
			}
			else if (this.species.category == 3) {
				rows.addElement((new StringBuffer()).append("Tăng ").append(this.species.exp).append("% KN").append(" Khi bán").toString());
				rows.addElement((new StringBuffer()).append("Tăng ").append(this.species.exp).append("% ").append("Gold").append(" Khi bán").toString());
				rows.addElement((new StringBuffer()).append("Giảm ").append(this.species.exp).append("% ").append("Thời gian").append(" ").append("Trưởng thành").toString());
				rows.addElement("của tất cả cá trong bể");
				rows.addElement((new StringBuffer()).append("Số lượng ").append(this.quantity).toString());
			}
			else {
				rows.addElement(this.species.description);
				rows.addElement((new StringBuffer()).append("Số lượng ").append(this.quantity).toString());
			}

			return rows;
		}
	}

	/**
	 * Draws the current sprite and stores its size in xOffset and minHeight, so layout in later
	 * calls follows the sprite actually shown.
	 */
	private void drawFish(Graphics g, int frameIndex, int x, int y, int transform)
	{
		// Not yet matured: shared sprite from the image cache
		if (this.state == -52) {
			this.xOffset = ImageCache.getInstance().fishSprite.frameWidth;
			this.minHeight = ImageCache.getInstance().fishSprite.frameHeight;
			ImageCache.getInstance().fishSprite.draw(frameIndex, x, y, transform, g);
			return;
		}

		// Matured: species-specific sprite
		if (this.species != null) {
			this.xOffset = this.species.iconWidth;
			this.minHeight = this.species.iconHeight;
			this.species.drawFrame(g, x, y, frameIndex, transform);
		}
	}

	/**
	 * Draws the fish, its status icons, the falling coin and, when popup is set, a wrapped speech
	 * balloon that flips above or below the fish to stay on screen.
	 */
	public final void paint(Graphics g)
	{
		// Mirror the sprite depending on swimming direction
		if (this.facing == 1) {
			this.drawFish(g, frameSequence[this.frame], this.position.posX, this.position.posY, 2);
		}
		else {
			this.drawFish(g, frameSequence[this.frame], this.position.posX, this.position.posY, 0);
		}

		// Icons follow a priority order: illness first, then ready, then grown, so only one of the
		// three is drawn.
		if (!isExpired()) {
			// Status icon above the fish (sick, hungry or grown)
			if (this.illness == 1) {
				ImageCache.instance.defaultIcon.draw(6, this.position.posX + this.xOffset / 2 - ImageCache.instance.defaultIcon.frameWidth / 2, this.position.posY - ImageCache.instance.defaultIcon.frameHeight / 6 - 10, 0, g);
			}
			else if (this.isReady()) {
				ImageCache.instance.defaultIcon.draw(4, this.position.posX + this.xOffset / 2 - ImageCache.instance.defaultIcon.frameWidth / 2, this.position.posY - ImageCache.instance.defaultIcon.frameHeight / 6 - 10, 0, g);
			}
			else if (this.grown) {
				ImageCache.instance.defaultIcon.draw(0, this.position.posX + this.xOffset / 2 - ImageCache.instance.defaultIcon.frameWidth / 2, this.position.posY - ImageCache.instance.defaultIcon.frameHeight / 6 - 10, 0, g);
			}

			if (this.specialItem > 0) {
				ImageCache.instance.drawMainIcon(g, this.specialItem - 1, this.position.posX + this.xOffset / 2 + 11 - ImageCache.instance.mainIconSprite.frameWidth / 2, this.position.posY - ImageCache.instance.mainIconSprite.frameHeight - 5, 0);
			}
		}

		// Falling coin animation
		if (this.floating) {
			ImageCache.instance.defaultIcon.draw(eatFrames[this.turnFrame], this.bubble.posX, this.bubble.posY, 0, g);
		}

		// Speech balloon
		if (this.popup) {
			int halfWidth = 0;
			if (this.species != null) {
				halfWidth = this.species.iconWidth / 2;
			}

			int anchorX = this.position.posX + halfWidth;
			int baseY = this.position.posY;
			int textX = anchorX;

			// Leave room when no status icon is shown
			if (!this.isSick() && !this.isReady() && !this.needsCare()) {
				baseY += 3;
			}

			// Text wraps at 120 pixels; each line adds 18 to the box height, and the box width is
			// the widest wrapped line.
			this.infoLines = TextRenderer.font.wrap(this.infoText, 120);
			int lineCount = this.infoLines.length;
			int boxWidth = 0;
			int boxHeight = 0;

			for (int line = 0; line < lineCount; ++line) {
				String text = this.infoLines[line];
				int width;
				if ((width = TextRenderer.font.stringWidth(text)) > boxWidth) {
					boxWidth = width;
				}

				boxHeight += 18;
			}

			// Slides the balloon centre until the box fits the world horizontally. Example:
			// worldWidth 240, boxWidth 100, textX 220 ends at 190.
			while (textX + boxWidth / 2 > GameCanvas.worldWidth) {
				--textX;
			}

			while (textX - boxWidth / 2 < 0) {
				++textX;
			}

			// The balloon goes above the fish only if its top edge stays below screenHeight -
			// topMargin; otherwise it is drawn below.
			if (baseY - boxHeight - 15 > GameCanvas.screenHeight - GameCanvas.topMargin) {
				// Balloon above the fish
				g.setColor(16777215);
				g.fillRoundRect(textX - boxWidth / 2, baseY - boxHeight - 15, boxWidth, boxHeight, 8, 8);
				g.setColor(0);
				g.drawRoundRect(textX - boxWidth / 2, baseY - boxHeight - 15, boxWidth, boxHeight, 8, 8);
				// The tail image is mirrored and placed left of the anchor unless that would put
				// it within 3 pixels of the left edge.
				if (anchorX - 15 > 3) {
					g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 2, anchorX - 15, baseY - 18, 0);
				}
				else {
					g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 0, anchorX + 15, baseY - 18, 0);
				}

				// Text rows (bottom to top)
				int lineY = baseY - 30;

				// Lines are drawn upward from baseY - 30, starting with the last; empty lines are
				// skipped without taking space.
				for (int line = lineCount - 1; line >= 0; --line) {
					if (this.infoLines[line].length() > 0) {
						TextRenderer.drawText(g, this.infoLines[line], textX, lineY, 0, 17);
						lineY -= 18;
					}
				}

				return;
			}

			// Balloon below the fish
			int fishHeight = 0;
			if (this.species != null) {
				fishHeight = this.species.iconHeight;
			}

			int boxY = baseY + (fishHeight + ImageCache.instance.bannerImage.getHeight() - 3);
			g.setColor(16777215);
			g.fillRoundRect(textX - boxWidth / 2, boxY - 4, boxWidth, boxHeight, 8, 8);
			g.setColor(0);
			g.drawRoundRect(textX - boxWidth / 2, boxY - 4, boxWidth, boxHeight, 8, 8);
			if (anchorX - 15 > 3) {
				g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 2, anchorX - 15, boxY - 18, 0);
			}
			else {
				g.drawRegion(ImageCache.instance.bannerImage, 0, 0, ImageCache.instance.bannerImage.getWidth(), ImageCache.instance.bannerImage.getHeight(), 0, anchorX + 15, boxY - 18, 0);
			}

			int lineY = boxY;

			for (int line = 0; line < lineCount; ++line) {
				if (this.infoLines[line].length() > 0) {
					TextRenderer.drawText(g, this.infoLines[line], textX, lineY, 0, 17);
					lineY += 18;
				}
			}
		}
	}

	/**
	 * Draws the species icon at a given point and advances swimFrame once every 6 calls, so a full
	 * four-frame cycle takes 24 calls.
	 */
	public final void drawIcon(Graphics g, int x, int y, boolean animate)
	{
		if (this.species != null) {
			this.species.drawFrame(g, x, y, frameSequence[this.swimFrame]);
		}

		// Swim animation cycle
		++this.swimTimer;
		if (this.swimTimer > 5) {
			++this.swimFrame;
			this.swimFrame %= 4;
			this.swimTimer = 0;
		}
	}

	/**
	 * Draws the marker over a selected fish and its status panel. While eating, only the eating
	 * icon is drawn and the panel is skipped.
	 */
	public final void paintSelected(Graphics g, boolean rebuild)
	{
		if (this.eating) {
			ImageCache.instance.drawBushIcon(g, this.eatFrame, this.position.posX + this.xOffset / 2 - 17, this.position.posY - this.minHeight / 2, 0);
			return;
		}

		if (showPrice) {
			ImageCache.instance.drawBushIcon(g, 2, this.position.posX + this.xOffset / 2 - 17, this.position.posY + this.minHeight / 2, 0);
		}
		else {
			ImageCache.getInstance().frameIcon.draw(0, this.position.posX + this.xOffset / 2 - ImageCache.getInstance().frameIcon.frameWidth / 2, this.position.posY - ImageCache.getInstance().frameIcon.frameHeight - 10, 0, g);
		}

		// Rebuild status panel rows if needed
		if (this.statusRows == null || rebuild) {
			if (this.species == null) {
				this.species = ItemStore.getInstance().findFishInfo(this.id);
			}

			if (this.species != null) {
				this.statusRows = new Vector();
				this.statusRows.addElement(this.name);

				if (!this.isExpired()) {
					if (this.grown) {
						if (!this.isReady() && this.state != -52) {
							this.statusRows.addElement("Trưởng thành");
						}
					}
					else {
						// age is split into hours and minutes for display, e.g. 135 gives 2 and
						// 15; secondTimer supplies the third field.
						int hours = this.age / 60;
						int minutes = this.age - hours * 60;
						this.statusRows.addElement((new StringBuffer()).append(hours).append(":").append(minutes).append(":").append(this.secondTimer).append(" ").append("giờ").toString());
					}

					this.statusRows.addElement((new StringBuffer()).append("Giới tính ").append(this.isExpired() ? "" : (this.itemId == 0 ? "Đực" : "Cái")).toString());
					if (this.isSick()) {
						this.statusRows.addElement("Cá bệnh");
					}

					if (this.isReady()) {
						this.statusRows.addElement("Cá đói");
					}
				}
				else {
					this.statusRows.addElement((new StringBuffer()).append("Hết hạn sau ").append(this.daysLeft).append(" ").append("ngày").toString());
				}

				// Width is the widest row plus 20 for padding, and height is 18 per row; these
				// must match the rows drawn below.
				int maxWidth = -999;
				int rowCount = this.statusRows.size();
				int totalHeight = 0;

				for (int row = 0; row < rowCount; ++row) {
					String text = (String) this.statusRows.elementAt(row);
					int width = TextRenderer.font.stringWidth(text);
					if (width > maxWidth) {
						maxWidth = width;
					}

					totalHeight += 18;
				}

				this.statusWidth = maxWidth + 20;
				this.statusHeight = totalHeight;
			}
		}

		// Position panel on screen (clamped to visible area)
		int panelX = this.position.posX;
		int panelY = this.position.posY;
		// If the panel would pass the bottom limit it moves above the fish, then is pushed down
		// until it is no higher than screenHeight - topMargin.
		if (panelY + this.statusHeight + this.minHeight > GameCanvas.screenHeight - main.GameCanvas.softKeyHeight - FishPondScreen.scrollX) {
			panelY -= this.statusHeight + this.minHeight;

			while (panelY < GameCanvas.screenHeight - GameCanvas.topMargin) {
				++panelY;
			}
		}

		// If the panel would pass the right limit it moves to the left of the fish, but not
		// further left than FishPondScreen.scrollY - xOffset.
		if (panelX + this.statusWidth + this.xOffset > FishPondScreen.scrollY + GameCanvas.screenWidth) {
			panelX -= this.statusWidth + this.xOffset;
			if (panelX < FishPondScreen.scrollY - this.xOffset) {
				panelX = FishPondScreen.scrollY - this.xOffset;
			}
		}

		panelX += this.xOffset;
		panelY += this.minHeight;
		Drawer.drawPanel(g, panelX, panelY, this.statusWidth, this.statusHeight, 10871552, 2504448, 1);
		panelY += 5;
		TextRenderer.drawText(g, (String) this.statusRows.elementAt(0), panelX + this.statusWidth / 2, panelY, 16711680, 0, 1);
		panelY += 15;

		// These branches repeat the conditions used when building statusRows, so a change to one
		// set needs the same change to the other, or the panel size and its text will disagree.
		if (!this.isExpired()) {
			if (this.grown) {
				if (!this.isReady() && this.state != -52) {
					TextRenderer.drawText(g, "Trưởng thành", panelX + 10, panelY, 16776960, 0, 4);
					panelY += 15;
				}
			}
			else if (!this.isExpired()) {
				int hours = this.age / 60;
				int minutes = this.age - hours * 60;
				TextRenderer.drawText(g, (new StringBuffer()).append(hours).append(":").append(minutes).append(":").append(this.secondTimer).append(" ").append("giờ").toString(), panelX + 10, panelY, 16776960, 0, 4);
				panelY += 15;
			}

			TextRenderer.drawText(g, (new StringBuffer()).append("Giới tính ").append(this.isExpired() ? "" : (this.itemId == 0 ? "Đực" : "Cái")).toString(), panelX + 10, panelY, 16776960, 0, 4);
			panelY += 15;
			if (this.isSick()) {
				TextRenderer.drawText(g, "Cá bệnh", panelX + 10, panelY, 16776960, 0, 4);
				panelY += 15;
			}

			if (this.isReady()) {
				TextRenderer.drawText(g, "Cá đói", panelX + 10, panelY, 16776960, 0, 4);
				return;
			}

			return;
		}

		TextRenderer.drawText(g, (new StringBuffer()).append("Hết hạn sau ").append(this.daysLeft).append(" ngày").toString(), panelX + 10, panelY, 16776960, 0, 4);
	}

	/**
	 * Draws the detail panel with the fish count, rebuilding and measuring the rows only when
	 * quantity has changed since the last build.
	 */
	public final void drawDetails(Graphics g, int x, int y)
	{
		if (this.detailRows == null || this.detailStamp != this.quantity) {
			this.detailRows = this.buildInfo(true);
			this.detailStamp = this.quantity;
			int maxWidth = -999;
			int rowCount = this.detailRows.size();
			int totalHeight = 0;

			// Compute max text width and total height
			for (int row = 0; row < rowCount; ++row) {
				String text = (String) this.detailRows.elementAt(row);
				int width;
				// Rows 0 and 1 sit beside the icon, so the icon width is added to their measured
				// width.
				if (row != 0 && row != 1) {
					width = TextRenderer.font.stringWidth(text);
				}
				else {
					width = TextRenderer.font.stringWidth(text) + this.species.iconWidth;
				}

				if (width > maxWidth) {
					maxWidth = width;
				}

				totalHeight += 18;
			}

			// A tall icon adds its height beyond one row. Example: 3 rows and iconHeight 40 give
			// 54 + 22 = 76.
			if (this.species.iconHeight > 30) {
				totalHeight += this.species.iconHeight - 18;
			}

			this.detailWidth = maxWidth + 20;
			this.detailHeight = totalHeight;
		}

		this.drawPanel(g, x, y, this.detailRows, this.detailWidth, this.detailHeight);
	}

	/**
	 * Draws the level panel; its rows are built and measured once and then reused for the life of
	 * the object.
	 */
	public final void drawSummary(Graphics g, int x, int y)
	{
		if (this.summaryRows == null) {
			this.summaryRows = this.buildInfo(false);
			int maxWidth = -999;
			int rowCount = this.summaryRows.size();
			int totalHeight = 0;

			// Compute max text width and total height
			for (int row = 0; row < rowCount; ++row) {
				String text = (String) this.summaryRows.elementAt(row);
				int width;
				if (row != 0 && row != 1) {
					width = TextRenderer.font.stringWidth(text);
				}
				else {
					width = TextRenderer.font.stringWidth(text) + this.species.iconWidth;
				}

				if (width > maxWidth) {
					maxWidth = width;
				}

				totalHeight += 18;
			}

			if (this.species.iconHeight > 30) {
				totalHeight += this.species.iconHeight - 18;
			}

			this.summaryWidth = maxWidth + 20;
			this.summaryHeight = totalHeight;
		}

		this.drawPanel(g, x, y, this.summaryRows, this.summaryWidth, this.summaryHeight);
	}

	/**
	 * Sends the item named by the shared itemId2 for this slot. Feeding stays disabled until
	 * update re-enables it at a nonzero multiple of 10 on secondTimer.
	 */
	public final void eat()
	{
		this.canFeed = false;
		ItemManager.getInstance().sendItem(FishPondScreen.ownerId, this.slot, itemId2);
		this.targetFood = -1;
	}

	/**
	 * Advances one frame of movement and animation. While the pond state is 1, 4 or 5 the fish is
	 * put to rest instead of moving. The coin, frame counters and rest timer are advanced on every
	 * call.
	 */
	public final void move()
	{
		// A hungry fish follows any marker present in the pond
		if (this.isReady()) {
			int emptyCount = 0;

			// Stops at the first non-null marker; hasOwner is cleared only when every slot is
			// empty, and it keeps its last value while the fish is not ready.
			for (int index = 0; index < FishPondScreen.fishMarkers.length; ++index) {
				if (FishPondScreen.fishMarkers[index] != null) {
					this.moveMode = 0;
					this.hasOwner = true;
					break;
				}

				++emptyCount;
			}

			if (emptyCount == FishPondScreen.fishMarkers.length) {
				this.hasOwner = false;
			}
		}

		if (FishPondScreen.state != 1 && FishPondScreen.state != 4 && FishPondScreen.state != 5) {
			if (this.moveMode == 0) {
				if (this.position.extraB < 0) {
					this.facing = 0;
				}
				else {
					this.facing = 1;
				}

				// Pick a new horizontal speed when standing still
				if (!this.hasOwner && this.position.extraB == 0) {
					this.position.extraB = RandomUtil.between(-2, 2);
					if (this.position.extraB == 0) {
						this.position.extraB = 1;
					}
				}

				// Update position
				this.position.posX += this.position.extraB;
				this.position.posY += this.position.extraC;

				// Horizontal boundaries
				if (this.position.posX < 0) {
					this.position.posX = 0;
					this.position.extraB = -this.position.extraB;
					this.facing = 1;
				}

				if (this.position.posX > this.maxX) {
					this.position.posX = this.maxX;
					this.position.extraB = -this.position.extraB;
					this.facing = 0;
				}

				// Bottom
				if (this.position.posY >= this.maxY - this.minHeight) {
					if (!this.hitBottom) {
						int roll = 0;
						if ((roll = RandomUtil.random(100) % 30) == 0) {
							this.hitBottom = true;
						}
					}

					if (this.hitBottom) {
						if (this.position.posY >= GameCanvas.screenHeight - this.minHeight - main.GameCanvas.softKeyHeight - 20) {
							this.position.posY = GameCanvas.screenHeight - this.minHeight - main.GameCanvas.softKeyHeight - 20;
							this.position.extraC = -this.position.extraC;
						}
					}
					else if (!this.hasOwner) {
						this.position.posY = this.maxY - this.minHeight;
						this.position.extraC = -this.position.extraC;
					}
					else if (this.position.posY >= GameCanvas.screenHeight - this.minHeight - main.GameCanvas.softKeyHeight - 20) {
						this.position.posY = GameCanvas.screenHeight - this.minHeight - main.GameCanvas.softKeyHeight - 20;
						this.position.extraC = -this.position.extraC;
					}
				}
				else {
					this.hitBottom = false;
				}

				// Top
				if (this.position.posY < this.minY) {
					if (!this.hitTop) {
						int roll = 0;
						if ((roll = RandomUtil.random(100) % 30) == 0) {
							this.hitTop = true;
						}
					}

					if (this.hitTop) {
						if (this.position.posY < this.minY) {
							this.position.posY = this.minY;
							this.position.extraC = -this.position.extraC;
						}
					}
					else if (!this.hasOwner) {
						this.position.posY = this.minY;
						this.position.extraC = -this.position.extraC;
					}
					else if (this.position.posY < 0) {
						this.position.posY = 0;
						this.position.extraC = -this.position.extraC;
					}
				}
				else {
					this.hitTop = false;
				}

				// Periodic direction change
				++this.turnTimer;
				if (this.turnTimer > 120 && !this.hasOwner) {
					int roll = 0;
					switch (roll = RandomUtil.random(100) % 2) {
					case 0:
						this.position.extraC = RandomUtil.between(-1, 1);
						this.position.extraB = RandomUtil.between(-3, 3);
						if (this.position.extraB == 0) {
							this.position.extraB = -1;
						}
						break;
					default:
						break;
					}
					this.turnTimer = 0;
				}

				// Occasionally stop and rest
				this.actionTimer++;
				// After more than 240 calls, a roll divisible by 5 makes the fish rest.
				if (this.actionTimer > 240 && !this.hasOwner) {
					int roll = 0;
					switch (roll = RandomUtil.random(100) % 5) {
					case 0:
						this.moveMode = 1;
						break;
					default:
						break;
					}
					this.actionTimer = 0;
				}
			}
		}
		else {
			this.moveMode = 1;
		}

		// The coin falls by extraC each call; once it passes the screen bottom it steps
		// FishPondScreen.fishAnimFrame from 0 to 1, or from 1 to 2 once totalEarned reaches 1000.
		if (this.floating) {
			this.bubble.posY += this.bubble.extraC;
			if (this.bubble.posY >= GameCanvas.screenHeight) {
				this.floating = false;
				if (FishPondScreen.fishAnimFrame == 0 && !FishPondScreen.pendingRefresh) {
					FishPondScreen.fishAnimFrame = 1;
				}
				else if (totalEarned >= 1000 && FishPondScreen.fishAnimFrame == 1) {
					FishPondScreen.fishAnimFrame = 2;
				}
			}
		}

		// Update animation frames
		this.frameTimer++;
		if (this.frameTimer > 3) {
			switch (this.moveMode) {
			case 0:
				++this.frame;
				this.frame %= 4;
				this.frameTimer = 0;
				break;
			case 1:
				if (this.frameTimer > 8) {
					++this.frame;
					this.frame %= 4;
					this.frameTimer = 0;
				}
				break;
			default:
				break;
			}

			if (this.eating) {
				++this.eatFrame;
				this.eatFrame %= 3;
				this.frameTimer = 0;
			}
		}

		if (this.floating) {
			++this.flapTimer;
			if (this.flapTimer >= 2) {
				this.flapTimer = 0;
				++this.turnFrame;
				this.turnFrame %= 4;
			}
		}

		// Resting fish start swimming again after a while
		if (this.moveMode == 1 && !this.hasOwner) {
			++this.idleTimer;
			if (this.idleTimer > 50) {
				int roll = 0;
				switch (roll = RandomUtil.random(100) % 10) {
				case 0:
					this.moveMode = 1;
					break;
				default:
					this.moveMode = 0;
					this.position.extraC = RandomUtil.between(-1, 1);
					this.position.extraB = RandomUtil.between(-3, 3);
					if (this.position.extraB == 0) {
						this.position.extraB = -1;
					}
					break;
				}
				this.idleTimer = 0;
			}
		}
	}

	/**
	 * Clears the cached status rows and detaches the species, leaving age at capacity and the size
	 * at 0.
	 */
	public final void release()
	{
		if (this.species != null && this.statusRows != null) {
			this.statusRows.removeAllElements();
		}

		// After release, state -1 and id -1 make update skip the life-cycle logic.
		this.species = null;
		this.state = -1;
		this.age = this.capacity;
		this.id = -1;
		this.minHeight = 0;
	}

	/**
	 * Returns whether the species category is above 0, falling back to kind when no species is
	 * found. As a side effect, it loads a missing species record.
	 */
	public final boolean isExpired()
	{
		if (this.species == null) {
			this.species = ItemStore.getInstance().findFishInfo(this.id);
		}

		if (this.species != null) {
			return this.species.category > 0;
		}
		else {
			return this.kind > 0;
		}
	}

	/**
	 * Draws a row panel beside the icon, moving it up when it would pass 20 pixels above the
	 * screen bottom and left when it passes the right edge.
	 */
	private void drawPanel(Graphics g, int x, int y, Vector rows, int width, int height)
	{
		int overflow;
		// Check if panel overflows bottom and shift up
		if ((overflow = y + height - (GameCanvas.screenHeight - 20)) > 0) {
			int shiftedY;
			if ((shiftedY = y - height - GameCanvas.topMargin) < 0 && Math.abs(overflow) <= Math.abs(shiftedY)) {
				y -= 11;
			}
			else {
				y = shiftedY;
			}
		}

		// Clamp to screen width
		if (x + width > GameCanvas.screenWidth) {
			x -= x + width - GameCanvas.screenWidth;
		}

		Drawer.drawPanel(g, x, y, width, height, 10871552, 2504448, 1);
		this.drawIcon(g, x + 3, y + 5, true);
		y += 5;
		int rowCount = rows.size();

		for (int row = 0; row < rowCount; ++row) {
			// Rows 0 and 1 start right of the icon; after row 1, y jumps by iconHeight - 15 so
			// later rows start below the icon.
			if (row <= 1) {
				TextRenderer.drawText(g, (String) rows.elementAt(row), x + this.species.iconWidth + 10, y, 0, 4);
				if (row == 1) {
					y += this.species.iconHeight - 15;
				}
			}
			else {
				TextRenderer.drawText(g, (String) rows.elementAt(row), x + 10, y, 0, 4);
			}

			y += 15;
		}
	}

	/**
	 * Centre point of the sprite; call it after the position or sprite size changes.
	 */
	public final void updateGrid()
	{
		this.gridX = this.position.posX + this.xOffset / 2;
		this.gridY = this.position.posY + this.minHeight / 2;
	}

	/**
	 * Derives age from elapsed time. Example: maxAge 120 and elapsed 50 give 70; an elapsed of 130
	 * clamps age to 0 and zeroes secondTimer.
	 */
	public final void setElapsed(int elapsed)
	{
		this.age = this.maxAge - elapsed;
		if (this.age <= 0) {
			this.secondTimer = 0;
			this.age = 0;
		}
		else if (this.age < this.capacity / 2 && !this.starving && this.isReady()) {
			this.starving = true;
		}
	}

	/**
	 * Requires species to be set; the result can be negative when more days have elapsed than
	 * expireDay.
	 */
	public final void setDaysLeft(int elapsedDays)
	{
		this.daysLeft = this.species.expireDay - elapsedDays;
	}

	/**
	 * Like release, but keeps the species and cached rows and also clears specialItem.
	 */
	public final void reset()
	{
		this.age = this.capacity;
		this.state = -1;
		this.id = -1;
		this.minHeight = 0;
		this.specialItem = -1;
	}

	/**
	 * Per-frame clock for the life cycle, coin drops, random server actions and the popup timeout.
	 * The life-cycle part only runs for a fish with an id whose isExpired is false.
	 */
	public final void update()
	{
		if (this.id != -1 && !this.isExpired()) {
			// Feeding reopens when secondTimer is a nonzero multiple of 10 (50, 40, 30 and so on),
			// which is at most 10 calls after eat.
			if (!this.canFeed && this.secondTimer % 10 == 0 && this.secondTimer != 0) {
				this.canFeed = true;
			}

			// When secondTimer is 0 it reloads to 60 before the decrement below, so it reads 59
			// after this call and age drops once per 60 calls.
			if (this.secondTimer == 0) {
				this.secondTimer = 60;
				--this.age;
				++this.hourCounter;
				if (FishPondScreen.pendingRefresh) {
					FishPondScreen.pendingRefresh = false;
				}
			}
			--this.secondTimer;
			// age goes below zero only after a wrap at age 0. The grown flag and alert are
			// then set only once.
			if (this.age < 0) {
				this.age = 0;
				if (!this.grown) {
					this.alert = true;
					this.moveMode = 1;
					this.grown = true;
				}

				if (!this.isReady() && this.growth > this.maxGrowth && this.state == -52) {
					this.updateGrid();
					this.state = -51;
					this.alert = true;
					if (this.moveMode == 1) {
						this.moveMode = 0;
					}
				}
			}
			else if (this.age < this.maxAge / 2) {
				if (!this.starving) {
					this.starving = true;
					if (this.growth == this.maxGrowth) {
						++this.growth;
					}
				}

				// The fish becomes -51 here only once growth has reached maxGrowth; it is then put
				// to rest and alert is raised.
				if (this.state == -52 && this.growth >= this.maxGrowth) {
					this.updateGrid();
					this.alert = true;
					this.moveMode = 1;
					this.state = -51;
				}
			}

			// Drop a coin once enough time has passed
			if (this.state == -51 && this.age > 0 && this.hourCounter >= this.interval) {
				this.hourCounter = 0;
				totalEarned += this.value;
				this.bubble.posX = this.position.posX + this.xOffset / 2;
				this.bubble.posY = this.position.posY;
				this.bubble.extraB = 0;
				this.bubble.extraC = 1;
				this.floating = true;
			}
		}

		// Random action at fixed interval
		if (clock == 60 && !this.popup && !paused) {
			++this.stepTimer;
			if (this.stepTimer >= tickInterval) {
				this.stepTimer = 0;
				int roll;

				// The action code depends on condition: 1 when sick, 2 when ready, otherwise a
				// random code from RandomUtil.between(3, 5).
				if (!this.actionDone && (roll = RandomUtil.between(0, 100)) % 5 == 0 && actionsToday < maxActions) {
					if (this.isSick()) {
						ItemManager.getInstance().performAction(this.slot, (byte) 1);
						++actionsToday;
					}
					else if (this.isReady()) {
						ItemManager.getInstance().performAction(this.slot, (byte) 2);
						++actionsToday;
					}
					else {
						ItemManager.getInstance().performAction(this.slot, (byte) RandomUtil.between(3, 5));
						++actionsToday;
					}

					this.actionDone = true;
				}
			}
		}

		// Balloon display timeout
		if (this.popup && clock > rewardTime) {
			this.popup = false;
			actionsToday = 0;
			if (paused) {
				paused = false;
			}
		}
	}

	/**
	 * A maxGrowth of 0 or -1 is never ready, and growth 0 is always ready. Example with maxGrowth
	 * 3: below half age, only growth 6, 9 and so on return false. At or above half age, only
	 * growth that is not a multiple of 3 returns true.
	 */
	public final boolean isReady()
	{
		if (this.maxGrowth != 0 && this.maxGrowth != -1) {
			if (this.growth == 0) {
				return true;
			}
			else if (this.age < this.maxAge / 2) {
				return this.growth % this.maxGrowth == 0 && this.growth != this.maxGrowth ? false : true;
			}
			else {
				return this.growth % this.maxGrowth != 0;
			}
		}
		else {
			return false;
		}
	}

	public final boolean isSick()
	{
		return this.illness == 1;
	}

	/**
	 * A fish can be sold once it is a grown fish (-51) with no time left to grow. Items kept in
	 * the pond (category above 0) are never sold.
	 */
	public final boolean canSell()
	{
		// age reaches 0 either at the end of the countdown in update or through the clamp in
		// setElapsed.
		return !this.isExpired() && this.state == -51 && this.age <= 0;
	}

	/** Busy while its sale is waiting for the server (eating is set by the sell action). */
	public final boolean isBusy()
	{
		return this.eating;
	}

	/** The feed reply: the bite counts food feeds (better food counts more) towards growth. */
	public final void feed(int food)
	{
		this.growth += food;
		// Dropping the cached rows makes the next paintSelected rebuild them with the new growth.
		this.statusRows = null;
	}

	/**
	 * True only for a grown fish that is neither sick nor ready and whose isExpired is false;
	 * paint uses it when placing the balloon.
	 */
	public final boolean needsCare()
	{
		return !this.isSick() && !this.isReady() && this.grown && !this.isExpired();
	}
}
