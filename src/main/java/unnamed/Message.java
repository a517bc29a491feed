/*
 * Wraps one protocol message: a type byte plus either an output buffer to write into (the
 * type-only constructors) or an input stream over received bytes (the type-and-data constructor).
 * Writers fill getOutputStream and take the bytes with toByteArray; readers use getReader.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Message {
   public byte type;
   private ByteArrayOutputStream outBuffer = null;
   private DataOutputStream outStream = null;
   private ByteArrayInputStream inBuffer = null;
   private DataInputStream inStream = null;

   public Message(final int type) {
      this.type = (byte)type;
      this.outBuffer = new ByteArrayOutputStream();
      this.outStream = new DataOutputStream(this.outBuffer);
   }

   /**
    * Creates neither stream, so getReader and getOutputStream return null.
    */
   public Message() {
   }

   public Message(final byte type) {
      this.type = type;
      this.outBuffer = new ByteArrayOutputStream();
      this.outStream = new DataOutputStream(this.outBuffer);
   }

   Message(final byte type, final byte[] data) {
      this.type = type;
      this.inBuffer = new ByteArrayInputStream(data);
      this.inStream = new DataInputStream(this.inBuffer);
   }

   public final byte[] toByteArray() {
      return this.outBuffer.toByteArray();
   }

   public final DataInputStream getReader() {
      return this.inStream;
   }

   public final DataOutputStream getOutputStream() {
      return this.outStream;
   }

   /**
    * Closes whichever streams exist and ignores an IOException.
    */
   public final void close() {
      try {
         if (this.inStream != null) {
            this.inStream.close();
         }

         if (this.outStream != null) {
            this.outStream.close();
         }

      } catch (IOException e) {
      }
   }
}
