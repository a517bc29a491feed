/*
 * Background loop that reads framed packets from SocketClient's input while the client is
 * connected. Each frame is a command byte, a two-byte big-endian length and that many payload
 * bytes; after the key packet of type -27 has been handled, every later byte goes through
 * SocketClient.decrypt first. Other packets are handed to the client's listener, and the loop's
 * end leads to the disconnect handling at the bottom.
 */
package unnamed;

import java.io.IOException;

final class MessageReaderThread implements Runnable {

   private final SocketClient client;


   MessageReaderThread(SocketClient client) {
      this.client = client;
   }

   public final void run() {
      try {
         while(this.client.isConnected()) {
            byte command = this.client.input.readByte();
            if(this.client.encrypted) {
               command = SocketClient.decrypt(this.client, command);
            }

            int length;
            if(this.client.encrypted) {
               byte high = this.client.input.readByte();
               byte low = this.client.input.readByte();
               // Length bytes are decoded one at a time and joined high byte first: decoded 0x01
               // and 0x2C give 300.
               length = (SocketClient.decrypt(this.client, high) & 255) << 8 | SocketClient.decrypt(this.client, low) & 255;
            } else {
               length = this.client.input.readUnsignedShort();
            }

            byte[] data = new byte[length];
            int read = 0;
            int offset = 0;

            // read may return fewer bytes than asked, so it repeats until the payload is full or
            // the stream reports its end with -1.
            while(read != -1 && offset < length) {
               if((read = this.client.input.read(data, offset, length - offset)) > 0) {
                  offset += read;
               }
            }

            this.client.count += offset + 5;
            int total = SocketClient.getInstance().count + SocketClient.getInstance().bytesSent;
            (new StringBuffer()).append(total / 1024).append(".").append(total % 1024 / 1024).append("Kb").toString();
            if(this.client.encrypted) {
               int dataLength = data.length;

               for(int i = 0; i < dataLength; ++i) {
                  data[i] = SocketClient.decrypt(this.client, data[i]);
               }
            }

            Message message = new Message(command, data);
            if(message == null) {
               break;
            }

            // An error from one packet's handler is printed and the loop goes on with the next
            // packet.
            try {
               if(message.type == -27) {
                  this.handleSpecialPacket(message);
               } else {
                  this.client.listener.onMessage(message);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // If the connection drops more than 500 ms after lastTime the listener gets onDisconnected,
      // otherwise onConnectFailed.
      // A reader of a connection that was already replaced leaves the new one alone.
      if(this.client.connected && this.client.readerThread == Thread.currentThread()) {
         if(this.client.listener != null) {
            if(System.currentTimeMillis() - this.client.lastTime > 500L) {
               this.client.listener.onDisconnected();
            } else {
               this.client.listener.onConnectFailed();
            }
         }

         if(SocketClient.getSocket(this.client) != null) {
            SocketClient.close(this.client);
         }
      }

   }

   // Reads the session key sent by the server and turns on decoding
   private void handleSpecialPacket(Message message) throws IOException {
      // The packet holds a length byte followed by that many key bytes.
      byte keyLength = message.getReader().readByte();
      this.client.key = new byte[keyLength];

      for(int i = 0; i < keyLength; ++i) {
         this.client.key[i] = message.getReader().readByte();
      }

      // Each key byte is XORed with the already updated byte before it, giving running XORs:
      // received 1, 2, 4 become 1, 3, 7.
      for(int last = this.client.key.length - 1, i = 0; i < last; ++i) {
         this.client.key[i + 1] = (byte)(this.client.key[i + 1] ^ this.client.key[i]);
      }

      this.client.encrypted = true;
   }
}
