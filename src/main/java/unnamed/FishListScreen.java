/*
 * Shows a tabbed list of fish as a panel over whichever screen was current, and keeps updating and
 * painting that parent underneath. setItems passes in one Vector per tab and calls refreshList,
 * which rebuilds the row labels and scroll limits for the selected tab and resets the selection.
 * handleInput moves the selection by key or pointer, selectTab switches tabs, and refreshTitle
 * keeps the ScrollingLabel on the selected row. update slides the panel in and eases scrollOffset
 * toward targetScroll through animateScroll. markedIndexA and markedIndexB highlight one row each,
 * and removeSelected deletes those rows from the first two lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Screen that lists fish in numbered tabs.
 *  The items are arranged in a list. Clicking on one selects it
 */
public final class FishListScreen extends BaseScreen
{
  private static FishListScreen instance;
  /**
   * One Vector per tab, indexed by selectedTab. refreshList, handleInput, refreshTitle and paint
   * all call size() on the current entry, so every entry must be non-null, and paint casts the
   * selected element to Fish2.
   */
  private Vector[] itemLists;
  private int tabCount;
  public int selectedTab = 0;
  private String[] tabLabels;
  /**
   * Row highlighted in every tab except tab 0, or -1 for none; removeSelected removes this index
   * from the second list.
   */
  public int markedIndexB = -1;
  /**
   * Row highlighted in tab 0, or -1 for none; removeSelected removes this index from the first
   * list.
   */
  public int markedIndexA = -1;
  public int selectedItem = 0;
  /**
   * Only sizes the panel in the constructor; the rows themselves are laid out with the inherited
   * lineHeight.
   */
  private int itemHeight = 43;
  private int rowCount;
  private int visibleRows = 3;
  public int selectedSlot = -1;
  public int selectedMark = -1;
  /**
   * Row prefixes "1 ", "2 ", and so on for the selected tab, rebuilt by refreshList and drawn
   * before each unselected name.
   */
  private String[] rowNumbers;
  private int panelWidth;
  private int contentHeight;
  /**
   * Largest scroll offset: the list's pixel height minus the 144-pixel clipped view, floored at 0.
   */
  private int maxScroll;
  /**
   * Scrolling text of the selected row; paint draws it in place of the plain number and name.
   */
  private ScrollingLabel pageLabel;
  private int pageScroll;
  private int scrollDelta;

  /** Singleton accessor
   */
  public static FishListScreen getInstance()
  {
    if (instance == null)
    {
      instance = new FishListScreen();
    }
    return instance;
  }

  /** Remembers the previous screen and starts the slide-in
   *  @overrides BaseScreen.onEnter
   */
  public final void onEnter()
  {
    // The parent is only replaced when coming from an unrelated screen, so returning from a screen
    // whose parent is this one keeps the original parent to fall back to in onExit.
    if (main.GameCanvas.currentScreen != this && main.GameCanvas.currentScreen.parentScreen != this) this.parentScreen = main.GameCanvas.currentScreen;
    // Starts 50 pixels below the screen height so that update can halve it back to 0, sliding the
    // panel up into place.
    this.slideOffset = main.GameCanvas.screenHeight + 50;
    super.onEnter();
  }

  /** Disables the input buttons and returns to the previous screen when left
   *  @overrides BaseScreen.onExit
   */
  public final void onExit()
  {
    if (ButtonGroup.getInstance().enabled)ButtonGroup.getInstance().enabled = false;
    ScreenState state;
    (state = main.GameCanvas.screenState).active = false;
    // Hands control back by re-entering the parent remembered in onEnter, so onEnter must have run
    // first.
    this.parentScreen.onEnter();
  }

  /** Constructor
   *  Sets the positions and creates the buttons
   */
  public FishListScreen()
  {
    // With itemHeight 43 and visibleRows 3 the panel is 43*4+12+30 = 214 wide and 129+8+60 = 197
    // high, centred on the screen.
    width = (itemHeight << 2) + 12 + 30;
    height = itemHeight * visibleRows + 2 * (visibleRows + 1) + 60;
    x = main.GameCanvas.halfWidth - width / 2;
    y = (main.GameCanvas.screenHeight - height) / 2;
    rightCommand = new Button("Đóng", new DismissMenuAction(this));
    leftCommand = new Button("Lai cá", new ShopScreen(this));
    if (this.pageLabel == null)
    {
      // Placeholder label, so refreshTitle always has a label to update.
      this.pageLabel = new ScrollingLabel(3, this.selectedItem * lineHeight + 1 + lineHeight / 2, 130, "");
    }
  }

