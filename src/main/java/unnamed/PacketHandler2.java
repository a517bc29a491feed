/*
 * Handles a few game-session message types and passes every other type to PacketHandler3. install
 * registers one shared instance as the ServerMessageHandler's next handler. handlePacket then
 * reads each known payload and forwards the values to GameSession.
 */
package unnamed;

public final class PacketHandler2 extends PacketHandler3 {
    private static PacketHandler2 instance = null;

    /**
     * Creates the instance once and reuses it; each call replaces the current nextHandler with
     * that instance.
     */
    public static void install() {
        ServerMessageHandler handler = ServerMessageHandler.getInstance();
        if (instance == null) {
            instance = new PacketHandler2();
        }
        handler.nextHandler = instance;
    }

    public final void handlePacket(Message msg) {
        try {
            switch (msg.type) {
                case 7: {
                    // Types 7, 18, 19 and 21 read two leading bytes and drop them before the
                    // payload; type 35 reads nothing.
                    msg.getReader().readByte();
                    msg.getReader().readByte();
                    // The value is read as a signed byte and widened, so a byte of 0xFF arrives as
                    // -1, not 255.
                    short value = msg.getReader().readByte();
                    GameSession.getInstance().applyUpdate(value);
                    return;
                }
                case 18: {
                    msg.getReader().readByte();
                    msg.getReader().readByte();
                    int id = msg.getReader().readInt();
                    boolean flag = msg.getReader().readBoolean();
                    // Holds up to three byte pairs. Unfilled slots stay -1, so two pairs leave
                    // index 2 at -1 in both arrays, and bytes after the third pair stay unread.
                    byte[] bs = new byte[3];
                    byte[] bs2 = new byte[3];
                    for (int i1 = 0; i1 < 3; i1++) {
                        bs[i1] = -1;
                        bs2[i1] = -1;
                    }
                    int index = 0;
                    while (msg.getReader().available() > 0) {
                        bs[index] = msg.getReader().readByte();
                        bs2[index] = msg.getReader().readByte();
                        index++;
                        if (index == 3) {
                            break;
                        }
                    }
                    GameSession.getInstance().applyFishData(id, bs, bs2, flag);
                    return;
                }
                case 19:
                    msg.getReader().readByte();
                    msg.getReader().readByte();
                    GameSession.getInstance().reset();
                    return;
                case 35:
                    GameSession.getInstance().clear();
                    return;
                case 21: {
                    msg.getReader().readByte();
                    msg.getReader().readByte();
                    boolean bool = msg.getReader().readBoolean();
                    byte i2 = 0;
                    byte i1 = 0;
                    byte i = 0;
                    String title = "";
                    // The three bytes and the title are present only when the flag is false;
                    // otherwise zeros and the initial title are passed.
                    if (!bool) {
                        i2 = msg.getReader().readByte();
                        i1 = msg.getReader().readByte();
                        i = msg.getReader().readByte();
                        title = msg.getReader().readUTF();
                    }
                    GameSession.getInstance().applyStatus(bool, i2, i1, i, title);
                    return;
                }
            }
            // Reached only for unmatched types, because each handled case returns.
            super.handlePacket(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
