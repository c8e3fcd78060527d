package com.jetbrains.uuids;

import app.table.Key;

import com.intellij.ide.U.F;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds UUIDs that are decrypted from an embedded string table when the class loads.
 */
public class UuidTable {

  /**
   * Each public UUID stays null until the static initializer parses it from the decrypted string
   * whose index matches its name's number, e.g. entry11 from strings[11].
   */
  public static UUID entry11;
  public static UUID entry9;
  public static UUID entry13;
  public static UUID entry1;
  public static UUID entry3;
  public static UUID entry7;
  public static UUID entry10;
  public static UUID entry2;
  public static UUID entry12;
  public static UUID entry8;
  public static UUID entry0;
  public static UUID entry4;
  public static UUID entry6;
  public static UUID entry5;

  /**
   * Shared through getSlots and setSlots; the initializer makes a three-element array only when
   * none has been set yet.
   */
  private static F[] slots;

  static {
    try {
      // The key is a long from Key.derive, applied to one constant and XORed with another; its
      // eight bytes become the DES key below.
      long key = Key.derive(2632627296778038057L, -5804801561098677195L, null).apply(99630983830045L) ^ 0x77a64e179fe7L;
      if (getSlots() == null) {
        setSlots(new F[3]);
      }
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // The DES key is the derived long, most significant byte first.
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (int) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        // Shifting left by i*8 and then unsigned right by 56 keeps byte i counted from the top;
        // for i=1, bits 55..48 land in the low byte.
        keyBytes[i] = (byte) (int) (key << i * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Both loops write through the shared count, so the second table's strings follow the
      // first's and together must fill fourteen slots.
      String[] strings = new String[14];
      int count = 0;
      // Each encrypted chunk is preceded by a character holding its length.
      String packed = "";
      int packedLength = ""
          .length();
      // Only the first chunk's length is fixed here; each later length is read from the character
      // right after the previous chunk.
      char chunkLength = '(';
      int offset = -1;
      // With chunkLength 40, chars 0..39 are read, the length sits at 40, and the next offset++
      // starts the chunk at 41.
      while (true) {
        offset++;
        // ISO-8859-1 maps each char 0–255 straight to one byte, giving the ciphertext; doFinal
        // resets the cipher so it can be reused for the next chunk.
        String decoded = decode(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((offset += chunkLength) >= packedLength) {
          break;
        }
        chunkLength = packed.charAt(offset);
      }
      String packedSecond = "";
      int packedSecondLength = ""
          .length();
      char secondChunkLength = '(';
      int secondOffset = -1;
      while (true) {
        secondOffset++;
        String decoded = decode(cipher.doFinal(packedSecond.substring(secondOffset, secondOffset + secondChunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((secondOffset += secondChunkLength) >= packedSecondLength) {
          break;
        }
        secondChunkLength = packedSecond.charAt(secondOffset);
      }
      entry11 = UUID.fromString(strings[11]);
      entry9 = UUID.fromString(strings[9]);
      entry13 = UUID.fromString(strings[13]);
      entry1 = UUID.fromString(strings[1]);
      entry3 = UUID.fromString(strings[3]);
      entry7 = UUID.fromString(strings[7]);
      entry10 = UUID.fromString(strings[10]);
      entry2 = UUID.fromString(strings[2]);
      entry12 = UUID.fromString(strings[12]);
      entry8 = UUID.fromString(strings[8]);
      entry0 = UUID.fromString(strings[0]);
      entry4 = UUID.fromString(strings[4]);
      entry6 = UUID.fromString(strings[6]);
      entry5 = UUID.fromString(strings[5]);
    } catch (Throwable thrown) {
      // The throwable is rethrown unchanged; a non-Error escaping a static initializer is wrapped
      // by the JVM in ExceptionInInitializerError.
      throw sneakyThrow(thrown);
    }
  }

  public static void setSlots(F[] values) {
    slots = values;
  }

  public static F[] getSlots() {
    return slots;
  }

  /** Decodes bytes in the modified UTF-8 layout into a string. */
  private static String decode(byte[] bytes) {
    int count = 0;
    int length;
    char[] chars = new char[length = bytes.length];
    for (int i = 0; i < length; i++) {
      int current;
      // Bytes below 192 become one char; 192–223 start a two-byte pair, e.g. 0xC3 0xA9 gives
      // (3<<6)|0x29 = 0xE9.
      if ((current = 0xff & bytes[i]) < 192) {
        chars[count++] = (char) current;
      } else if (current < 224) {
        char high = (char) ((char) (current & 0x1f) << 6);
        i++;
        char combined = (char) (high | (char) (bytes[i] & 0x3f));
        chars[count++] = combined;
      } else if (i < length - 2) {
        char high = (char) ((char) (current & 0xf) << 12);
        i++;
        char middle = (char) (high | (char) (bytes[i] & 0x3f) << 6);
        i++;
        char combined = (char) (middle | (char) (bytes[i] & 0x3f));
        chars[count++] = combined;
      }
    }
    // count can be below length, since each multi-byte sequence yields a single char.
    return new String(chars, 0, count);
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so checked throwables pass through undeclared; the return type lets
    // callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