  /** Setter which gives the lists to browse to this screen
   */
  public final void setItems(Vector[] lists, Button button)
  {
    // Requires lists and each Vector in it to be non-null. Selection returns to the first tab, and
    // the tabs are labelled "1" up to the number of lists.
    this.selectedTab = 0;
    this.centerCommand = button;
    this.itemLists = null;
    this.itemLists = lists;
    this.tabCount = this.itemLists.length;
    this.tabLabels = new String[this.tabCount];

    int tab;
    for(tab = 0; tab < this.tabCount; ++tab)
    {
      this.tabLabels[tab] = String.valueOf(tab + 1);
    }

    // Slides in from the bottom edge with the list scrolled to the top.
    this.slideOffset = main.GameCanvas.screenHeight;
    super.targetScroll = 0;
    super.scrollOffset = 0;
    this.refreshList();
  }

  /** When a new list has been set for display, or when the selection is changed
   *  for viewing, this method populates the screen's variables with appropriate data
   */
  public final void refreshList()
  {
    this.pageScroll = 0;
    this.rowNumbers = null;
    this.rowNumbers = new String[this.itemLists[this.selectedTab].size()];

    int row;
    for (row = 0; row < this.itemLists[this.selectedTab].size(); ++row)
    {
      this.rowNumbers[row] = (new StringBuffer()).append(row + 1).append(" ").toString();
    }

    // Rows of three, rounded up and at least visibleRows: for 7 items, 7/3 = 2 plus one for the
    // remainder gives 3.
    this.rowCount = this.itemLists[this.selectedTab].size() / 3;
    if (this.itemLists[this.selectedTab].size() % 3 != 0)
    {
      this.rowCount = this.itemLists[this.selectedTab].size() / 3 + 1;
    }

    if (this.rowCount < this.visibleRows)
    {
      this.rowCount = this.visibleRows;
    }

    this.contentHeight = 0;
    this.panelWidth = 0;

    // contentHeight is lineHeight per item plus 4, capped at five rows; handleInput uses it to
    // scale pointer drags.
    for (row = 0; row < this.itemLists[this.selectedTab].size(); ++row)
    {
      this.contentHeight += lineHeight;
    }

    this.panelWidth += 10;
    if (this.panelWidth < 100)
    {
      this.panelWidth = 100;
    }

    this.contentHeight += 4;
    if (this.itemLists[this.selectedTab].size() > 5)
    {
      this.contentHeight = lineHeight * 5 + 4;
    }

    this.selectedItem = 0;
    // 144 is the height of the clip that paint uses for the list, so at maxScroll the last row
    // reaches the bottom of the view.
    this.maxScroll = this.itemLists[this.selectedTab].size() * lineHeight - 144;
    if (this.maxScroll < 0)
    {
      this.maxScroll = 0;
    }

    // Aims to keep the selected row four rows below the top; because selectedItem was just reset
    // to 0, this is negative and is clamped to 0.
    super.targetScroll = this.selectedItem * lineHeight - 4 * lineHeight;

    if (super.targetScroll > this.maxScroll)
    {
      super.targetScroll = this.maxScroll;
    }

    if (super.targetScroll < 0)
    {
      super.targetScroll = 0;
    }

    // At the first or last row the view jumps straight to the target instead of easing.
    if (this.selectedItem == this.itemLists[this.selectedTab].size() - 1 || this.selectedItem == 0)
    {
      super.scrollOffset = super.targetScroll;
    }

    ListItem i;
    // An empty list skips this block, so the label keeps its old text.
    if (this.selectedItem < this.itemLists[this.selectedTab].size() && (i = (ListItem)this.itemLists[this.selectedTab].elementAt(this.selectedItem)) != null)
    {
      if (this.pageLabel == null)
      {
        this.pageLabel = new ScrollingLabel(3, this.selectedItem * lineHeight + 1 + lineHeight / 2, 130, (new StringBuffer()).append(this.selectedItem + 1).append(" ").append(i.name).toString());
        this.pageLabel.setScrolling(true);
      }
      else
      {
        this.refreshTitle();
      }
    }
  }

