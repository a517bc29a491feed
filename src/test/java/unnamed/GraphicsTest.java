package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drawing and storage helpers on MicroEmulator's headless device: text measuring, wrapping
 * and placing, panels, sprite frames, placeholders, the effects and the RMS values.
 */
public class GraphicsTest {

	@BeforeClass
	public static void startDevice() throws Exception {
		System.setProperty("java.awt.headless", "true");
		if (GameCanvas.loginScreen == null) {
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--quiet", "main.MainMidlet" });
		}
		for (int i = 0; i < 200 && GameCanvas.loginScreen == null; i++)
			Thread.sleep(50);
		assertNotNull("the device did not start", GameCanvas.loginScreen);
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** The columns of the box that hold a pixel other than white. */
	private static int[] inkColumns(Image image, int x, int y, int w, int h) {
		int first = -1;
		int last = -1;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (pixel(image, i, j) != 0xFFFFFF) {
					if (first < 0)
						first = i;
					last = i;
				}
		return new int[] { first, last };
	}

	@Test
	public void wrapKeepsEveryWordAndEachLineFits() {
		String text = "Bạn vừa nạp 100 Gold vào tài khoản của bạn\nDòng hai";
		String[] lines = TextRenderer.font.wrap(text, 80);
		assertTrue(lines.length > 2);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], TextRenderer.font.stringWidth(lines[i]) <= 80);
			joined.append(i == 0 ? "" : " ").append(lines[i]);
		}
		assertEquals(text.replace('\n', ' '), joined.toString());
		assertEquals("Dòng hai", lines[lines.length - 1]);
		// a word wider than the line is cut
		String[] cut = TextRenderer.font.wrap("WWWWWWWWWWWWWWWWWWWW", 30);
		assertTrue(cut.length > 1);
		assertEquals(0, TextRenderer.font.stringWidth(null));
	}

	@Test
	public void splitKeepsEmptyParts() {
		String[] parts = TextRenderer.split("12,,3", ",");
		assertEquals(3, parts.length);
		assertEquals("12", parts[0]);
		assertEquals("", parts[1]);
		assertEquals("3", parts[2]);
	}

	@Test
	public void anchorsPlaceTheText() {
		int w = TextRenderer.font.stringWidth("Gold");
		Image image = Image.createImage(200, 40);
		Graphics g = image.getGraphics();
		TextRenderer.drawText(g, "Gold", 100, 10, 0, Graphics.HCENTER);
		int[] centred = inkColumns(image, 0, 0, 200, 40);
		assertTrue(centred[0] >= 100 - w / 2 - 1 && centred[1] <= 100 + w / 2 + 1);

		image = Image.createImage(200, 40);
		TextRenderer.drawText(image.getGraphics(), "Gold", 150, 20, 0, Graphics.RIGHT | Graphics.VCENTER);
		int[] right = inkColumns(image, 0, 0, 200, 40);
		assertTrue(right[1] <= 150 && right[0] >= 150 - w - 1);
	}

	@Test
	public void borderedTextDrawsTheBorderColour() {
		Image image = Image.createImage(100, 30);
		TextRenderer.drawText(image.getGraphics(), "HHH", 10, 5, 0xFFFF00, 0x0000FF, 0);
		boolean border = false;
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 30; y++)
				border |= pixel(image, x, y) == 0x0000FF;
		assertTrue(border);
	}

	@Test
	public void panelIsFilledInsideItsBorder() {
		Image image = Image.createImage(100, 60);
		Graphics g = image.getGraphics();
		Drawer.drawPanel(g, 10, 10, 60, 30, 0x54BC00, 0x263700, 1, 0);
		assertEquals(0x54BC00, pixel(image, 40, 25));
		assertEquals(0x263700, pixel(image, 10, 25));
		assertEquals(0xFFFFFF, pixel(image, 5, 5));
		Drawer.drawFrame(g, 0, 45, 50, 15, 1, 0xFFFFFF, 0x72BEED);
		assertEquals(0x72BEED, pixel(image, 25, 45));
	}

	@Test
	public void spriteDrawsTheChosenFrame() {
		// a 2 x 2 sheet of 4 x 4 frames coloured red, green, blue, black
		int[] colours = { 0xFF0000, 0x00FF00, 0x0000FF, 0x000000 };
		int[] rgb = new int[64];
		for (int i = 0; i < 64; i++)
			rgb[i] = 0xFF000000 | colours[(i / 8 / 4) * 2 + (i % 8) / 4];
		Sprite sprite = new Sprite(Image.createRGBImage(rgb, 8, 8, false), 4, 4);
		assertEquals(4, sprite.frameSet.length / 2);
		assertEquals(4, sprite.frameSet[2]);
		assertEquals(4, sprite.frameSet[5]);
		Image image = Image.createImage(10, 10);
		sprite.draw(2, 3, 3, 0, image.getGraphics());
		assertEquals(0x0000FF, pixel(image, 4, 4));
		assertEquals(0xFFFFFF, pixel(image, 8, 8));
		// frame numbers run round
		sprite.draw(5, 3, 3, 0, image.getGraphics());
		assertEquals(0x00FF00, pixel(image, 4, 4));
		// a missing image gives a blank frame
		Sprite blank = new Sprite(null, 33, 30);
		assertEquals(33, blank.image.getWidth());
		blank.draw(3, 0, 0, 0, image.getGraphics());
	}

	@Test
	public void numberedImagesArePlaceholders() {
		Image image = ImageLoader.loadImage(12);
		assertTrue(image.isMutable());
		assertEquals(48, image.getWidth());
		assertEquals(0xFFFFFF, pixel(image, 10, 10));
		assertNotNull(ImageCache.instance.titleImage);
		assertNotNull(ImageCache.instance.fishSprite);
	}

	@Test
	public void floatTextRisesThenEnds() {
		FloatText text = new FloatText();
		text.start("+50", 20, 40, 0xFFFF00, 0);
		assertTrue(text.active);
		Image image = Image.createImage(60, 60);
		int frames = 0;
		while (text.active) {
			text.paint(image.getGraphics());
			text.update();
			frames++;
		}
		assertEquals(20, frames);
		assertEquals(20, text.radius);
		SparkleEffect sparkle = new SparkleEffect();
		sparkle.start(30, 30);
		for (int i = 0; i < 30 && sparkle.active; i++) {
			sparkle.update();
			sparkle.paint(image.getGraphics());
		}
		assertFalse(sparkle.active);
		EffectLayer dirt = new EffectLayer();
		dirt.update();
		dirt.paint(image.getGraphics());
	}

	@Test
	public void randomNumbersStayInRange() {
		boolean low = false;
		boolean high = false;
		for (int i = 0; i < 500; i++) {
			int v = RandomUtil.between(-3, 3);
			assertTrue(v >= -3 && v <= 3);
			low |= v == -3;
			high |= v == 3;
			int r = RandomUtil.random(5);
			assertTrue(r >= 0 && r < 5);
		}
		assertTrue(low && high);
		assertEquals(7, RandomUtil.between(7, 7));
		assertEquals(0, RandomUtil.random(0));
	}

	@Test
	public void storedValuesComeBack() throws Exception {
		RandomUtil.saveInt("testInt", 42);
		assertEquals(42, RandomUtil.loadInt("testInt"));
		RandomUtil.saveInt("testInt", 1);
		assertEquals(1, RandomUtil.loadInt("testInt"));
		assertEquals(0, RandomUtil.loadInt("testNoInt"));

		RandomUtil.saveString("testText", "tên");
		assertEquals("tên", RandomUtil.loadString("testText"));
		assertEquals("", RandomUtil.loadString("testNoText"));

		String longKey = "1.0.0ListFertilizerInfo-a-rather-long-key";
		RandomUtil.saveData(longKey, new byte[] { 1, 2, 3 });
		assertEquals(3, RandomUtil.loadData(longKey).length);
		RandomUtil.deleteData(longKey);
		assertNull(RandomUtil.loadData(longKey));

		assertNull(RandomUtil.loadImage("testNoImage"));
		BufferedImage png = new BufferedImage(6, 9, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(png, "png", out);
		RandomUtil.saveData("testImage", out.toByteArray());
		Image image = RandomUtil.loadImage("testImage");
		assertEquals(6, image.getWidth());
		assertEquals(9, image.getHeight());
		RandomUtil.deleteData("testImage");
		RandomUtil.deleteData("testInt");
		RandomUtil.deleteData("testText");
	}
}
