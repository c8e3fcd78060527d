/*
 * Holds two BigIntegers, a result and an operand, which the constructor checks before storing
 * them. The checks call methods that ReflectionResolver looks up from numeric ids and keys, and
 * they compare against a static modulus and public exponent. The static initializer must run
 * first: it builds the encrypted string table, the modulus and the exponent. Message strings are
 * DES-decrypted on first use by decryptString and cached, and each checking step derives its keys
 * from the static seed.
 */
package com.jetbrains.crypto.util;

import app.lookup.ReflectionResolver;
import app.table.Key;

import com.intellij.ide.U.F;
import com.jetbrains.core.impl.model.common.config.Options;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecureKeyHolder extends com.jetbrains.crypto.util.SecureBase {
  private static final BigInteger modulus;
  private static final BigInteger publicExponent;
  private BigInteger result;
  private BigInteger operand;

  private static String tag;

  /**
   * Every key in the class is this value XORed with a constant or with bits from the caller, so
   * changing it changes every decrypted string and resolved method.
   */
  private final static long seed = Key.combine(-9059808858245734724L, -3170957113652037134L, null).advance(196859576280351L);
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  private static final Map cipherByThread;

  static {
    try {
      long r_key = seed ^ 0x56fc2c7f292bL;
      cipherByThread = new HashMap<>(13);
      setTag("");
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (r_key >>> 56);
      // Lays out r_key big-endian as the 8-byte DES key; for example 0x0102030405060708 gives
      // bytes 01 through 08.
      for (int i = 1; i < 8; i++) keyBytes[i] = (byte) (r_key << 8 * i >>> 56);
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

      // Each packed block holds length-prefixed encrypted chunks.
      String[] strings = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk's length is this char; each later length is the char just after the
      // previous chunk, which the offset increment at the top of the loop then skips.
      char chunkLength = 'p';
      int offset = -1;
      while (true) {
        offset++;
        strings[count++] = decodeUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= packedLength) break;
        chunkLength = packed.charAt(offset);
      }
      String packed2 = "";
      int packed2Length = packed2.length();
      char chunk2Length = '0';
      int offset2 = -1;
      while (true) {
        offset2++;
        strings[count++] = decodeUtf8(cipher.doFinal(packed2.substring(offset2, offset2 + chunk2Length).getBytes("ISO-8859-1"))).intern();
        if ((offset2 += chunk2Length) >= packed2Length) break;
        chunk2Length = packed2.charAt(offset2);
      }
      // These entries are still DES ciphertext for decryptString; the loops above only remove the
      // outer layer.
      encryptedStrings = strings;
      decryptedStrings = new String[5];

      // The decrypted text is parsed as hexadecimal.
      modulus = new BigInteger(decryptString(15857, 0x538a540e7399bf27L ^ r_key), 16);
      Object[] args = ReflectionResolver.packLong(1L);
      Method method = ReflectionResolver.resolveMethod(-7394880824595161051L, r_key);
      BigInteger exponent;
      try {
        exponent = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      publicExponent = exponent;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public SecureKeyHolder(boolean has_signature, int key_1, BigInteger base, short key_2, short key_3, BigInteger operand) {
    super(has_signature);

    // Packs the three keys into 64 bits: key_1 fills the high 32, key_2 bits 16-31 and key_3 the
    // low 16. The shift pairs drop the sign extension of the shorts. For example key_1=1, key_2=2,
    // key_3=-1 gives 0x000000010002FFFF before the XOR.
    long key = seed ^ ((long) key_1 << 32 | (long) key_2 << 48 >>> 32 | (long) key_3 << 48 >>> 48);
    long valueKey = key ^ 0x332c0c3d17f3L;
    int[] markers = SecureBase.getMarkers();

    try {
      // When markers are present, no check runs and result and operand stay null.
      if (markers == null) {
        int check = has_signature ? 1 : 0;
        // When has_signature is true, check is already 1 and the reflective call on operand is
        // skipped.
        if (key_3 >= 0 && check == 0) {
          Object[] args = ReflectionResolver.emptyArgs();
          Method method = ReflectionResolver.resolveMethod(-776521868622908340L, key);
          try {
            check = (Integer) method.invoke(operand, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((check & 1) == 0) {
          throw new IllegalArgumentException(decryptString(27237, 0x516be7a5e10804eaL ^ key));
        }

        // deriveValue XORs seed in again, which cancels the seed here and leaves the packed key
        // bits XORed with the two constants.
        this.result = deriveValue(valueKey, base);
        this.operand = operand;
      }
      if (key_2 <= 0 && markers != null) F.N(new String[5]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns base unchanged or throws IllegalArgumentException; it never builds a new value.
   */
  private BigInteger deriveValue(long key, BigInteger base) {
    try {
      long localKey = seed ^ key;
      long flagKey = localKey ^ 0x533d2c05ee01L;
      int[] markers = SecureBase.getMarkers();

      Object[] args = ReflectionResolver.emptyArgs();
      Method method = ReflectionResolver.resolveMethod(5958575560243614660L, localKey);
      int bits;
      try {
        bits = (Integer) method.invoke(base, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This is the low bit of the int returned by the method resolved for base.
      boolean e_check = (bits & 1) != 0;

      // When set, only the final check on e_check remains.
      boolean finalCheck = false;
      if (localKey >= 0L) {
        if (markers == null) {
          if (!e_check) {
            throw new IllegalArgumentException(decryptString(10587, 0x585ae1b4b92e605eL ^ localKey));
          }
          // Once the odd-value check has passed, the outcome comes from the Options flag instead.
          e_check = Options.isEnabled(flagKey, decryptString(7147, 0x17b08cc0f89bd2efL ^ localKey));
        }
        // Because this runs only when localKey >= 0, finalCheck is true only when localKey is
        // exactly 0.
        finalCheck = localKey <= 0L;
      }

      if (!finalCheck && markers == null) {
        // A true e_check returns early and skips both modulus calls.
        if (e_check) return base;
        Object[] modulusArgs = ReflectionResolver.packArg(modulus);
        Method reduceMethod = ReflectionResolver.resolveMethod(5962156780944354224L, localKey);
        BigInteger reduced;
        try {
          reduced = (BigInteger) reduceMethod.invoke(base, modulusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] exponentArgs = ReflectionResolver.packArg(publicExponent);
        Method compareMethod = ReflectionResolver.resolveMethod(5909194506211047607L, localKey);
        try {
          e_check = ((Boolean) compareMethod.invoke(reduced, exponentArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!e_check) throw new IllegalArgumentException(decryptString(32639, 0x7db29e8fe81a367fL ^ localKey));
      return base;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public BigInteger getResult() {
    return result;
  }

  public BigInteger getOperand() {
    return operand;
  }

  public static void setTag(String tag) {
    SecureKeyHolder.tag = tag;
  }

  public static String getTag() {
    return tag;
  }

  private static String decryptString(int key, long r_key) {
    try {
      // The result must fall in 0-4, the size of both string tables; for example, if the low 15
      // bits of r_key equal key ^ 0x1b84, the index is 0.
      int ekey = key ^ (int) (r_key & 0x00007FFF) ^ 0x1b84;
      // A decrypted string is cached by index, so each index is decrypted at most once and its key
      // is used only on that first call.
      if (decryptedStrings[ekey] == null) {
        Object[] ciphers;
        try {
          Long threadId = Thread.currentThread().getId();
          // Each thread keeps its own Cipher, factory and zero IV, keyed by thread id, because a
          // Cipher's init and doFinal carry state between calls.
          ciphers = (Object[]) cipherByThread.get(threadId);
          if (ciphers == null) {
            ciphers = new Object[3];
            ciphers[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            ciphers[1] = SecretKeyFactory.getInstance("DES");
            ciphers[2] = new IvParameterSpec(new byte[8]);
            cipherByThread.put(threadId, ciphers);
          }
        } catch (Exception e) {
          throw new RuntimeException("", e);
        }
        byte[] bytesc = new byte[8];
        bytesc[0] = (byte) (r_key >>> 56);
        for (int i = 1; i < 8; i++) bytesc[i] = (byte) (r_key << 8 * i >>> 56);
        DESKeySpec dk = new DESKeySpec(bytesc);
        SecretKey key1 = ((SecretKeyFactory) ciphers[1]).generateSecret(dk);
        ((Cipher) ciphers[0]).init(Cipher.DECRYPT_MODE, key1, (IvParameterSpec) ciphers[2]);
        byte[] bytes = encryptedStrings[ekey].getBytes("ISO-8859-1");
        decryptedStrings[ekey] = decodeUtf8(((Cipher) ciphers[0]).doFinal(bytes));
      }
      return decryptedStrings[ekey];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decodeUtf8(byte[] buffer) {
    char[] chars = new char[buffer.length];
    int o = 0;
    for (int i = 0; i < buffer.length; i++) {
      int c1 = buffer[i] & 0xFF;
      // Bytes 192-223 start two-byte sequences and 224 and up start three-byte ones; bytes below
      // 192 are copied as their own char value. For example C3 A9 gives (3<<6)|41 = 233.
      if (c1 >= 192) {
        if (c1 < 224) {
          chars[o++] = (char) ((c1 & 31) << 6 | buffer[++i] &
                               63);
        } else if (i < buffer.length - 2) {
          chars[o++] = (char) ((c1 & 15) << 12 |
                               (buffer[++i] & 63) << 6 |
                               buffer[++i] & 63);
        }
      } else {
        chars[o++] = (char) c1;
      }
    }
    // Only o chars are used, since the output is never longer than the input bytes.
    return new String(chars, 0, o);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
