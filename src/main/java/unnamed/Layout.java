/*
 * Modal shop list drawn over the screen that was current when it opened: numbered tab buttons on
 * the left, each tab backed by one Vector of ListItem entries, and a scrolling list of the
 * selected tab's entries on the right. open installs the tab vectors, layoutItems recomputes
 * scroll bounds and the detail label for the selected tab and row, and handleInput turns taps,
 * drags and keys into tab, row or quantity changes. update and paint run the parent screen first,
 * then animate and draw this overlay. One instance is shared through getInstance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.MainMidlet;

public final class Layout extends BaseScreen {
  /**
   * Created lazily by getInstance and then reused.
   */
  private static Layout instance;

  /**
   * Index of the selected tab into tabItems; selectItem wraps it into 0..itemCount-1.
   */
  public int selectedIndex = 0;

  /**
   * Only sizes the panel in the constructor: width = 43*4 + 12 + 30 = 214.
   */
  private int itemHeight = 43;
  /**
   * Height in pixels of one list row; row i is drawn at y = i*16 + 4 inside the list.
   */
  private int rowHeight = 16;
  /**
   * Scroll offset the list eases toward, clamped to 0..maxScroll whenever it is set.
   */
  private int scrollTarget;
  /**
   * Scroll offset actually used to draw; animateScroll moves it toward scrollTarget.
   */
  private int scrollPos;
  /**
   * Slide-in offset, set below the screen on entry and roughly halved toward 0 each update.
   */
  private int slideY;
  /**
   * Carry for animateScroll, in sixteenths of a pixel.
   */
  private int velocity;
  /**
   * Top of the panel on screen; paint translates by x and posY.
   */
  private int posY;

  public int baseY = 25;

  /**
   * Rows of three entries the selected tab needs, at least minRows.
   */
  private int pageCount;

  /**
   * Lower bound for pageCount and the row count used for the panel height.
   */
  private int minRows = 3;

  /**
   * One Vector of ListItem per tab, installed by open.
   */
  public Vector[] tabItems;

  /**
   * When true, input edits quantity instead of the row, and paint adds the quantity panel for Mail
   * entries.
   */
  public boolean detailMode = false;

  public boolean confirmed = false;


  /**
   * changeQuantity keeps it in 1..99; typed digits set it directly.
   */
  public short quantity = 1;

  private int flipFlag = 2;

  /**
   * Number built from typed digits, at most two digits long.
   */
  private int inputValue;

  private int inputTimer = 0;

  /**
   * Always 100 after layoutItems.
   */
  private int contentWidth;

  /**
   * 16 per entry plus 4, capped at five rows (84); scales drags in handleInput.
   */
  private int contentHeight;

  /**
   * Selected row within the current tab.
   */
  public int itemIndex;

  /**
   * Largest scroll offset, entries*16 - 144 and not below 0; 12 entries give 192 - 144 = 48.
   */
  private int maxScroll;

  /**
   * Tab captions "1".."n", built by open.
   */
  private String[] labels;

  /**
   * Scrolling label that draws the selected row's name.
   */
  private ScrollingLabel detailBox;

  private int padding = 3;

  /**
   * Number of tabs, taken from the array passed to open.
   */
  private int itemCount;

  private int scrollBase;

  /**
   * Scratch value for animateScroll: four times the remaining distance.
   */
  private int accel;

  public static Layout getInstance() {
    if (instance == null) {
      instance = new Layout();
    }

    return instance;
  }

  /**
   * update, paint and onExit all delegate to the screen captured here.
   */
  public final void onEnter() {
    // The parent is replaced only when entering from another screen; re-entering from itself or
    // from a screen whose parent is this keeps the old parent, so onExit still returns there.
    if (main.GameCanvas.currentScreen != this && main.GameCanvas.currentScreen.parentScreen != this) {
      this.parentScreen = main.GameCanvas.currentScreen;
    }
    this.slideY = main.GameCanvas.screenHeight + 50;

    // Clears pending typed keys so a press carried over from the previous screen does not switch
    // tabs at once.
    for (int i = 0; i < GameCanvas.keyTyped.length; i++) {
      if (GameCanvas.keyTyped[i]) {
        GameCanvas.keyTyped[i] = false;
      }
    }

    super.onEnter();
  }

  /**
   * Disables the button group, marks screenState inactive and hands control back by calling the
   * parent's onEnter.
   */
  public final void onExit() {
    if (ButtonGroup.getInstance().enabled) {
      ButtonGroup.getInstance().enabled = false;
    }

    ScreenState screenState = GameCanvas.screenState;
    screenState.active = false;
    this.parentScreen.onEnter();
    System.gc();
  }

  /**
   * Centers the panel: width 214, height 43*3 + 2*4 + 60 + 3 = 200, and posY is the vertical
   * center raised by padding.
   */
  public Layout() {
    this.width = (this.itemHeight << 2) + 12 + 30;
    this.height = this.itemHeight * this.minRows + 2 * (this.minRows + 1) + 60 + this.padding;
    this.x = main.GameCanvas.halfWidth - this.width / 2;
    this.posY = (main.GameCanvas.screenHeight - this.height) / 2 - this.padding;
    this.rightCommand = new Button("Đóng", new ToggleStateAction(this));
    this.leftCommand = new Button("Kho", new ReloadAfterSendAction(this));
    if (this.detailBox == null) {
      this.detailBox = new ScrollingLabel(3, this.itemIndex * rowHeight + 1 + rowHeight / 2, 130, "");
    }

  }

  /**
   * items must hold at least selectedIndex+1 vectors, because layoutItems indexes it at once;
   * selectedIndex and itemIndex keep their earlier values, while scroll restarts at the top and
   * detail mode is left.
   */
  public final void open(Vector[] items, Button button) {
    this.centerCommand = button;
    this.tabItems = null;
    this.tabItems = items;
    this.itemCount = this.tabItems.length;
    this.labels = new String[this.itemCount];

    for (int i = 0; i < this.itemCount; i++) {
      this.labels[i] = String.valueOf(i + 1);
    }

    this.detailMode = false;
    this.slideY = main.GameCanvas.screenHeight;
    this.scrollTarget = 0;
    this.scrollPos = 0;
    this.layoutItems();
  }

  /**
   * For the selected tab, recomputes page count, content size, scroll bounds and a target that
   * puts the selected row four rows below the top, then points the detail label at it. Example: 10
   * entries and itemIndex 7 give maxScroll 160-144 = 16 and target 112-64 = 48, clamped to 16.
   */
  private void layoutItems() {
    Layout layout = this;
    layout.scrollBase = 0;
    // Ceiling of entries / 3; 7 entries give 3.
    layout.pageCount = layout.tabItems[layout.selectedIndex].size() / 3;
    if (layout.tabItems[layout.selectedIndex].size() % 3 != 0) {
      layout.pageCount = layout.tabItems[layout.selectedIndex].size() / 3 + 1;
    }

    if (layout.pageCount < layout.minRows) {
      layout.pageCount = layout.minRows;
    }

    layout.contentHeight = 0;
    layout.contentWidth = 0;

    for (int i = 0; i < layout.tabItems[layout.selectedIndex].size(); i++) {
      layout.contentHeight += rowHeight;
    }

    layout.contentWidth += 10;
    if (layout.contentWidth < 100) {
      layout.contentWidth = 100;
    }

    layout.contentHeight += 4;
    // More than five entries cap the height at 5*16 + 4 = 84.
    if (layout.tabItems[layout.selectedIndex].size() > 5) {
      layout.contentHeight = rowHeight * 5 + 4;
    }

    layout.maxScroll = layout.tabItems[layout.selectedIndex].size() * rowHeight - 144;
    if (layout.maxScroll < 0) {
      layout.maxScroll = 0;
    }

    layout.scrollTarget = layout.itemIndex * rowHeight - 4 * rowHeight;
    if (layout.scrollTarget > layout.maxScroll) {
      layout.scrollTarget = layout.maxScroll;
    }

    if (layout.scrollTarget < 0) {
      layout.scrollTarget = 0;
    }

    // At the first or last row the scroll jumps to the target instead of easing.
    if (layout.itemIndex == layout.tabItems[layout.selectedIndex].size() - 1 || layout.itemIndex == 0) {
      layout.scrollPos = layout.scrollTarget;
    }

    ListItem item;
    if (layout.itemIndex < layout.tabItems[layout.selectedIndex].size() && (item = (ListItem)layout.tabItems[layout.selectedIndex].elementAt(layout.itemIndex)) != null) {
      // Covers a missing label only, and returns before updateDetail since the new label already
      // has the name.
      if (layout.detailBox == null) {
        layout.detailBox = new ScrollingLabel(3, layout.itemIndex * rowHeight + 1 + rowHeight / 2, 130, item.name);
        layout.detailBox.setScrolling(true);
        return;
      }

      layout.updateDetail();
    }

  }

  /**
   * Updates the parent first so the screen underneath keeps animating, then advances the slide-in,
   * the label's scroll and the list scroll.
   */
  public final void update() {
    this.parentScreen.update();
    if (this.slideY != 0) {
      // Adds floor(-slideY/2), so a positive offset becomes ceil(slideY/2): 5, 3, 2, 1, 0.
      this.slideY += -this.slideY >> 1;
    }

    // A negative offset stops at -1 because 1 >> 1 is 0, so it is snapped to 0 here.
    if (this.slideY == -1) {
      this.slideY = 0;
    }

    if (this.detailBox != null) {
      this.detailBox.scroll();
    }

    this.animateScroll();
  }

  /**
   * In list mode, handles tab taps, list drags and taps, tab number keys, row keys and tab keys;
   * in detail mode, taps and left/right keys change the quantity. Both paths end in the base
   * class's handling.
   */
  public final void handleInput() {
    if (!this.detailMode) {
      Layout screen = this;
      boolean moved = false;
      if (GameCanvas.pointerDown) {
        // A press inside the panel but outside the title box tests each tab button and returns on
        // a hit; a press on the title box re-lays out the current tab. Either way the list check
        // below still runs.
        pointerArea: {
          if (GameCanvas.isPointerIn(screen.x, screen.posY, screen.width, screen.height)) {
            if (!GameCanvas.isPointerIn(55 + screen.x, 5 + screen.posY, 70, 25)) {
              // Tab buttons are stacked every 20 px from y = 25 in panel coordinates.
              int tabY = 25;

              for (int tab = 0; tab < screen.itemCount; tab++) {
                if (GameCanvas.isPointerIn(5 + screen.x, tabY + screen.posY, 60, 20)) {
                  screen.selectItem(tab);
                  super.handleInput();
                  return;
                }

                tabY += 20;
              }
              break pointerArea;
            }

            screen.layoutItems();
          }
        }

        if (GameCanvas.isPointerIn(screen.x + 60, screen.posY + 25, screen.width - 60, screen.height - 25)) {
          // Drag distance since the press; long lists multiply it so one drag covers more rows.
          int dragDelta = GameCanvas.pointerY - GameCanvas.pointerStartY;
          int dragScale;
          // Example: 30 entries give 480 / ((84+15)*2 = 198) = 2, doubling the drag; 20 entries
          // give 1, leaving it unchanged.
          if ((dragScale = screen.tabItems[screen.selectedIndex].size() * rowHeight / (screen.contentHeight + 15 << 1)) != 0) {
            dragDelta *= dragScale;
          }

          if (GameCanvas.pointerDown) {
            screen.scrollTarget = screen.scrollPos + dragDelta;
            if (screen.scrollTarget < 0) {
              screen.scrollTarget = 0;
            }

            if (screen.scrollTarget > screen.maxScroll) {
              screen.scrollTarget = screen.maxScroll;
            }

            int listTop = screen.posY + 25;
            // A press without drag counts as a move, so the scroll is re-centered on the tapped
            // row below.
            if (dragDelta == 0) {
              moved = true;
            }

            // Row under the starting point in list coordinates: scrollTarget 32 and a press 40 px
            // below the list top give (32+40)/16 = 4.
            int touchedIndex = (screen.scrollTarget + GameCanvas.pointerStartY - listTop) / rowHeight;
            // a tap on the already selected row acts as the fire key
            if (screen.itemIndex == touchedIndex && dragDelta == 0) {
              main.GameCanvas.keys[5] = true;
            }

            // Clamped to the list; an empty tab stays at 0.
            screen.itemIndex = touchedIndex;
            if (screen.itemIndex >= screen.tabItems[screen.selectedIndex].size()) {
              screen.itemIndex = screen.tabItems[screen.selectedIndex].size() - 1;
            }

            if (screen.itemIndex < 0) {
              screen.itemIndex = 0;
            }

            screen.updateDetail();
          }
        }
      }

      // Typed keys 1..itemCount select tabs 0..itemCount-1; each flag is cleared once used.
      boolean tabKeyPressed = false;
      for (int tab = 0; tab < screen.itemCount; tab++) {
        if (GameCanvas.keyTyped[tab + 1]) {
          screen.selectItem(tab);
          GameCanvas.keyTyped[tab + 1] = false;
          tabKeyPressed = true;
          break;
        }
      }

      // keys[2] and keys[8] step the row back and forward, wrapping at both ends; keys[4] and
      // keys[6] step the tab, which selectItem wraps.
      if (!tabKeyPressed) {
        if (main.GameCanvas.keys[2]) {
          moved = true;
          main.GameCanvas.keys[2] = false;
          --screen.itemIndex;
          if (screen.itemIndex < 0) {
            // An empty tab leaves it at 0.
            screen.itemIndex = Math.max(0, screen.tabItems[screen.selectedIndex].size() - 1);
          }

          screen.updateDetail();
        } else if (main.GameCanvas.keys[8]) {
          moved = true;
          main.GameCanvas.keys[8] = false;
          ++screen.itemIndex;
          if (screen.itemIndex > screen.tabItems[screen.selectedIndex].size() - 1) {
            screen.itemIndex = 0;
          }

          screen.updateDetail();
        }

        if (main.GameCanvas.keys[4]) {
          screen.selectItem(screen.selectedIndex - 1);
          main.GameCanvas.keys[4] = false;
        } else if (main.GameCanvas.keys[6]) {
          screen.selectItem(screen.selectedIndex + 1);
          main.GameCanvas.keys[6] = false;
        }

        // Same rule as layoutItems: selected row four rows below the top, clamped, with a jump
        // instead of easing at the first or last row.
        if (moved) {
          screen.scrollTarget = screen.itemIndex * rowHeight - 4 * rowHeight;
          if (screen.scrollTarget > screen.maxScroll) {
            screen.scrollTarget = screen.maxScroll;
          }

          if (screen.scrollTarget < 0) {
            screen.scrollTarget = 0;
          }

          if (screen.itemIndex == screen.tabItems[screen.selectedIndex].size() - 1 || screen.itemIndex == 0) {
            screen.scrollPos = screen.scrollTarget;
          }
        }
      }
    } else {
      // Taps on the 40x10 strips left and right of the quantity text, 140 px above the bottom,
      // lower or raise it; keys[4] and keys[6] do the same.
      Layout screen = this;
      if (GameCanvas.pointerDown) {
        int buttonY = main.GameCanvas.screenHeight - 140;
        int quantityX = screen.x + (screen.width >> 1) + 10;
        if (GameCanvas.isPointerIn(quantityX - 40, buttonY, 40, 10)) {
          screen.changeQuantity(-1);
        } else if (GameCanvas.isPointerIn(quantityX, buttonY, 40, 10)) {
          screen.changeQuantity(1);
        }
      } else if (main.GameCanvas.keys[4]) {
        main.GameCanvas.keys[4] = false;
        screen.changeQuantity(-1);
      } else if (main.GameCanvas.keys[6]) {
        main.GameCanvas.keys[6] = false;
        screen.changeQuantity(1);
      }

      // Counts handleInput calls since the last digit; handleKey reads it.
      ++this.inputTimer;
    }

    super.handleInput();
  }

  /**
   * Wraps within 1..99: 1 - 1 gives 99 and 99 + 1 gives 1.
   */
  private void changeQuantity(int delta) {
    this.quantity += delta;
    if (this.quantity <= 0) {
      this.quantity = 99;
    }

    if (this.quantity > 99) {
      this.quantity = 1;
    }

  }

  /**
   * Restarts the label on the selected row's name and position; an out-of-range or null entry
   * leaves it unchanged.
   */
  private void updateDetail() {
    ListItem item;
    if (this.itemIndex < this.tabItems[this.selectedIndex].size() && (item = (ListItem)this.tabItems[this.selectedIndex].elementAt(this.itemIndex)) != null) {
      this.detailBox.setText(item.name);
      this.detailBox.setBaseX(this.itemIndex * rowHeight + 1 + rowHeight / 2);
      this.detailBox.setSpeed(3);
      this.detailBox.setScrolling(true);
    }

  }

  /**
   * Acts only in detail mode: key codes 48..57, the characters '0'..'9', set the quantity and any
   * other code is ignored.
   */
  public final void handleKey(int keyCode) {
    int digit;
    if (this.detailMode) {
      switch(keyCode) {
      case 48:
        digit = 0;
        break;
      case 49:
        digit = 1;
        break;
      case 50:
        digit = 2;
        break;
      case 51:
        digit = 3;
        break;
      case 52:
        digit = 4;
        break;
      case 53:
        digit = 5;
        break;
      case 54:
        digit = 6;
        break;
      case 55:
        digit = 7;
        break;
      case 56:
        digit = 8;
        break;
      case 57:
        digit = 9;
        break;
      default:
        return;
      }

      // Clears typed flags 1..itemCount+1 so the digit does not also switch tabs in handleInput.
      for (int i = 0; i < this.itemCount + 1; i++) {
        if (GameCanvas.keyTyped[i + 1]) {
          GameCanvas.keyTyped[i + 1] = false;
        }
      }

      // digits typed in quick succession build a number of up to two digits
      if (this.inputTimer > 40) {
        this.inputValue = digit;
      } else if (this.inputValue == 0) {
        this.inputValue = digit;
      } else if (this.inputValue >= 10) {
        this.inputValue = digit;
      } else {
        this.inputValue = this.inputValue * 10 + digit;
      }

      this.inputTimer = 0;
      this.quantity = (short)this.inputValue;
    }

  }

  /**
   * Wraps only one step past either end: itemCount becomes 0 and -1 becomes itemCount-1. itemIndex
   * is kept, so on a shorter tab it can lie past the end and the label is then left as it was.
   */
  public final void selectItem(int index) {
    this.selectedIndex = index;
    if (this.selectedIndex == this.itemCount) {
      this.selectedIndex = 0;
    }

    if (this.selectedIndex < 0) {
      this.selectedIndex = this.itemCount - 1;
    }

    this.layoutItems();
    System.gc();
  }

  /**
   * Draws the parent, then the overlay in panel coordinates: tab buttons, title, list box, the
   * clipped list shifted up by scrollPos, the selected entry's own drawing and, in detail mode,
   * the quantity panel.
   */
  public final void paint(Graphics g) {
    this.parentScreen.paint(g);
    g.translate(this.x, this.posY);
    int tabY = 25;

    for (int tab = 0; tab < this.itemCount; tab++) {
      // The selected tab is drawn wider and further left than the others.
      if (tab == this.selectedIndex) {
        Drawer.drawPanel(g, 5, tabY, 60, 20, 15203124, 7311872, 2, 2);
        ImageCache.instance.drawSunIcon(g, tab, 30, tabY, 0);
      } else {
        Drawer.drawPanel(g, 25, tabY, 50, 20, 10871552, 5512199, 1, 2);
        ImageCache.instance.drawSunIcon(g, tab, 35, tabY, 0);
      }

      TextRenderer.drawText(g, this.labels[tab], 20, tabY + 2, 16776960, 0, 0);
      tabY += 20;
    }

    Drawer.drawPanel(g, 55, 5, 70, 25, 15203124, 7311872, 2, 0);
    TextRenderer.drawText(g, "Cửa hàng", 90, 6, 16777215, 7603204, 5);
    Drawer.drawPanel(g, 55, 20, 145, 155 + this.padding, 14221064, 7311872, 2);
    g.setColor(2451533);
    g.fillRect(60, 25, 135, 145 + this.padding);
    if (this.tabItems[this.selectedIndex] != null) {
      g.setClip(60, 25, 135, 144 + this.padding);
      g.translate(60, 25 - this.scrollPos);
      String label = "";

      for (int i = 0; i < this.tabItems[this.selectedIndex].size(); i++) {
        ListItem item;
        ItemInfoPanel panel;
        // entries of category 4 are not listed
        if (!((item = (ListItem)this.tabItems[this.selectedIndex].elementAt(i)) instanceof ItemInfoPanel) || (panel = (ItemInfoPanel)item).category != 4) {
          label = item.name;
          // The selected row gets a highlight bar and is drawn through the scrolling label;
          // ItemInfoPanel entries above the player's level use a different color.
          if (i == this.itemIndex) {
            g.setColor(5553152);
            g.fillRect(-1, this.itemIndex * rowHeight + 1, 136, rowHeight);
            if (item instanceof ItemInfoPanel) {
              if (MainMidlet.m_myPlayerInfo.level < ((ItemInfoPanel)item).level) {
                this.detailBox.drawColored(g, 16072511);
              } else {
                this.detailBox.drawColored(g, 16777215);
              }
            } else {
              this.detailBox.drawColored(g, 16777215);
            }
          } else if (item instanceof ItemInfoPanel) {
            if (MainMidlet.m_myPlayerInfo.level < ((ItemInfoPanel)item).level) {
              TextRenderer.drawText(g, label, 3, 4 + i * rowHeight, 16072511, 0);
            } else {
              TextRenderer.drawText(g, label, 3, 4 + i * rowHeight, 16777215, 0);
            }
          } else {
            TextRenderer.drawText(g, label, 3, 4 + i * rowHeight, 16777215, 0);
          }
        }
      }

      // Resets the translation to the screen origin and the clip to the full screen before drawing
      // outside the list.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
      // The x position uses the width of label, which after the loop holds the name of the last
      // listed entry.
      if (this.itemIndex < this.tabItems[this.selectedIndex].size()) {
        ListItem selected;
        (selected = (ListItem)this.tabItems[this.selectedIndex].elementAt(this.itemIndex)).drawItemAt(g, main.GameCanvas.screenWidth - TextRenderer.font.stringWidth(label), 4 + (this.itemIndex + 1) * rowHeight + this.posY + 25 - this.scrollPos);
      }

      if (this.detailMode) {
        Graphics gfx = g;
        Layout ref = this;
        ListItem item;
        // The quantity panel appears only for Mail entries.
        if ((item = (ListItem)ref.tabItems[ref.selectedIndex].elementAt(ref.itemIndex)) instanceof Mail) {
          gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
          // The panel sits 140 px above the bottom, half the overlay's width and centered within
          // it.
          int sx = ref.x;
          int sy = main.GameCanvas.screenHeight - 140;
          int dx = sx + (ref.width >> 2);
          gfx.setClip(sx, sy, ref.width, 60);
          Drawer.drawPanel(gfx, dx, sy, ref.width / 2, 60);
          sy += 30;
          dx += 20;
          Mail base = (Mail)item;
          base.drawIcon(gfx, dx - 15, sy - 15, false);
          String q = String.valueOf(ref.quantity);
          int qx = sx + (ref.width >> 1) + 10;
          int w = TextRenderer.font.stringWidth(q);
          TextRenderer.drawText(gfx, q, qx, sy - 25, 16776960, 0, 1);
          Drawer.drawArrows(gfx, qx - 10 - (w >> 1), sy - 25, w + 20, ref.flipFlag);
          // Alternates between 2 and 0 on every paint, so the arrows beside the quantity blink.
          ref.flipFlag = 2 - ref.flipFlag;
          // Prices scale with quantity, each shown only when positive: params[0] = 50 and quantity
          // 3 show "150 Gold".
          if (base.params[0] > 0) {
            TextRenderer.drawText(gfx, new StringBuffer().append(base.params[0] * ref.quantity).append(" ").append("Gold").toString(), qx, sy - 10, 16776960, 0, 1);
          }

          if (base.params[1] > 0) {
            TextRenderer.drawText(gfx, new StringBuffer().append(base.params[1] * ref.quantity).append(" ").append("Xu").toString(), qx, sy + 5, 16776960, 0, 1);
          }
        }
      }
    }

    super.paint(g);
  }

  // eases scrollPos towards scrollTarget in 1/16 steps
  public final void animateScroll() {
    if (this.scrollPos != this.scrollTarget) {
      // Each frame moves about a quarter of the remaining distance and keeps the remainder in the
      // low four bits: distance 32 gives accel 128 and a step of 8.
      this.accel = this.scrollTarget - this.scrollPos << 2;
      this.velocity += this.accel;
      this.scrollPos += this.velocity >> 4;
      this.velocity &= 15;
    }

  }
}