  /** Updates the state of the screen
   *  @overrides  BaseScreen.update
   */
  public final void update()
  {
    // The parent keeps running beneath this panel.
    this.parentScreen.update();
    if (this.slideOffset != 0)
    {
      // Halves the offset each frame with an arithmetic shift: 370 becomes 185, then 92, and so on
      // down to 2, 1 and 0.
      this.slideOffset += -this.slideOffset >> 1;
    }

    // An offset of -1 would never change, since -1 + (1 >> 1) stays -1, so it is snapped to 0.
    if (this.slideOffset == -1)
    {
      this.slideOffset = 0;
    }

    this.animateScroll();
    if (this.pageLabel != null)this.pageLabel.scroll();
  }

  /** Handle key input for the screen
   *  @overrides  BaseScreen.handleInput
   */
  public final void handleInput()
  {
    FishListScreen screen = this;
    int moved = 0;
    int tab;
    if (main.GameCanvas.pointerDown)
    {
      tabArea:
      {
        // Inside the panel but outside the header button, a tap on one of the 60x20 tabs stacked
        // from y 25 selects that tab and ends input handling. A tap on the header button reloads
        // the current tab instead.
        if (main.GameCanvas.isPointerIn(screen.x, screen.y, screen.width, screen.height))
        {
          if (!main.GameCanvas.isPointerIn(55 + screen.x, 5 + screen.y, 70, 25))
          {
            int tabY = 25;

            for (tab = 0; tab < screen.tabCount; ++tab)
            {
              if (main.GameCanvas.isPointerIn(5 + screen.x, tabY + screen.y, 60, 20))
              {
                screen.selectTab(tab);
                super.handleInput();
                return;
              }

              tabY += 20;
            }

            break tabArea;
          }

          screen.refreshList();
        }
      }

      // Drags in the list area scroll it. The drag is multiplied by the list height divided by
      // twice (contentHeight + 15), in whole numbers, so long lists scroll faster: if lineHeight
      // is 20, 30 items give 600 / 238 = 2 and double the drag, while 10 items give 0 and leave it
      // as is.
      if (main.GameCanvas.isPointerIn(screen.x + 60, screen.y + 25, screen.width - 60, screen.height - 25))
      {
        int delta = main.GameCanvas.pointerY - main.GameCanvas.pointerStartY;
        int factor = screen.itemLists[screen.selectedTab].size() * lineHeight;
        factor /= screen.contentHeight + 15 << 1;
        if (factor != 0)
        {
          delta *= factor;
        }

        if (main.GameCanvas.pointerDown)
        {
          screen.targetScroll = screen.scrollOffset + delta;
          if (screen.targetScroll < 0)
          {
            screen.targetScroll = 0;
          }

          if (screen.targetScroll > screen.maxScroll)
          {
            screen.targetScroll = screen.maxScroll;
          }

          int listTop = screen.y + 25;
          if (delta == 0)
          {
            moved = 1;
          }

          // Turns the point where the press started into a row in list coordinates, then clamps it
          // to the last and first rows.
          int row = (screen.targetScroll + main.GameCanvas.pointerStartY - listTop) / lineHeight;
          // tapping the already selected row acts as the select key
          if (screen.selectedItem == row && delta == 0)
          {
            main.GameCanvas.keys[5] = true;
          }

          screen.selectedItem = row;
          if (screen.selectedItem >= screen.itemLists[screen.selectedTab].size())
          {
            screen.selectedItem = screen.itemLists[screen.selectedTab].size() - 1;
          }

          if (screen.selectedItem < 0)
          {
            screen.selectedItem = 0;
          }

          screen.refreshTitle();
        }
      }
      else if (!main.GameCanvas.isPointerIn(0, main.GameCanvas.screenHeight - main.GameCanvas.softKeyHeight, main.GameCanvas.screenWidth, main.GameCanvas.softKeyHeight))
      {
        // Any press outside both the list area and the soft-key bar that did not hit a tab raises
        // key 13.
        main.GameCanvas.keys[13] = true;
      }
    }

    // Typed key tab+1 jumps straight to that tab, so key 1 opens the first tab; the key is cleared
    // once used.
    for(tab = 0; tab < screen.tabCount; ++tab)
    {
      if (main.GameCanvas.keyTyped[tab + 1])
      {
        screen.selectTab(tab);
        main.GameCanvas.keyTyped[tab + 1] = false;
        super.handleInput();
        return;
      }
    }

    // Key 2 moves the selection up and key 8 moves it down, each wrapping around the ends of the
    // list.
    if (main.GameCanvas.keys[2])
    {
      moved = 1;
      main.GameCanvas.keys[2] = false;
      --screen.selectedItem;
      if (screen.selectedItem < 0)
      {
        if (screen.itemLists[screen.selectedTab].size() > 0)
        {
          screen.selectedItem = screen.itemLists[screen.selectedTab].size() - 1;
        }
        else
        {
          screen.selectedItem = 0;
        }
      }

      screen.refreshTitle();
    }
    else if (main.GameCanvas.keys[8])
    {
      moved = 1;
      main.GameCanvas.keys[8] = false;
      ++screen.selectedItem;
      if (screen.selectedItem > screen.itemLists[screen.selectedTab].size() - 1)
      {
        screen.selectedItem = 0;
      }

      screen.refreshTitle();
    }

    // Keys 4 and 6 step to the previous or next tab; selectTab wraps around and resets the
    // selection.
    if (main.GameCanvas.keys[4])
    {
      screen.selectTab(screen.selectedTab - 1);
      main.GameCanvas.keys[4] = false;
    }
    else if (main.GameCanvas.keys[6])
    {
      screen.selectTab(screen.selectedTab + 1);
      main.GameCanvas.keys[6] = false;
    }

    // After the selection moves, the view aims to show the selected row four rows from the top,
    // kept within 0 to maxScroll.
    if (moved != 0)
    {
      screen.targetScroll = screen.selectedItem * lineHeight - 4 * lineHeight;
      if (screen.targetScroll > screen.maxScroll)
      {
        screen.targetScroll = screen.maxScroll;
      }

      if (screen.targetScroll < 0)
      {
        screen.targetScroll = 0;
      }

      if (screen.selectedItem == screen.itemLists[screen.selectedTab].size() - 1 || screen.selectedItem == 0)
      {
        screen.scrollOffset = screen.targetScroll;
      }
    }

    super.handleInput();
  }

