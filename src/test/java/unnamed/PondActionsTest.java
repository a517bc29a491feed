package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import main.GameCanvas;
import main.MainMidlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pond's menus and modes on MicroEmulator's headless device, with a pond built in the test
 * (no server): function menus, sell/heal modes and their close, the decoration move, expansion,
 * the inventory and the shop redirects, the top-up form.
 */
public class PondActionsTest {
	private FishPondScreen pond;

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

	private static Fish2 fish(int slot, int state, int illness) {
		Fish2 fish = new Fish2();
		fish.species = new ItemInfoPanel();
		fish.maxAge = 100;
		fish.maxGrowth = 3;
		fish.growth = 3;
		fish.slot = slot;
		fish.state = state;
		fish.illness = (short) illness;
		return fish;
	}

	@Before
	public void buildPond() {
		this.pond = FishPondScreen.getInstance();
		PotStack[] slots = new PotStack[3];
		for (int i = 0; i < slots.length; i++)
			slots[i] = new PotStack();
		slots[0].fish = fish(0, -51, 0);
		slots[1].fish = fish(1, -52, 1);
		this.pond.enterPond(MainMidlet.m_myPlayerInfo.id, slots, new Vector(), new Bag[4], (short) 0, 0L);
		this.pond.onEnter();
		FishPondScreen.state = 0;
		GameCanvas.closeDialog();
		GameCanvas.closeMenu();
	}

	@Test
	public void functionMenusOpen() {
		new PetMenuAction(this.pond).run();
		assertTrue(GameCanvas.menu.visible);
		GameCanvas.closeMenu();
		// "Chọn" in the own pond lists the fish jobs
		this.pond.centerCommand.action.run();
		assertTrue(GameCanvas.menu.visible);
	}

	@Test
	public void sellModeAndClose() {
		this.pond.showSellAction();
		assertEquals(1, FishPondScreen.state);
		assertEquals(0, this.pond.selectedIndex);
		assertEquals("Bán", this.pond.centerCommand.label);
		new BattleEndAction(this.pond).run();
		assertEquals(0, FishPondScreen.state);
		assertEquals(-1, this.pond.selectedIndex);
	}

	@Test
	public void healModeSelectsTheSickFish() {
		this.pond.showHealAction();
		assertEquals(4, FishPondScreen.state);
		assertEquals(1, this.pond.selectedIndex);
		assertEquals("Chữa bệnh", this.pond.centerCommand.label);
	}

	@Test
	public void gemModeSelectsTheFirstFish() {
		new GemMergeAction(new PetMenuAction(this.pond)).run();
		assertEquals(5, FishPondScreen.state);
		assertEquals(0, this.pond.selectedIndex);
		assertEquals("Hợp ngọc", this.pond.centerCommand.label);
	}

	@Test
	public void decorateWithoutDecorationsOnlyTells() {
		new DecorateAction(new PetMenuAction(this.pond)).run();
		assertEquals(0, FishPondScreen.state);
		assertTrue(GameCanvas.messageBox.visible);
	}

	@Test
	public void expansionAddsThreeSlots() {
		int before = this.pond.slots.length;
		new ExpandDoneAction(this.pond).run();
		assertEquals(before + 3, this.pond.slots.length);
		assertNotNull(this.pond.slots[before + 2]);
	}

	@Test
	public void releaseMenuOffersBothStocks() {
		new OptionsMenu(this.pond).run();
		assertTrue(GameCanvas.messageBox.visible);
	}

	@Test
	public void inventoryOpensOnTheAskedTabAndCloses() {
		new ActivateAction(this.pond).run();
		TownScreen inventory = TownScreen.getInstance();
		assertSame(inventory, GameCanvas.currentScreen);
		assertEquals(1, inventory.tabIndex);
		GameCanvas.keys[6] = true;
		inventory.handleInput();
		assertEquals(2, inventory.tabIndex);
		inventory.onExit();
		assertSame(this.pond, GameCanvas.currentScreen);
	}

	@Test
	public void shopRedirectOpensTheTab() {
		// the shop lists the item tables the server sends after login; empty ones do here
		ItemStore store = ItemStore.getInstance();
		store.saveFishInfos(new Vector());
		store.saveFertilizerInfos(new Vector());
		store.saveToyInfos(new Vector());
		store.saveGroceryInfos(new Vector());
		store.savePlantInfos(new Vector());
		store.saveAvatarInfos(new Vector());
		store.saveSpecialInfos(new Vector());
		new OpenSessionAction(this.pond, 6).run();
		assertSame(Layout.getInstance(), GameCanvas.currentScreen);
		assertEquals(6, Layout.getInstance().selectedIndex);
		Layout.getInstance().onExit();
	}

	@Test
	public void topUpChecksTheCardFields() {
		MessageBox option = new MessageBox();
		option.title = "Thẻ 10000";
		TopUpScreen form = TopUpScreen.getInstance();
		form.show(option);
		assertSame(form, GameCanvas.currentScreen);
		new TopUpAction(form).run();
		assertTrue(GameCanvas.messageBox.visible);
		GameCanvas.closeDialog();
		TopUpScreen.getFields(form)[0].setText("123456789");
		TopUpScreen.getFields(form)[1].setText("987654");
		new TopUpAction(form).run();
		assertTrue(GameCanvas.messageBox.visible);
		form.onExit();
		assertSame(this.pond, GameCanvas.currentScreen);
	}

	@Test
	public void inventoryAndTopUpPaint() {
		javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
		this.pond.showInventoryMenu();
		TownScreen.getInstance().paint(g);
		TownScreen.getInstance().onExit();
		MessageBox option = new MessageBox();
		option.title = "Thẻ 10000";
		TopUpScreen.getInstance().show(option);
		TopUpScreen.getInstance().paint(g);
		TopUpScreen.getInstance().onExit();
		assertSame(this.pond, GameCanvas.currentScreen);
	}

	@Test
	public void pondUpdatesWithEffects() {
		this.pond.earnGold(50);
		assertTrue(BaseScreen.effects.size() > 0);
		for (int i = 0; i < 100; i++)
			this.pond.update();
		assertEquals(0, BaseScreen.effects.size());
	}
}
