package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Random numbers, and values kept on the phone between runs: each key is its own record store
 * holding one record.
 */
public final class RandomUtil {

    private static final Random random = new Random();

    /** A random number from lo to hi, both included. */
    public static int between(int lo, int hi) {
        // An empty or reversed range gives lo instead of throwing: between(5, 5) and between(5, 2)
        // are both 5.
        if (hi <= lo) {
            return lo;
        }
        // The + 1 makes hi reachable: between(1, 6) gives 1 to 6.
        return lo + random.nextInt(hi - lo + 1);
    }

    /** A random number from 0 to n - 1. */
    public static int random(int n) {
        // n of 0 or less gives 0 instead of the exception nextInt throws.
        return n > 0 ? random.nextInt(n) : 0;
    }

    /**
     * Stored as the four bytes DataOutputStream writes, which loadInt reads back.
     */
    public static void saveInt(String key, int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new DataOutputStream(out).writeInt(value);
        } catch (Exception e) {
        }
        saveData(key, out.toByteArray());
    }

    /** The stored int, or 0 when the key has none. */
    public static int loadInt(String key) {
        // A record too short to hold an int also gives 0.
        byte[] data = loadData(key);
        try {
            return data == null ? 0 : new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void saveString(String key, String value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // null is stored as "", so loadString cannot tell the two apart.
            new DataOutputStream(out).writeUTF(value == null ? "" : value);
        } catch (Exception e) {
        }
        saveData(key, out.toByteArray());
    }

    /** The stored string, or "" when the key has none. */
    public static String loadString(String key) {
        byte[] data = loadData(key);
        try {
            return data == null ? "" : new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each key holds one record: the first save adds it and later saves overwrite it. Failures are
     * only printed, and the value is then not stored.
     */
    public static void saveData(String key, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName(key), true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // The id of the single record is looked up rather than assumed.
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /** The stored bytes, or null when the key has none. */
    public static byte[] loadData(String key) {
        RecordStore store = null;
        try {
            // false means a missing key throws, which gives null, rather than creating an empty
            // store.
            store = RecordStore.openRecordStore(storeName(key), false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void deleteData(String key) {
        try {
            // Removes the whole store for the key; a key with no store is ignored.
            RecordStore.deleteRecordStore(storeName(key));
        } catch (Exception e) {
        }
    }

    /** The image stored (as PNG bytes) under key; a blank placeholder when there is none. */
    public static Image loadImage(String key) {
        byte[] data = loadData(key);
        try {
            // The art these keys name is not in this build: an absent record gives the blank placeholder.
            return data == null ? ImageLoader.loadImage(0) : Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            // Bytes that do not decode as an image give null, not the placeholder used for a
            // missing key.
            return null;
        }
    }

    // Record store names are at most 32 characters; longer keys keep a prefix and their hash.
    private static String storeName(String key) {
        // Example: a 40-character key becomes its first 24 characters plus a hash of at most 8 hex
        // digits, which is at most 32. Two long keys with the same prefix and hash share one
        // store.
        if (key.length() <= 32) {
            return key;
        }
        return key.substring(0, 24) + Integer.toHexString(key.hashCode());
    }

    /**
     * A null store, left by a failed open, is skipped, and close errors are dropped.
     */
    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