  /** Refreshes the title in the selection window
   */
  public final void refreshTitle()
  {
    ListItem i;
    if (this.selectedItem < this.itemLists[this.selectedTab].size() && (i = (ListItem)this.itemLists[this.selectedTab].elementAt(this.selectedItem)) != null)
    {
      // The label reads "n name". Its base is set to the vertical middle of the selected row in
      // list coordinates, and scrolling restarts at speed 3.
      this.pageLabel.setText((new StringBuffer()).append(this.selectedItem + 1).append(" ").append(i.name).toString());
      this.pageLabel.setBaseX(this.selectedItem * lineHeight + 1 + lineHeight / 2);
      this.pageLabel.setSpeed(3);
      this.pageLabel.setScrolling(true);
    }
  }

  /** Button handler for changing selection tabs
   */
  private void selectTab(int n)
  {
    this.selectedTab = n;
    // Wraps by one step only: tabCount becomes 0 and -1 becomes the last tab.
    if (this.selectedTab == this.tabCount)
    {
      this.selectedTab = 0;
    }

    if (this.selectedTab < 0)
    {
      this.selectedTab = this.tabCount - 1;
    }

    this.refreshList();
  }

  /** Renders this screen
   *  @overrides  BaseScreen.paint
   */
  public final void paint(Graphics g2)
  {
    // The parent is painted first so that this panel covers it.
    this.parentScreen.paint(g2);
    g2.translate(super.x, super.y);
    Drawer.drawPanel(g2, 0, 0, super.width, super.height - 20, 5553152, 2504448, 0);
    int tabY = 25;

    int index;
    for (index = 0; index < this.tabCount; ++index)
    {
      // The selected tab is drawn wider and further left than the others so that it stands out.
      if (index == this.selectedTab)
      {
        Drawer.drawPanel(g2, 5, tabY, 60, 20, 15203124, 7311872, 2, 2);
        ImageCache.instance.drawBubbleIcon(g2, index, 5 + 25, tabY + 5, 0);
      }
      else
      {
        Drawer.drawPanel(g2, 25, tabY, 50, 20, 10871552, 5512199, 1, 2);
        ImageCache.instance.drawBubbleIcon(g2, index, 25 + 10, tabY + 5, 0);
      }

      TextRenderer.drawText(g2, this.tabLabels[index], 20, tabY + 2, 16776960, 0, 0);
      tabY += 20;
    }

    Drawer.drawPanel(g2, 55, 5, 70, 25, 15203124, 7311872, 2, 0);
    TextRenderer.drawText(g2, "Lai cá", 55 + 70 / 2, 6, 16777215, 7603204, 5);
    Drawer.drawPanel(g2, 55, 20, 145, 155, 14221064, 7311872, 2);
    g2.setColor(2451533);
    g2.fillRect(60, 25, 135, 145);
    if (this.itemLists[this.selectedTab] != null)
    {
      // Rows are clipped to the 135x144 list view and shifted up by scrollOffset.
      g2.setClip(60, 25, 135, 144);
      g2.translate(60, 25 - super.scrollOffset);

      for (index = 0; index < this.itemLists[this.selectedTab].size(); ++index)
      {
        if (index == this.selectedItem)
        {
          g2.setColor(5553152);
          g2.fillRect(-1, index * lineHeight + 1, 135, lineHeight);
        }

        // The mark is filled after the selection, so a marked row keeps its mark colour even when
        // selected. Tab 0 uses markedIndexA and every other tab uses markedIndexB.
        if (this.selectedTab == 0)
        {
          if (this.markedIndexA != -1 && index == this.markedIndexA)
          {
            g2.setColor(16749576);
            g2.fillRect(-1, this.markedIndexA * lineHeight + 1, 135, lineHeight);
          }
        }
        else if (this.markedIndexB != -1 && index == this.markedIndexB)
        {
          g2.setColor(16749576);
          g2.fillRect(-1, this.markedIndexB * lineHeight + 1, 135, lineHeight);
        }

        if (index == this.selectedItem)
        {
          this.pageLabel.drawColored(g2, 16777215);
        }
        else
        {
          ListItem item;
          String s = (item = (ListItem)this.itemLists[this.selectedTab].elementAt(index)).name;
          TextRenderer.drawText(g2, this.rowNumbers[index], 3, 4 + index * lineHeight, 16777215, 0);
          TextRenderer.drawText(g2, s, 3 + TextRenderer.font.stringWidth(this.rowNumbers[index]), 4 + index * lineHeight, 16777215, 0);
        }
      }

      // Undoes both translations and restores the full-screen clip before drawing in screen
      // coordinates.
      g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
      g2.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
      if (this.selectedItem < this.itemLists[this.selectedTab].size())
      {
        // The selected fish's summary goes just below its row on screen, placed its name's width
        // in from the right edge.
        Fish2 fish;
        (fish = (Fish2)this.itemLists[this.selectedTab].elementAt(this.selectedItem)).drawSummary(g2, main.GameCanvas.screenWidth - TextRenderer.font.stringWidth(fish.name), 4 + (this.selectedItem + 1) * lineHeight + super.y + 25 - super.scrollOffset);
      }
    }

    super.paint(g2);
  }

  public final void removeSelected()
  {
    // Both marks must be valid indices. The row is removed from list 0 first and then from list 1,
    // after which every mark and selection is cleared back to -1.
    this.itemLists[0].removeElementAt(this.markedIndexA);
    this.itemLists[1].removeElementAt(this.markedIndexB);
    this.markedIndexA = -1;
    this.markedIndexB = -1;
    this.selectedMark = -1;
    this.selectedSlot = -1;
  }

  /** Adjusts a scroll value to simulate inertial motion
   */
  public final void animateScroll()
  {
    if (super.scrollOffset != super.targetScroll)
    {
      // Moves a quarter of the remaining distance per call and carries the remainder in
      // sixteenths. From 0 toward 100, velocity 400 moves 25 and keeps 0; the 75 left then gives
      // 300, which moves 18 to 43 and keeps 12.
      this.scrollDelta = super.targetScroll - super.scrollOffset << 2;
      super.scrollVelocity += this.scrollDelta;
      super.scrollOffset += super.scrollVelocity >> 4;
      super.scrollVelocity &= 15;
    }

  }
}
