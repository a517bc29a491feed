/*
 * Holds the game's catalogue tables and the player's inventory lists, and caches the tables and
 * downloaded image data in persistent records whose keys start with MainMidlet.version.
 * applyUpdates compares each table's stored version with the server's version. Matching tables are
 * parsed from their record; stale ones are requested through ItemManager and arrive through
 * applyTable or a saveXInfos call. Each save lowers the shared pendingWrites count, and the garden
 * is requested when that count reaches zero. sortInventory and addItem file item cards by category
 * and copy names from the tables, so the tables should load first; image slots follow the same
 * counting scheme.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.MainMidlet;

/**
 * getInstance hands out one instance, which owns all tables and inventory lists. The pending
 * counter, the flush flag and the record keys are static, so every caller shares them.
 */
public final class ItemStore {
    /**
     * Counts table or image records still awaited from the server. applyUpdates and loadImageSlots
     * reset it to 0 and raise it once for each stale record. Every saveXInfos call and every
     * saveImageSlot call lowers it by one. The garden request or onImagesReady fires when it
     * returns to 0. The table path and the image path both use this one counter.
     */
    private static int pendingWrites = 0;
    /**
     * flush sets this on its first run so that later calls return at once. In this class only
     * clearSavedData sets it back to false.
     */
    public static boolean flushing = false;

    /**
     * Key of the per-kind version record, with the kind number appended: kind 3 is stored under
     * this key followed by 3. clearSavedData deletes the keys for kinds 0 to 8. Because every key
     * starts with MainMidlet.version, records written under another version value are never looked
     * up.
     */
    private static final String itemTypeKey = MainMidlet.version + "ItemType";
    /**
     * Record keys for the eight catalogue tables. Each loadXInfos and saveXInfos pair reads and
     * writes one of them, and applyTable writes the raw server data under the same key before
     * parsing it.
     */
    private static final String fertilizerKey = MainMidlet.version + "ListFertilizerInfo";
    private static final String specialItemKey = MainMidlet.version + "ListSpecialItem";
    private static final String toyKey = MainMidlet.version + "ListToyInfo";
    private static final String plantKey = MainMidlet.version + "ListAnimalInfo";
    private static final String groceryKey = MainMidlet.version + "ListGroceryInfo";
    private static final String potKey = MainMidlet.version + "ListPotInfo";
    private static final String fishKey = MainMidlet.version + "ListFishInfo";
    private static final String avatarKey = MainMidlet.version + "ListAvatarInfo";

    /**
     * These image keys are declared beside the table keys. The image-slot methods below store
     * their records under the key "BI" plus the slot index instead.
     */
    private static final String toyImageKey = MainMidlet.version + "ToyImage";
    private static final String foodImageKey = MainMidlet.version + "FoodImage";
    private static final String groceryImageKey = MainMidlet.version + "GroceryImage";
    private static final String avatarImageKey = MainMidlet.version + "AvatarImage";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and always returns
     * this same object.
     */
    private static ItemStore instance = new ItemStore();

    public static ItemStore getInstance() {
        return instance;
    }

    /**
     * Empties the vector in place and ignores null, so every holder of the same reference sees it
     * emptied.
     */
    public static void clearVector(Vector v) {
        if (v != null) {
            v.removeAllElements();
        }
    }

    /**
     * Inventory lists filled by sortInventory and addItem, one per category code: 0 seedItems, 1
     * toolItems, 2 plantItems, 3 toyItems, 4 fertilizerItems, 5 foodItems, 6 specialItems, 7
     * avatarItems, 8 harvestItems. Each list holds ItemCard subclasses whose id matches the id of
     * an entry in the table used for that category.
     */
    private Vector toolItems = new Vector();
    public Vector seedItems = new Vector();
    public Vector harvestItems = new Vector();
    public Vector plantItems = new Vector();
    public Vector toyItems = new Vector();
    public Vector foodItems = new Vector();
    public Vector fertilizerItems = new Vector();
    public Vector avatarItems = new Vector();

    /**
     * Category 6 cards. They must be Gift instances, because sortInventory, consumeItem, addItem
     * and countPotItems all cast them to Gift.
     */
    public Vector specialItems = new Vector();
    public Vector spareItems = null;
    public Vector reservedItems = null;
    public Vector extraItems = null;

    /** The friend list and the last friend-search results, as the server sent them (Crop). */
    public Vector friends = new Vector();
    public Vector queuedList = null;

    /**
     * Catalogue tables, null until they are parsed from their record or handed to a saveXInfos
     * call. The loaders do nothing while their field is non-null; the toy and fish loaders also
     * reload when the table is empty. A loaded table is therefore replaced only by a save call or
     * by applyTable clearing the field first.
     */
    private Vector plantInfos = null;
    private Vector toyInfos = null;
    private Vector potInfos = null;
    private Vector fishInfos = null;
    private Vector fertilizerInfos = null;
    private Vector groceryInfos = null;
    private Vector specialInfos = null;
    private Vector avatarInfos = null;

    /**
     * Cached image records. loadImageSlots allocates this array with one position per announced
     * slot, so saveImageSlot needs that call to have run first.
     */
    private Notification[] imageSlots;

    /**
     * Calls buildLines on every entry of each loaded table and skips tables that are still null.
     * The flushing guard lets this run once; later calls do nothing until clearSavedData resets
     * the flag.
     */
    public final void flush() {
        if (flushing) {
            return;
        }
        flushing = true;

        // Each cast must match the type the corresponding loader creates: PlantInfo for plants,
        // Building for toys, Portal for pots, and so on. A table holding another type throws
        // ClassCastException at that cast.
        if (this.plantInfos != null) {
            int size = this.plantInfos.size();
            PlantInfo info;

            for (int i = 0; i < size; i++) {
                info = (PlantInfo) this.plantInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.toyInfos != null) {
            int size = this.toyInfos.size();
            Building info;

            for (int i = 0; i < size; i++) {
                info = (Building) this.toyInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.potInfos != null) {
            int size = this.potInfos.size();
            Portal info;

            for (int i = 0; i < size; i++) {
                info = (Portal) this.potInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.fishInfos != null) {
            int size = this.fishInfos.size();
            ItemInfoPanel info;

            for (int i = 0; i < size; i++) {
                info = (ItemInfoPanel) this.fishInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.fertilizerInfos != null) {
            int size = this.fertilizerInfos.size();
            ItemHintPanel info;

            for (int i = 0; i < size; i++) {
                info = (ItemHintPanel) this.fertilizerInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.groceryInfos != null) {
            int size = this.groceryInfos.size();
            ItemDetailPanel info;

            for (int i = 0; i < size; i++) {
                info = (ItemDetailPanel) this.groceryInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.specialInfos != null) {
            int size = this.specialInfos.size();
            Mail info;

            for (int i = 0; i < size; i++) {
                info = (Mail) this.specialInfos.elementAt(i);
                info.buildLines();
            }
        }
        if (this.avatarInfos != null) {
            int size = this.avatarInfos.size();
            ResourceInfoBox info;

            for (int i = 0; i < size; i++) {
                info = (ResourceInfoBox) this.avatarInfos.elementAt(i);
                info.buildLines();
            }
        }
    }
    
    /**
     * Rebuilds every inventory list from one flat list of cards in vToys. Each list is emptied,
     * then each card goes to the list chosen by its itemId and takes its name from the matching
     * table entry when one exists. A card with an itemId outside 0 to 8 is placed nowhere, and
     * since vToys is emptied at the end, that card is dropped. If a table is not loaded yet, its
     * cards keep the names they came with.
     */
    public final void sortInventory(Vector vToys) {
        ItemCard it;
        int size = 0;

        // Emptying first means a card that is absent from vToys disappears from the inventory
        // instead of lingering from the previous sync.
        plantItems.removeAllElements();
        toolItems.removeAllElements();
        seedItems.removeAllElements();
        harvestItems.removeAllElements();
        toyItems.removeAllElements();
        fertilizerItems.removeAllElements();
        foodItems.removeAllElements();
        avatarItems.removeAllElements();
        specialItems.removeAllElements();

        size = vToys.size();
        for (int i = 0; i < size; i++) {
            it = (ItemCard) vToys.elementAt(i);
            // The itemId chooses both the target list and the lookup table. For example, a card
            // with itemId 4 and id 12 goes into fertilizerItems and takes its name from the
            // grocery entry with id 12; a card with itemId 5 goes into foodItems and is named from
            // the fertilizer table.
            switch (it.itemId) {
                case 1:
                    this.toolItems.addElement(it);
                    Portal pot = findPotInfo(it.id);
                    if (pot != null) {
                        it.name = pot.name;
                    }
                    break;
                case 2:
                    this.plantItems.addElement(it);
                    PlantInfo character = findPlantInfo(it.id);
                    if (character != null) {
                        it.name = character.name;
                    }
                    break;
                case 3:
                    this.toyItems.addElement(it);
                    // Toy cards must be Bag instances, because the matched Building entry is
                    // stored on the card through a Bag cast. When no entry matches, the card keeps
                    // no link and keeps its own name.
                    Building toy = findToyInfo(it.id);
                    if (toy != null) {
                        it.name = toy.name;
                        ((Bag) it).building = toy;
                    }
                    break;
                case 0:
                    // Seed cards (0) and harvest cards (8) both look up the fish table; only the
                    // target list differs.
                    this.seedItems.addElement(it);
                    ItemInfoPanel fish = findFishInfo(it.id);
                    if (fish != null) {
                        it.name = fish.name;
                    }
                    break;
                case 4:
                    this.fertilizerItems.addElement(it);
                    ItemDetailPanel grocery = findGroceryInfo(it.id);
                    if (grocery != null) {
                        it.name = grocery.name;
                    }
                    break;
                case 8:
                    this.harvestItems.addElement(it);
                    ItemInfoPanel fish2 = findFishInfo(it.id);
                    if (fish2 != null) {
                        it.name = fish2.name;
                    }
                    break;
                case 6:
                    this.specialItems.addElement(it);
                    // Special cards also keep a reference to their matched entry through a Gift
                    // cast, so each card in this list must be a Gift.
                    ItemInfoPanel2 special = findSpecialInfo(it.id);
                    if (special != null) {
                        it.name = special.name;
                        it.id = special.id;
                        ((Gift) it).info = special;
                    }
                    break;
                case 7:
                    this.avatarItems.addElement(it);
                    ResourceInfoBox avatar = findAvatarInfo(it.id);
                    if (avatar != null) {
                        it.name = avatar.name;
                        it.id = avatar.id;
                    }
                    break;
                case 5:
                    this.foodItems.addElement(it);
                    ItemHintPanel fertilizer = findFertilizerInfo(it.id);
                    if (fertilizer != null) {
                        it.name = fertilizer.name;
                    }
                    break;
            }
        }
        // Clearing the input lets the caller reuse its vector; the cards now live only in the
        // category lists.
        vToys.removeAllElements();
    }

    /**
     * Lowers by i3 the quantity of cards with id i2 in the list chosen by category i1, using the
     * same codes as sortInventory. A card whose quantity reaches 0 or below is removed and the
     * scan stops. While the quantity stays positive the scan goes on, so any later card with the
     * same id is lowered as well. For example, a seed card holding 5 ends at 3 when i3 is 2, and
     * is removed when i3 is 5. Category 2 and unknown codes change nothing.
     */
    public final void consumeItem(int i1, int i2, int i3) {
        ItemCard it;
        int size;
        switch (i1) {
            case 1:
                size = this.toolItems.size();
                // The break that follows removeElementAt matters: the loop bound is the size read
                // before removal, so continuing would read past the shortened vector.
                for (int i = 0; i < size; i++) {
                    // Each list is cast to its own card class (PotCard here, then Bag, Fish2,
                    // PortraitItem, Gift, IconDrawable, FishIcon). A card of any other class in a
                    // list throws ClassCastException.
                    it = (PotCard) this.toolItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.toolItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            // Plant cards are not consumed here; addItem also keeps them at a quantity of 1.
            case 2:
                break;
            case 3:
                size = this.toyItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Bag) this.toyItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.toyItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            case 0:
                size = this.seedItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Fish2) this.seedItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.seedItems.removeElementAt(i);
                            break;
                        }
                    }
                }

                break;
            case 4:
                size = this.fertilizerItems.size();
                for (int i = 0; i < size; i++) {
                    it = (PortraitItem) this.fertilizerItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.fertilizerItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            case 8:
                size = this.harvestItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Fish2) this.harvestItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.harvestItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            case 6:
                size = this.specialItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Gift) this.specialItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.specialItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            case 7:
                size = this.avatarItems.size();
                for (int i = 0; i < size; i++) {
                    it = (IconDrawable) this.avatarItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.avatarItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
            case 5:
                size = this.foodItems.size();
                for (int i = 0; i < size; i++) {
                    it = (FishIcon) this.foodItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity -= i3;
                        if (it.quantity <= 0) {
                            this.foodItems.removeElementAt(i);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Adds i3 units of item i2 to the list for category i1. If a card with that id exists, its
     * quantity grows by i3. Otherwise a new card of that list's class is created, but only when
     * the matching table entry exists, and it copies its name and other fields from the entry.
     * Plant (2) and avatar (7) items are single-copy: an existing card is left as it is, and a new
     * one gets quantity 1 whatever i3 is. For example, adding 3 of seed 7 to an existing seed card
     * 7 holding 2 leaves it at 5.
     */
    public final void addItem(int i1, int i2, int i3) {
        int size = 0;
        boolean exist = false;
        ItemCard it;
        Portal pot;
        ItemInfoPanel fish;
        PlantInfo character;
        Building toy;
        ItemDetailPanel grocery;
        ResourceInfoBox avatar;
        ItemInfoPanel2 special;
        ItemHintPanel fertilizer;
        switch (i1) {
            case 1:
                // Searching first makes repeated grants stack on one card instead of creating
                // duplicates.
                size = this.toolItems.size();
                for (int i = 0; i < size; i++) {
                    it = (PotCard) this.toolItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    pot = this.findPotInfo(i2);
                    // An id with no pot entry is dropped without a card. This also happens while
                    // the pot table is not loaded yet.
                    if (pot != null) {
                        it = new PotCard();
                        it.quantity = i3;
                        it.id = i2;
                        it.name = pot.name;
                        this.toolItems.addElement(it);
                    }
                }
                break;
            case 2:
                size = this.plantItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Plant) this.plantItems.elementAt(i);
                    if (it.id == i2) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    character = findPlantInfo(i2);
                    if (character != null) {
                        // A new plant card takes its itemId from the entry's kind rather than from
                        // the category code; sortInventory files cards by itemId on a later sort.
                        it = new Plant(i2);
                        it.id = i2;
                        it.quantity = 1;
                        it.name = character.name;
                        it.itemId = character.kind;
                        this.plantItems.addElement(it);
                    }
                }
                break;
            case 3:
                size = this.toyItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Bag) this.toyItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    toy = findToyInfo(i2);
                    if (toy != null) {
                        // A new toy card keeps a link to its Building entry, as sortInventory sets
                        // for cards from the server, and also copies frameCount from that entry.
                        it = new Bag();
                        ((Bag) it).building = toy;
                        it.id = i2;
                        it.quantity = i3;
                        it.name = toy.name;
                        it.itemId = toy.kind;
                        ((Bag) it).frameCount = toy.frameCount;
                        this.toyItems.addElement(it);
                    }
                }
                break;
            case 0:
                size = this.seedItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Fish2) this.seedItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    fish = this.findFishInfo(i2);
                    if (fish != null) {
                        it = new Fish2();
                        it.id = i2;
                        it.quantity = i3;
                        it.name = fish.name;
                        ((Fish2) it).interval = fish.expireDay;
                        ((Fish2) it).maxAge = fish.developMinutes;
                        // Seed and harvest cards share the Fish2 class and the fish table, so the
                        // fixed itemId of 0 or 8 is what tells them apart. Their interval comes
                        // from the entry's expireDay, and their maxAge comes from developMinutes.
                        it.itemId = 0;
                        this.seedItems.addElement(it);
                    }
                }
                break;
            case 4:
                size = this.fertilizerItems.size();
                for (int i = 0; i < size; i++) {
                    it = (PortraitItem) this.fertilizerItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    grocery = findGroceryInfo(i2);
                    if (grocery != null) {
                        it = new PortraitItem();
                        it.id = i2;
                        it.quantity = i3;
                        it.name = grocery.name;
                        it.itemId = grocery.kind;
                        this.fertilizerItems.addElement(it);
                    }
                }
                break;
            case 8:
                size = this.harvestItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Fish2) this.harvestItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    fish = this.findFishInfo(i2);
                    if (fish != null) {
                        it = new Fish2();
                        it.id = i2;
                        it.quantity = i3;
                        it.name = fish.name;
                        ((Fish2) it).interval = fish.expireDay;
                        ((Fish2) it).maxAge = fish.developMinutes;
                        it.itemId = 8;
                        this.harvestItems.addElement(it);
                    }
                }
                break;
            case 6:
                size = this.specialItems.size();
                for (int i = 0; i < size; i++) {
                    it = (Gift) this.specialItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        // Returning here skips the creation step below; it has the same effect as
                        // the exist flag that the other categories use.
                        return;
                    }
                }
                special = this.findSpecialInfo(i2);
                if (special != null) {
                    it = new Gift(i2);
                    it.id = i2;
                    ((Gift) it).info = special;
                    it.name = special.name;
                    it.quantity = i3;
                    this.specialItems.addElement(it);
                }
                break;
            case 7:
                size = this.avatarItems.size();
                for (int i = 0; i < size; i++) {
                    it = (IconDrawable) this.avatarItems.elementAt(i);
                    if (it.id == i2) {
                        exist = true;
                        break;
                    }
                }
                // Avatar cards, like plant cards, are created once with quantity 1 and are never
                // stacked.
                if (!exist) {
                    avatar = findAvatarInfo(i2);
                    if (avatar != null) {
                        it = new IconDrawable();
                        it.id = i2;
                        it.quantity = 1;
                        it.name = avatar.name;
                        it.itemId = avatar.kind;
                        this.avatarItems.addElement(it);
                    }
                }
                break;
            case 5:
                size = this.foodItems.size();
                for (int i = 0; i < size; i++) {
                    it = (FishIcon) this.foodItems.elementAt(i);
                    if (it.id == i2) {
                        it.quantity += i3;
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    fertilizer = this.findFertilizerInfo(i2);
                    if (fertilizer != null) {
                        it = new FishIcon();
                        it.id = i2;
                        it.quantity = i3;
                        it.name = fertilizer.name;
                        it.itemId = fertilizer.kind;
                        this.foodItems.addElement(it);
                    }
                }
                break;
        }
    }

    /**
     * Returns the table field itself, not a new vector, so callers that change it change the
     * store. It is null until the table is loaded.
     */
    public final Vector getPlantInfos() {
        return plantInfos;
    }

    /**
     * Builds a new vector of the toy entries whose id is not 0, in table order. The toy table must
     * already be loaded, since the loop reads toyInfos.size() with no null check.
     */
    public final Vector getToyInfosOwned() {
        Building toyInfo;
        Vector infos = new Vector();
        for (int i = 0; i < toyInfos.size(); i++) {
            toyInfo = (Building) toyInfos.elementAt(i);
            if (toyInfo.id != 0) {
                infos.addElement(toyInfo);
            }
        }
        return infos;
    }

    /**
     * Returns a new vector of the fish entries whose category is not 4, in table order. Like
     * getToyInfosOwned, it needs the fish table loaded first.
     */
    public final Vector getFishInfosFiltered() {
        Vector vector = new Vector();
        ItemInfoPanel fish2;
        for (int i = 0; i < fishInfos.size(); i++) {
            fish2 = (ItemInfoPanel) fishInfos.elementAt(i);
            if (fish2.category != 4) {
                vector.addElement(fish2);
            }
        }
        return vector;
    }

    /**
     * These getters, like getPlantInfos, return the table fields directly, or null before the
     * table is loaded.
     */
    public final Vector getFertilizerInfos() {
        return fertilizerInfos;
    }

    public final Vector getSpecialInfos() {
        return specialInfos;
    }

    public final Vector getGroceryInfos() {
        return groceryInfos;
    }

    public final Vector getAvatarInfos() {
        return avatarInfos;
    }

    /**
     * Scans in order and returns the first toy entry with this id, or null when none matches or
     * the table is not loaded. The find methods below do the same on their own tables.
     */
    public final Building findToyInfo(int id) {
        if (toyInfos != null) {
            int size = toyInfos.size();
            Building toyInfo;
            for (int i = 0; i < size; i++) {
                toyInfo = (Building) toyInfos.elementAt(i);
                if (toyInfo.id == id) {
                    return toyInfo;
                }
            }
        }
        return null;
    }

    public final PlantInfo findPlantInfo(int id) {
        if (plantInfos != null) {
            int size = plantInfos.size();
            PlantInfo info;

            for (int i = 0; i < size; i++) {
                info = (PlantInfo) plantInfos.elementAt(i);
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Looks up names for category 4 cards in sortInventory and addItem.
     */
    private ItemDetailPanel findGroceryInfo(int id) {
        if (groceryInfos != null) {
            int size = groceryInfos.size();
            ItemDetailPanel info;
            for (int i = 0; i < size; i++) {
                info = (ItemDetailPanel) groceryInfos.elementAt(i);
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    public final ItemInfoPanel2 findSpecialInfo(int id) {
        if (specialInfos != null) {
            int size = specialInfos.size();
            ItemInfoPanel2 info;

            for (int i = 0; i < size; i++) {
                info = (ItemInfoPanel2) specialInfos.elementAt(i);
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Looks up category 7 avatar cards, whose id and name come from the entry.
     */
    private ResourceInfoBox findAvatarInfo(int id) {
        if (avatarInfos != null) {
            int size = avatarInfos.size();
            ResourceInfoBox info;

            for (int i = 0; i < size; i++) {
                info = (ResourceInfoBox) avatarInfos.elementAt(i);
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Looks up category 5 food cards, which take their names from this table.
     */
    private ItemHintPanel findFertilizerInfo(int id) {
        if (fertilizerInfos != null) {
            int size = fertilizerInfos.size();
            ItemHintPanel info;

            for (int i = 0; i < size; i++) {
                info = (ItemHintPanel) fertilizerInfos.elementAt(i);
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Shared by seed cards and harvest cards, categories 0 and 8.
     */
    public final ItemInfoPanel findFishInfo(int id) {
        if (fishInfos != null) {
            int size = fishInfos.size();
            ItemInfoPanel fish;
            for (int i = 0; i < size; i++) {
                fish = (ItemInfoPanel) fishInfos.elementAt(i);
                if (fish.id == id) {
                    return fish;
                }
            }
        }
        return null;
    }

    /**
     * Looks up category 1 tool cards.
     */
    private Portal findPotInfo(int id) {
        if (potInfos != null) {
            int size = potInfos.size();
            Portal pot;

            for (int i = 0; i < size; i++) {
                pot = (Portal) potInfos.elementAt(i);
                if (pot.id == id) {
                    return pot;
                }
            }
        }
        return null;
    }

    /*
     * Loads each table whose cached version matches; otherwise stores the
     * new version and requests the table again.
     */
    public final void applyUpdates(Vector vUpdates) {
        int size = 0;

        Mail it;
        Mail info;
        // Resetting the counter starts a new round. It ends equal to the number of stale tables
        // requested below, and each later saveXInfos lowers it by one. For example, with eight
        // descriptors of which two carry new versions, it reaches 2, two tables are requested, and
        // the garden request waits for both saves.
        pendingWrites = 0;
        size = vUpdates.size();
        for (int i = 0; i < size; i++) {
            it = (Mail) vUpdates.elementAt(i);
            // loadUpdate returns null for a missing or unreadable record. That null is treated as
            // stale, so the table is downloaded again.
            info = loadUpdate(it.kind);
            if (info == null || info.version != it.version) {
                pendingWrites++;
                // Storing the descriptor now records the version that the requested table carries,
                // so the next comparison against the server's list sees them equal.
                saveUpdate(it);
                ItemManager.getInstance().requestItem(it.kind);
            } else {
                // Kind codes are 0 fish, 1 pot, 2 plant, 3 toy, 4 grocery, 5 fertilizer, 6 special
                // and 7 avatar; applyTable uses the same codes. A current descriptor of any other
                // kind loads nothing.
                switch (it.kind) {
                    case 4:
                        loadGroceryInfos();
                        break;
                    case 1:
                        loadPotInfos();
                        break;
                    case 2:
                        loadPlantInfos();
                        break;
                    case 3:
                        loadToyInfos();
                        break;
                    case 0:
                        loadFishInfos();
                        break;
                    case 6:
                        loadSpecialInfos();
                        break;
                    case 5:
                        loadFertilizerInfos();
                        break;
                    case 7:
                        loadAvatarInfos();
                        break;
                }
            }
        }
        // The refresh call runs even while tables are pending; it acts only when the counter is 0.
        // Otherwise the last saveXInfos triggers the garden request.
        vUpdates.removeAllElements();
        requestGardenRefresh();
    }

    /**
     * Writes a version descriptor as a kind byte, a name string and a version int, under
     * itemTypeKey plus the kind. write(int) keeps only the low 8 bits of the kind, and loadUpdate
     * reads it back as a signed byte, so kinds 0 to 8 round-trip unchanged. Failures are only
     * printed.
     */
    private static void saveUpdate(Mail data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);

        try {
            dOut.write(data.kind);
            dOut.writeUTF(data.name);
            dOut.writeInt(data.version);

            byte[] packet = out.toByteArray();
            RandomUtil.saveData(ItemStore.itemTypeKey + data.kind, packet);

            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back a descriptor in the field order saveUpdate wrote. Returns null when the record is
     * missing or parsing fails, for example when the record is shorter than its three fields.
     */
    private static Mail loadUpdate(short index) {
        byte[] packet = RandomUtil.loadData(ItemStore.itemTypeKey + index);
        if (packet == null) {
            return null;
        }

        ByteArrayInputStream in = new ByteArrayInputStream(packet);
        DataInputStream dIn = new DataInputStream(in);
        Mail data = null;
        try {
            data = new Mail();
            data.kind = (short) dIn.readByte();
            data.name = dIn.readUTF();
            data.version = dIn.readInt();

        } catch (Exception e) {
            data = null;
        } finally {
            try {
                dIn.close();
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Asks the server for the player's garden once no table downloads remain. The player id comes
     * from MainMidlet.m_myPlayerInfo, which must be set by then.
     */
    private static void requestGardenRefresh() {
        if (pendingWrites == 0) {
            ItemManager.getInstance().requestGarden(MainMidlet.m_myPlayerInfo.id);
            System.out.println("REquest garden dataa ");
        }
    }

    /**
     * Parses the fertilizer table once, while the field is null. The record holds a short count,
     * then for each entry a kind byte, id byte, order short, name, slowdown byte, two int params
     * and a short price. A missing record leaves the table null.
     */
    public final void loadFertilizerInfos() {
        if (fertilizerInfos == null) {
            byte[] packet = RandomUtil.loadData(fertilizerKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            ItemHintPanel info = null;
            try {
                // The vector is assigned before parsing. If the record ends early, the entries
                // read so far remain as a non-null table, which later calls do not reload.
                fertilizerInfos = new Vector();
                num = dIn.readShort();
                for (int i = index; i < num; i++) {
                    info = new ItemHintPanel();
                    info.kind = (short) dIn.readByte();
                    info.id = (short) dIn.readByte();
                    info.order = dIn.readShort();
                    info.name = dIn.readUTF();
                    info.slowdownPercent = dIn.readByte();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.buyPrice = (short) dIn.readShort();
                    // Each entry receives its position i in the table through setIndex, which is
                    // not necessarily its id.
                    info.setIndex(i);
                    fertilizerInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes vInfo the live fertilizer table and writes it in the layout loadFertilizerInfos reads.
     * The old table is emptied first, so passing the current field itself would empty it before it
     * is written. Afterwards one pending download is counted as done.
     */
    public final void saveFertilizerInfos(Vector vInfo) {
        if (fertilizerInfos != null) {
            fertilizerInfos.removeAllElements();
            fertilizerInfos = null;
        }
        fertilizerInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            dOut.writeShort(vInfo.size());
            ItemHintPanel info = null;

            for (int i = 0; i < vInfo.size(); i++) {
                info = (ItemHintPanel) vInfo.elementAt(i);
                // writeByte keeps the low 8 bits and readByte sign-extends them, so kind and id
                // read back unchanged only within -128 to 127. An id of 200, for example, comes
                // back as -56.
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeShort((short) info.order);
                dOut.writeUTF(info.name);
                dOut.writeByte(info.slowdownPercent);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
                dOut.writeShort((short) info.buyPrice);
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(fertilizerKey, packet);

            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decrement runs whether or not the write succeeded, so every call counts as one
        // finished download for the garden request.
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Reads the special-item table: a count short, then for each entry a kind byte, id byte, name,
     * type int, extra text, three percent bytes and two int params. Unlike the other loaders it
     * calls buildLines on each entry as it reads it, so these entries are prepared even without
     * flush.
     */
    public final void loadSpecialInfos() {
        if (specialInfos == null) {
            byte[] packet = RandomUtil.loadData(specialItemKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            ItemInfoPanel2 info = null;
            try {
                specialInfos = new Vector();
                num = dIn.readShort();
                for (int i = index; i < num; i++) {
                    info = new ItemInfoPanel2();
                    info.kind = (short) dIn.readByte();
                    info.id = dIn.readByte();
                    info.name = dIn.readUTF();
                    info.type = dIn.readInt();
                    info.extraText = dIn.readUTF();
                    info.timeReducePercent = dIn.readByte();
                    info.goldBonusPercent = dIn.readByte();
                    info.knBonusPercent = dIn.readByte();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.setIndex(i);
                    info.buildLines();
                    specialInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same pattern as saveFertilizerInfos. The field order must match loadSpecialInfos
     * exactly, because the record carries no field tags or lengths apart from the strings.
     */
    public final void saveSpecialInfos(Vector vInfo) {
        if (specialInfos != null) {
            specialInfos.removeAllElements();
            specialInfos = null;
        }
        specialInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            dOut.writeShort(size);
            ItemInfoPanel2 info = null;
            for (int i = 0; i < size; i++) {
                info = (ItemInfoPanel2) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeUTF(info.name);
                dOut.writeInt(info.type);
                dOut.writeUTF(info.extraText);
                dOut.writeByte(info.timeReducePercent);
                dOut.writeByte(info.goldBonusPercent);
                dOut.writeByte(info.knBonusPercent);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(specialItemKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Reloads when the table is empty as well as when it is null. Resizing
     * ImageCache.instance.animTypes to the entry count drops every cached toy sprite.
     * releaseUnusedImages indexes that array by id minus 1, so toy ids are expected to run from 1
     * to the count.
     */
    public final void loadToyInfos() {
        if (toyInfos == null || toyInfos.size() == 0) {
            byte[] packet = RandomUtil.loadData(toyKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            Building info = null;
            try {
                toyInfos = new Vector();
                num = dIn.readShort();

                // The sprite array is resized before any entry is read, so it already has the new
                // size even if parsing stops early.
                ImageCache.instance.animTypes = new Sprite[num];
                for (int i = 0; i < num; i++) {
                    info = new Building();
                    info.kind = (short) dIn.readByte();
                    info.id = dIn.readByte();
                    info.order = dIn.readShort();
                    info.name = dIn.readUTF();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.buyPrice = (short) dIn.readShort();
                    info.useDays = dIn.readShort();
                    info.frameCount = dIn.readByte();
                    info.description = dIn.readUTF();

                    info.setIndex(i);
                    toyInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Toy table layout: kind byte, id byte, order short, name, two int params, price, days, rank
     * byte, description. It must stay in step with loadToyInfos.
     */
    public final void saveToyInfos(Vector vInfo) {
        if (toyInfos != null) {
            toyInfos.removeAllElements();
            toyInfos = null;
        }
        toyInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            // Recreating the sprite array at the new table size drops every cached toy sprite
            // whenever a toy table is saved.
            ImageCache.instance.animTypes = new Sprite[size];
            dOut.writeShort(size);
            Building info = null;
            for (int i = 0; i < size; i++) {
                info = (Building) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeShort(info.order);
                dOut.writeUTF(info.name);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
                dOut.writeShort(info.buyPrice);
                dOut.writeShort(info.useDays);
                dOut.writeByte(info.frameCount);
                dOut.writeUTF(info.description);
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(toyKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Reads the plant table: kind and id bytes, name, two int params, level, price, a maxCount
     * byte, cooldown, a rarity byte and a description. It also resizes ImageCache.instance.anims
     * to the count, which drops cached plant sprites; releaseUnusedImages indexes that array by id
     * minus 1.
     */
    public final void loadPlantInfos() {
        if (plantInfos == null) {
            byte[] packet = RandomUtil.loadData(plantKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            PlantInfo info = null;
            try {
                plantInfos = new Vector();
                num = dIn.readShort();
                ImageCache.instance.anims = new Sprite[num];
                for (int i = index; i < num; i++) {
                    info = new PlantInfo();
                    info.kind = (short) dIn.readByte();
                    info.id = dIn.readByte();
                    info.name = dIn.readUTF();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.level = (short) dIn.readShort();
                    info.buyPrice = (short) dIn.readShort();
                    info.maxCount = dIn.readByte();
                    info.cooldown = (short) dIn.readShort();
                    info.rarity = dIn.readByte();
                    info.description = dIn.readUTF();

                    info.setIndex(i);
                    plantInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes in the order loadPlantInfos reads: level, price and cooldown as shorts, and maxCount
     * and rarity as bytes, so their values must fit those widths to round-trip.
     */
    public final void savePlantInfos(Vector vInfo) {
        if (plantInfos != null) {
            plantInfos.removeAllElements();
            plantInfos = null;
        }
        plantInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            ImageCache.instance.anims = new Sprite[size];
            dOut.writeShort(size);
            PlantInfo info = null;
            for (int i = 0; i < size; i++) {
                info = (PlantInfo) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeUTF(info.name);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
                dOut.writeShort(info.level);
                dOut.writeShort(info.buyPrice);
                dOut.writeByte(info.maxCount);
                dOut.writeShort(info.cooldown);
                dOut.writeByte(info.rarity);
                dOut.writeUTF(info.description);
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(plantKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * The pot record holds only a kind byte and an id short for each entry, so every other field
     * of a loaded Portal keeps what the Portal constructor gives it.
     */
    public final void loadPotInfos() {
        if (potInfos == null) {
            byte[] packet = RandomUtil.loadData(potKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            Portal info = null;
            try {
                potInfos = new Vector();
                num = dIn.readShort();
                for (int i = index; i < num; i++) {
                    info = new Portal();
                    info.kind = (short) dIn.readByte();
                    info.id = (short) dIn.readShort();
                    info.setIndex(i);
                    potInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes only the kind byte and id short of each entry, matching loadPotInfos, then lowers the
     * pending count.
     */
    public final void savePotInfos(Vector vInfo) {
        if (potInfos != null) {
            potInfos.removeAllElements();
            potInfos = null;
        }
        potInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            dOut.writeShort(vInfo.size());
            Portal info = null;
            for (int i = 0; i < size; i++) {
                info = (Portal) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeShort(info.id);
            }
            byte[] packet = out.toByteArray();
            RandomUtil.saveData(potKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Reloads when the table is null or empty. Each entry starts with its id as a short, which is
     * also passed to the ItemInfoPanel constructor; the remaining fields follow the order
     * saveFishInfos writes. fishAnims is resized to the count, and releaseUnusedImages indexes it
     * by id directly, so fish ids are expected to run from 0 to count minus 1.
     */
    public final void loadFishInfos() {
        if (fishInfos == null || fishInfos.size() == 0) {
            byte[] packet = RandomUtil.loadData(fishKey);
            if (packet == null) {
                return;
            }

            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            ItemInfoPanel info = null;
            try {
                fishInfos = new Vector();
                num = dIn.readShort();
                ImageCache.instance.fishAnims = new Sprite[num];

                for (int i = 0; i < num; i++) {
                    short id = dIn.readShort();
                    info = new ItemInfoPanel(id);
                    info.id = id;
                    info.name = dIn.readUTF();
                    info.order = dIn.readShort();
                    info.level = dIn.readShort();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.developMinutes = dIn.readShort();
                    info.durationDays = dIn.readShort();
                    info.sellPrice = dIn.readInt();
                    info.buyPrice = dIn.readShort();
                    info.extraValue = dIn.readShort();
                    info.expireDay = dIn.readShort();
                    info.category = dIn.readShort();
                    info.description = dIn.readUTF();
                    info.hint = dIn.readUTF();

                    info.setIndex(i);
                    fishInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Besides writing the record, fills each entry's image and frameSet from a sprite cached at
     * the entry's position. When that slot is empty, it loads the image named fish_ plus the
     * position. Because fishAnims is recreated just before the loop, every slot is empty here, so
     * every image is loaded.
     */
    public final void saveFishInfos(Vector vInfo) {
        if (fishInfos != null) {
            fishInfos.removeAllElements();
            fishInfos = null;
        }
        fishInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            dOut.writeShort(vInfo.size());
            ImageCache.instance.fishAnims = new Sprite[vInfo.size()];
            ItemInfoPanel info = null;
            for (int i = 0; i < vInfo.size(); i++) {
                info = (ItemInfoPanel) vInfo.elementAt(i);
                dOut.writeShort(info.id);
                dOut.writeUTF(info.name);
                dOut.writeShort(info.order);
                dOut.writeShort(info.level);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
                dOut.writeShort(info.developMinutes);
                dOut.writeShort(info.durationDays);
                dOut.writeInt(info.sellPrice);
                dOut.writeShort(info.buyPrice);
                dOut.writeShort(info.extraValue);
                dOut.writeShort(info.expireDay);
                dOut.writeShort(info.category);
                dOut.writeUTF(info.description);
                dOut.writeUTF(info.hint);

                // The sprite slot is chosen by position i, while releaseUnusedImages clears
                // fishAnims by id; the two point at the same slot when ids equal positions.
                Sprite sprite = ImageCache.instance.fishAnims[i];
                if (sprite == null) {
                    Image fish = RandomUtil.loadImage("fish_" + i);
                    // The strip is cut into three frames of equal height. For example, a 30×90
                    // image gives frames of 30×30. An unreadable image makes fish.getWidth() throw,
                    // which aborts the rest of the loop and the cache write.
                    sprite = new Sprite(fish, fish.getWidth(), fish.getHeight() / 3);
                    ImageCache.instance.fishAnims[i] = sprite;
                }
                info.image = sprite.image;
                info.frameSet = sprite.frameSet;
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(fishKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Avatar entries hold a kind byte, an id byte, an order short, a name and two int params.
     */
    public final void loadAvatarInfos() {
        if (avatarInfos == null) {
            byte[] packet = RandomUtil.loadData(avatarKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            ResourceInfoBox info = null;
            try {
                avatarInfos = new Vector();
                num = dIn.readShort();
                for (int i = index; i < num; i++) {
                    info = new ResourceInfoBox();
                    info.kind = (short) dIn.readByte();
                    info.id = (short) dIn.readByte();
                    info.order = dIn.readShort();
                    info.name = dIn.readUTF();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.setIndex(i);
                    avatarInfos.addElement(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes in the order loadAvatarInfos reads, then counts one pending download as done.
     */
    public final void saveAvatarInfos(Vector vInfo) {
        if (avatarInfos != null) {
            avatarInfos.removeAllElements();
            avatarInfos = null;
        }
        avatarInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            dOut.writeShort(size);
            ResourceInfoBox info = null;
            for (int i = 0; i < size; i++) {
                info = (ResourceInfoBox) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeShort(info.order);
                dOut.writeUTF(info.name);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
            }

            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(avatarKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Grocery entries add a validDays int after the two params. These entries supply the names of
     * category 4 cards in sortInventory and addItem.
     */
    public final void loadGroceryInfos() {
        if (groceryInfos == null) {
            byte[] packet = RandomUtil.loadData(groceryKey);
            if (packet == null) {
                return;
            }
            ByteArrayInputStream in = new ByteArrayInputStream(packet);
            DataInputStream dIn = new DataInputStream(in);
            short num = 0;
            int index = 0;
            ItemDetailPanel info = null;
            try {
                groceryInfos = new Vector();
                num = dIn.readShort();
                for (int i = index; i < num; i++) {
                    info = new ItemDetailPanel();
                    info.kind = (short) dIn.readByte();
                    info.id = (short) dIn.readByte();
                    info.order = dIn.readShort();
                    info.name = dIn.readUTF();
                    info.params[0] = dIn.readInt();
                    info.params[1] = dIn.readInt();
                    info.validDays = dIn.readInt();
                    info.setIndex(i);
                    groceryInfos.addElement(info);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    dIn.close();
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes in the order loadGroceryInfos reads, then lowers the pending count like the other
     * savers.
     */
    public final void saveGroceryInfos(Vector vInfo) {
        if (groceryInfos != null) {
            groceryInfos.removeAllElements();
            groceryInfos = null;
        }
        groceryInfos = vInfo;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);
        try {
            int size = vInfo.size();
            dOut.writeShort(size);
            ItemDetailPanel info = null;
            for (int i = 0; i < size; i++) {
                info = (ItemDetailPanel) vInfo.elementAt(i);
                dOut.writeByte(info.kind);
                dOut.writeByte(info.id);
                dOut.writeShort(info.order);
                dOut.writeUTF(info.name);
                dOut.writeInt(info.params[0]);
                dOut.writeInt(info.params[1]);
                dOut.writeInt(info.validDays);
            }
            byte[] packet = out.toByteArray();
            /* Ghi xuong bo nho tam */
            RandomUtil.saveData(groceryKey, packet);
            dOut.close();
            out.close();
        } catch (Exception e) {
        }
        pendingWrites--;
        requestGardenRefresh();
    }

    /**
     * Takes an item table the server sent in the layout of its cache record: stores it as that
     * record, reads it back with the table's loader and saves it as the reply to requestItem.
     */
    public final void applyTable(int kind, byte[] record) {
        // saveXInfos empties the table it replaces, so it gets the loaded one after the field lets go
        Vector loaded;
        // Kinds outside 0 to 7 do nothing here, and pendingWrites is left unchanged for them.
        switch (kind) {
            case 0:
                // The raw record is written first so the loader parses exactly what the server
                // sent. Clearing the field lets the loader's null check pass, so the table is
                // parsed again rather than kept.
                RandomUtil.saveData(fishKey, record);
                fishInfos = null;
                loadFishInfos();
                loaded = fishInfos;
                fishInfos = null;
                // saveFishInfos serializes the parsed table again under the same key, rebuilds the
                // fish sprites and lowers the pending count.
                saveFishInfos(loaded);
                break;
            case 1:
                RandomUtil.saveData(potKey, record);
                potInfos = null;
                loadPotInfos();
                loaded = potInfos;
                potInfos = null;
                savePotInfos(loaded);
                break;
            case 2:
                RandomUtil.saveData(plantKey, record);
                plantInfos = null;
                loadPlantInfos();
                loaded = plantInfos;
                plantInfos = null;
                savePlantInfos(loaded);
                break;
            case 3:
                // For toys, and for plants in the case above, both the reload and the save
                // recreate the sprite array, so cached sprites of that kind are dropped.
                RandomUtil.saveData(toyKey, record);
                toyInfos = null;
                loadToyInfos();
                loaded = toyInfos;
                toyInfos = null;
                saveToyInfos(loaded);
                break;
            case 4:
                RandomUtil.saveData(groceryKey, record);
                groceryInfos = null;
                loadGroceryInfos();
                loaded = groceryInfos;
                groceryInfos = null;
                saveGroceryInfos(loaded);
                break;
            case 5:
                RandomUtil.saveData(fertilizerKey, record);
                fertilizerInfos = null;
                loadFertilizerInfos();
                loaded = fertilizerInfos;
                fertilizerInfos = null;
                saveFertilizerInfos(loaded);
                break;
            case 6:
                RandomUtil.saveData(specialItemKey, record);
                specialInfos = null;
                loadSpecialInfos();
                loaded = specialInfos;
                specialInfos = null;
                saveSpecialInfos(loaded);
                break;
            case 7:
                RandomUtil.saveData(avatarKey, record);
                avatarInfos = null;
                loadAvatarInfos();
                loaded = avatarInfos;
                avatarInfos = null;
                saveAvatarInfos(loaded);
                break;
        }
    }

    /**
     * Deletes the eight table records and the version records for kinds 0 to 8, then re-enables
     * flush and shows a confirmation message. Each version delete has its own try, so a missing
     * record does not stop the rest. A failure among the table deletes skips the remaining deletes
     * and the message. The in-memory tables and lists stay as they are.
     */
    public static void clearSavedData() {
        try {
            RandomUtil.deleteData(fertilizerKey);
            RandomUtil.deleteData(specialItemKey);
            RandomUtil.deleteData(toyKey);
            RandomUtil.deleteData(plantKey);
            RandomUtil.deleteData(groceryKey);
            RandomUtil.deleteData(potKey);
            RandomUtil.deleteData(fishKey);
            RandomUtil.deleteData(avatarKey);

            // Nine version keys are deleted, one for each kind from 0 to 8.
            for (int i = 0; i < 9; i++) {
                try {
                    RandomUtil.deleteData(itemTypeKey + i);
                } catch (Exception e) {
                }
            }

            flushing = false;
            GameCanvas.showMessage("Bạn đã xóa bộ nhớ tạm thành công!.");
        } catch (Exception e) {
        }
    }

    // //////////////////////////////////////////////////////////////////////
    //          IMAGES
    // //////////////////////////////////////////////////////////////////////
    public final void saveImageSlot(Notification slot) {
        // Stores a downloaded image slot in imageSlots at the slot's own index. It then writes the
        // index as a short, the version as a short, the data length as an int and the bytes, under
        // "BI" plus the index. Finally it releases the slot and counts one pending download as
        // done. The index must be below the array length set by loadImageSlots.
        this.imageSlots[slot.index] = slot;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(out);

        try {
            dOut.writeShort(slot.index);
            dOut.writeShort(slot.version);
            dOut.writeInt(slot.data.length);
            dOut.write(slot.data);

            byte[] packet = out.toByteArray();
            RandomUtil.saveData("BI" + slot.index, packet);

            dOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        slot.release();
        System.gc();

        // Pre-decrement: with two slots pending, the first save leaves 1, and the second reaches 0
        // and calls onImagesReady.
        if (--pendingWrites == 0) {
            ItemManager.getInstance().onImagesReady();
        }
    }
    
    /**
     * Compares each announced slot with its cached record. Slots with matching versions are kept
     * in imageSlots at their list position and released; the others are requested and counted.
     * vSlots is cleared afterwards. When nothing is stale, onImagesReady is called at once;
     * otherwise saveImageSlot calls it after the last download.
     */
    public final void loadImageSlots(Vector vSlots) {
        Notification slot;
        Notification rSlot;

        // The array is sized to the announced list. A stale position stays null until
        // saveImageSlot stores the slot, which it does at the slot's index.
        this.imageSlots = new Notification[vSlots.size()];
        pendingWrites = 0;

        for (int i = 0, s = this.imageSlots.length; i < s; i++) {
            slot = (Notification) vSlots.elementAt(i);
            rSlot = loadImageSlot(slot.index);
            if (rSlot == null || rSlot.version != slot.version) {
                ItemManager.getInstance().requestItem((int) slot.index);
                pendingWrites++;
            } else {
                this.imageSlots[i] = rSlot;
                rSlot.release();
            }
        }

        ItemStore.clearVector(vSlots);

        if (pendingWrites == 0) {
            ItemManager.getInstance().onImagesReady();
        }
    }

    /**
     * Parses a record written by saveImageSlot. Returns null when the record is missing or any
     * read fails, and loadImageSlots treats that as stale. The length int sizes the data array
     * before the bytes are read into it.
     */
    private static Notification loadImageSlot(short index) {
        byte[] packet = RandomUtil.loadData("BI" + index);
        if (packet == null) {
            return null;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(packet);
        DataInputStream dIn = new DataInputStream(in);
        Notification slot = null;
        try {
            slot = new Notification();
            slot.index = dIn.readShort();
            slot.version = (short) dIn.readShort();
            slot.data = new byte[dIn.readInt()];
            dIn.read(slot.data);
        } catch (Exception e) {
            slot = null;
        }
        return slot;
    }
    
    /**
     * Sums the quantities of the cards in specialItems. For example, cards holding 2 and 3 give 5,
     * and an empty list gives 0.
     */
    public final int countPotItems() {
        int count = 0;
        for (int i = 0, size = this.specialItems.size(); i < size; i++) {
            count += ((Gift) this.specialItems.elementAt(i)).quantity;
        }
        return count;
    }

    /**
     * Drops cached sprites for table entries that no inventory card uses: toy sprites are checked
     * against toyItems, fish sprites against harvest and seed cards, and plant sprites against
     * plantItems. It then requests garbage collection. Toy and plant sprites sit at id minus 1,
     * fish sprites at id. For example, if plant entry 3 has a sprite in anims[2] and no plant card
     * has id 3, anims[2] becomes null. Each pass is skipped when its table or sprite array is
     * null.
     */
    public final void releaseUnusedImages() {
        int size = 0;

        Mail it;
        ItemCard card;
        Bag bag;

        boolean exist = false;
        if (toyInfos != null && ImageCache.getInstance().animTypes != null && toyItems != null) {
            for (int i = 0; i < toyInfos.size(); i++) {
                Building toyInfo = (Building) (Building) toyInfos.elementAt(i);
                if (toyInfo != null) {
                    if (ImageCache.getInstance().animTypes[toyInfo.id - 1] != null) {
                        // The flag is reset for each entry so that a match found for one entry
                        // does not keep another entry's sprite.
                        exist = false;
                        for (int j = 0; j < toyItems.size(); j++) {
                            bag = (Bag) toyItems.elementAt(j);
                            // Toy cards hold the info id, as the fish and plant cards below do.
                            if (bag.id == toyInfo.id) {
                                exist = true;
                            }
                        }

                        if (exist == false) {
                            ImageCache.getInstance().animTypes[toyInfo.id - 1] = null;
                        }
                    }
                }
            }
        }

        if (fishInfos != null && ImageCache.getInstance().fishAnims != null && harvestItems != null && seedItems != null) {
            for (int i = 0; i < fishInfos.size(); i++) {
                it = (Mail) fishInfos.elementAt(i);
                if (it != null) {
                    if (ImageCache.getInstance().fishAnims[it.id] != null) {
                        exist = false;
                        for (int j = 0; j < harvestItems.size(); j++) {
                            card = (ItemCard) harvestItems.elementAt(j);
                            if (card.id == it.id) {
                                exist = true;
                            }
                        }
                        // Seed cards are checked only when no harvest card matched, so a fish
                        // sprite stays if either list uses it.
                        if (exist == false) {
                            for (int j = 0; j < seedItems.size(); j++) {
                                card = (ItemCard) seedItems.elementAt(j);
                                if (card.id == it.id) {
                                    exist = true;
                                }
                            }
                        }

                        if (exist == false) {
                            ImageCache.getInstance().fishAnims[it.id] = null;
                        }
                    }
                }
            }
        }

        if (plantInfos != null && ImageCache.getInstance().anims != null && plantItems != null) {
            size = plantInfos.size();
            Mail info;
            for (int i = 0; i < size; i++) {
                info = (Mail) plantInfos.elementAt(i);
                if (info != null) {
                    if (ImageCache.getInstance().anims[info.id - 1] != null) {
                        exist = false;
                        for (int j = 0; j < plantItems.size(); j++) {
                            card = (ItemCard) plantItems.elementAt(j);
                            if (card.id == info.id) {
                                exist = true;
                            }
                        }
                        if (exist == false) {
                            ImageCache.getInstance().anims[info.id - 1] = null;
                        }
                    }
                }
            }
        }
        // The collection request comes after all three passes, once the cleared sprite references
        // can be reclaimed together.
        System.gc();
    }
}
