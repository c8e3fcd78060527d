/*
 * Decodes a customer's license code into a LicenseInfo, choosing among several code layouts by
 * dash count, code length, the sign of a derived key and whether LicenseInfo.getMarkers() returns
 * null. The static block first decrypts a small table of strings with DES/CBC under a key derived
 * from keySeed, then parses selected entries as hexadecimal modulus/exponent pairs and builds
 * three cutoff dates from them. parseLicense handles dashed codes, hands codes with at most one
 * dash to parseLegacyLicense and short codes to decodeBigIntegerDigits, which may try
 * parseFromInteger first. Each path raises the decoded integer to a stored exponent modulo a
 * stored modulus, pads or trims the bytes to a fixed length, checks a customer-name checksum and
 * reads dates and versions from fixed offsets. Decrypted strings are cached in cachedStrings, and
 * decryptStringAt keeps one cipher triple per thread id in the shared threadCipherCache map.
 */
package com.intellij.license;

import app.table.Key;

import com.intellij.ide.support.Marker;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseCodeDecoder {
  /**
   * Each pair serves one layout: primary for dashed codes in parseLicense, secondary for the 14
   * byte layout in decodeBigIntegerDigits and tertiary for parseFromInteger.
   */
  private static final BigInteger primaryModulus;
  private static final BigInteger primaryExponent;
  private static final BigInteger secondaryModulus;
  private static final BigInteger secondaryExponent;
  private static final BigInteger tertiaryModulus;
  private static final BigInteger tertiaryExponent;

  /**
   * Initialized before the static block because it comes first in the source, so stringKey and
   * dateKey below can already read it; every derived key in the class is keySeed XORed with a
   * constant.
   */
  private static final long keySeed = Key.combine(-2970274881708297228L, 3294373734946148491L, null).advance(174083570356854L);

  /**
   * Holds the seven ciphertext strings split off in the static block; cachedStrings keeps the
   * plaintext of each slot after its first decryption and stays null until then.
   */
  private static final String[] encodedStrings;
  private static final String[] cachedStrings;
  /**
   * Maps a thread id to an Object[] of Cipher, SecretKeyFactory and IvParameterSpec, filled lazily
   * by decryptStringAt.
   */
  private static final Map threadCipherCache;

  static {
    try {
      final long stringKey = keySeed ^ 0x0000528265e7a115L; // key of the encrypted strings
      final long dateKey = stringKey ^ 0x0000195259844ecaL; // dates

      threadCipherCache = new HashMap(13);

      {

        Cipher cipher;
        {
          cipher = Cipher.getInstance("DES" + "/" + "CBC" + "/" + "PKCS5Padding");
        }

        DESKeySpec dkspec;
        SecretKeyFactory kfactory;
        {
          // Builds the DES key big-endian: byte i is bits 63-8i down to 56-8i, taken by shifting
          // left i*8 then unsigned right 56, so 0x0102030405060708 gives bytes 01 through 08.
          byte [] keyBytes = new byte[8];
          keyBytes[0] = (byte)(stringKey >>> 56);
          for (int i = 1; i < 8; ++i) {
            keyBytes[i] = (byte)(stringKey << i*8 >>> 56);
          }
          dkspec = new DESKeySpec(keyBytes);
          kfactory = SecretKeyFactory.getInstance("DES");
        }
        SecretKey secret = kfactory.generateSecret(dkspec);
        IvParameterSpec param = new IvParameterSpec(new byte[8]);
        cipher.init(Cipher.DECRYPT_MODE, secret, param);

        {
          String s = "";
          String t = "";
          encodedStrings = new String [7];
          // Counts filled slots across both loops, so the second string's chunks continue after
          // the first string's.
          int info = 0;
          {
            // each chunk after the first is prefixed by its length
            int length = s.length();
            // Trace: k becomes 0, chunk 0..16 is decrypted, k moves to 16; if text remains, the
            // char at 16 gives the next length j, and the next pass reads from 17 to 17+j.
            int j = (short) '\u0010';
            int k = -1;
            while (true) {
              ++k;
              // ISO-8859-1 maps each char 0..255 to exactly one byte, so the string round-trips to
              // the ciphertext bytes that doFinal expects.
              String str = decodeUtf8(cipher.doFinal(s.substring(k, k + j).getBytes("ISO-8859-1"))).intern();
              encodedStrings[info++] = str;
              if ((k += j) >= length) break;
              j = s.charAt(k);
            }
          }
          {
            int length = t.length();
            // The second string starts with a 56 char chunk, since '8' is 56; later chunks follow
            // the same length-prefix rule.
            int j = (short) '8';
            int k = -1;
            while (true) {
              ++k;
              String str = decodeUtf8(cipher.doFinal(t.substring(k, k + j).getBytes("ISO-8859-1"))).intern();
              encodedStrings[info++] = str;
              if ((k += j) >= length) break;
              j = t.charAt(k);
            }
          }
        }
        // Sized like encodedStrings so every slot number valid in one array is valid in the other.
        cachedStrings = new String [7];
      }

      // decryptStringAt turns each scrambled index plus key into a slot number, and the decrypted
      // text is parsed as radix-16 digits.
      primaryModulus = new BigInteger(decryptStringAt(18045, stringKey ^ 0x7f95b47dbf657126L), 16);
      primaryExponent = new BigInteger(decryptStringAt( 3335, stringKey ^ 0x737cd6cd78bdba58L), 16);

      secondaryModulus = new BigInteger(decryptStringAt(23401, stringKey ^ 0x6def01078049ec33L), 16);
      secondaryExponent = new BigInteger(decryptStringAt(31635, stringKey ^ 0x267053430b9f4ccaL), 16);

      tertiaryModulus = new BigInteger(decryptStringAt(19621, stringKey ^ 0x262a1a7afa867bfbL), 16);
      // Same index and key as secondaryExponent, so the same slot is used and the cached text is
      // returned; the two exponents, and auxExponent below, hold equal values.
      tertiaryExponent = new BigInteger(decryptStringAt(31635, stringKey ^ 0x267053430b9f4ccaL), 16);

      // makeDate takes Calendar's zero-based month, so 9, 4 and 6 are October, May and July.
      oct2003Cutoff = makeDate(2003, dateKey, 9, 15);

      may2005Cutoff = makeDate(2005, dateKey, 4, 1);

      july2006Cutoff  = makeDate(2006, dateKey, 6, 12);

      auxModulus = new BigInteger(decryptStringAt( 27982, stringKey ^ 0x1dcab8bb7b1c5a13L), 16);
      auxExponent = new BigInteger(decryptStringAt(31635, stringKey ^ 0x267053430b9f4ccaL), 16);
    } catch (Exception e) {
      // A failure here makes class initialization fail; rethrow lets checked exceptions out of the
      // block unwrapped.
      throw rethrow(e);
    }
  }

  /**
   * Assigned in the static block above even though declared after it; adding an initializer here
   * would run later and overwrite those values.
   */
  private static BigInteger auxModulus;
  private static BigInteger auxExponent;
  public static final Date oct2003Cutoff;
  public static final Date may2005Cutoff;
  public static final Date july2006Cutoff;


  public static LicenseInfo parseLicense(String customerName, long customerNumber, String licenseCode) throws LicenseException {
    // Every key below is this value XORed with its own constant, so each depends on the customer
    // number.
    long key = keySeed ^ customerNumber;

    final long productKey = key ^ 0x00071584976755L; // product code
    final long legacyKey = key ^ 0x00005023d268ad5eL; // old format
    long checksumKey = key ^ 0x00005f1b2f5f182eL; // checksum
    long digitsKey = key ^ 0x000051c872aceaf2L; // digits format
    // Splits productKey into its high 48 and low 16 bits; computeProductCode shifts the high part
    // back left by 16 and ORs in the low part, restoring productKey exactly.
    long productKeyHigh = productKey >>> 16;
    int productKeyLow = (int)((productKey << 48) >>> 48);
    // Splits digitsKey into bits 63..32, 31..16 and 15..0; decodeBigIntegerDigits reassembles the
    // same 64 bit value from these three parts.
    int digitsKeyHigh = (int)(digitsKey >>> 32);
    int digitsKeyMid = (int)((digitsKey << 32) >>> 48);
    int digitsKeyLow = (int)((digitsKey << 48) >>> 48);
    Marker[] markers = LicenseInfo.getMarkers();

    if (markers == null) {
      // With no markers the code is passed both as name and as code.
      return decodeBigIntegerDigits(licenseCode, digitsKeyHigh, (char)digitsKeyMid, (char)digitsKeyLow, licenseCode);
    }
    if (licenseCode.length() < 25) {
      return decodeBigIntegerDigits(customerName, digitsKeyHigh, (char)digitsKeyMid, (char)digitsKeyLow, licenseCode);
    }

    LicenseInfo result = new LicenseInfo();
    result.customerName = customerName;
    int dashCount = 0;
    for (int i = 0; i < licenseCode.length(); ) {
      if (key < 0L) {
        // a negative key never moves past the first character
        continue;
      }
      char ch = licenseCode.charAt(i);
      if (ch == '-') {
        ++dashCount;
      }
      ++i;
    }

    boolean hasCustomerId;
    // For a positive key, zero or one dash is the legacy format, four dashes a code without
    // customer id and five a code with a leading numeric id group; any other count fails.
    if (key > 0L) {
      if (dashCount <= 1) {
        // keySeed cancels inside parseLegacyLicense, which XORs the passed value with keySeed
        // again, leaving customerNumber XOR a constant.
        return parseLegacyLicense(customerName, licenseCode, legacyKey);
      }
      if (dashCount != 5 && dashCount != 4) {
        throw new LicenseException();
      }
      hasCustomerId = dashCount == 5;
    } else {
      hasCustomerId = dashCount == 4;
    }

    if (hasCustomerId) {
      // For "123-XXXX-..." this sets customerId 123 and keeps "XXXX-..."; a code starting with '-'
      // gives an empty prefix, and parseInt's failure becomes a LicenseException.
      int firstDashPosition = licenseCode.indexOf('-');
      try {
        result.customerId = Integer.parseInt(licenseCode.substring(0, firstDashPosition));
        licenseCode = licenseCode.substring(firstDashPosition + 1);
      } catch (NumberFormatException e) {
        throw new LicenseException();
      }
    } else if (key > 0L || dashCount != 1) {
      result.customerId = -1;
    }

    // toByteArray gives big-endian two's-complement bytes, so a 12 byte value whose top bit is set
    // gains a leading zero sign byte, which the checks below strip.
    byte[] licenseInfoBytes = Checksum.decodeGroups(licenseCode).modPow(primaryExponent, primaryModulus).toByteArray();
    if (licenseInfoBytes.length == 12 && key > 0L) {
      // OK
    } else if (licenseInfoBytes.length == (key > 0L ? 13 : 12)) {
      if (licenseInfoBytes[0] == 0) {
        byte [] buf = new byte[12];
        System.arraycopy(licenseInfoBytes, 1, buf, 0, 12);
        licenseInfoBytes = buf;
      } else {
        throw new LicenseException();
      }
    } else if (licenseInfoBytes.length < 12) {
      // Shorter results are right-aligned and zero-padded, so a 10 byte value lands in positions
      // 2..11.
      byte [] buf = new byte[12];
      System.arraycopy(licenseInfoBytes, 0, buf, 12 - licenseInfoBytes.length, licenseInfoBytes.length);
      licenseInfoBytes = buf;
    } else {
      throw new LicenseException();
    }

    if (customerName!=null) {
      // Bytes 10 and 11 must equal the checksum's low and high byte; the check is skipped when
      // customerName is null.
      short s = Checksum.computeChecksum(customerName, checksumKey, result.customerId, licenseInfoBytes);
      if (licenseInfoBytes[10] != (byte)(s & 0xff)) {
        throw new LicenseException();
      }
      if (licenseInfoBytes[11] != ((byte)(s >> 8 & 0xff))) {
        throw new LicenseException();
      }
    }

    // The byte is signed, so a value of 0x80 or more gives a negative major version through the
    // arithmetic shift.
    result.majorVersion = (int) licenseInfoBytes[0] >> 4;
    result.minorVersion = licenseInfoBytes[0] & 0x0f;
    // The low nibble of this byte is the raw product code passed to computeProductCode below.
    result.licenseType = ((int) licenseInfoBytes[1]) >> 4;

    long licenseCreatedDate_ = 0;
    // Bytes 2..5 form a little-endian 32 bit count that is shifted left 16 into milliseconds, so
    // bytes 00 00 01 00 give 65536 << 16, about 49.7 days after the epoch.
    licenseCreatedDate_ |= licenseInfoBytes[2] & 0xff;
    licenseCreatedDate_ |= ((long)licenseInfoBytes[3] & 0xffL) << 8;
    licenseCreatedDate_ |= ((long)licenseInfoBytes[4] & 0xffL) << 16;
    licenseCreatedDate_ |= ((long)licenseInfoBytes[5] & 0xffL) << 24;
    licenseCreatedDate_ <<= 16;
    result.creationDate = new Date(licenseCreatedDate_);

    result.productCode = computeProductCode(licenseInfoBytes[1] & 0x0f, productKeyHigh, (char)productKeyLow, result.creationDate);


    // license validity in days
    long licenseExpirationDate_ = 0;
    // Bytes 6 and 7 are little-endian, and zero leaves expirationDate unset; a count of 30 adds 30
    // * 86,400,000 ms to the creation time.
    licenseExpirationDate_ |= licenseInfoBytes[6] & 0xff;
    licenseExpirationDate_ |= ((long)licenseInfoBytes[7] & 0xffL) << 8;
    if (key>0) {
      if (licenseExpirationDate_ != 0) {
        result.expirationDate = new Date(licenseCreatedDate_ + licenseExpirationDate_ * 24L * 60L * 60L * 1000L);
      }
    }
    return result;
  }

  /**
   * Decodes, verifies against the name, then fills the record, all on the same byte array and
   * record; a LicenseException from any of these calls reaches parseLicense's caller.
   */
  private static LicenseInfo parseLegacyLicense(String customerName, String licenseCode, long customerNumber) throws LicenseException {
    long key = keySeed ^ customerNumber;

    final long decodeKey = key ^ 0x00006de1fcb5498L;
    final long verifyKey = key ^ 0x000041c227f8cb4eL;
    final long fillKey = key ^ 0x000011fb91679330L;
    // Splits fillKey into bits 63..48, 47..32 and 31..0 for fill's three key arguments.
    int fillKeyHigh = (int)(fillKey>>> 48);
    int fillKeyMid = (int)((fillKey << 16) >>> 48);
    int fillKeyLow = (int)((fillKey << 32) >>> 32);

    LicenseRecord result = new LicenseRecord();
    byte [] bcd = LicenseBlockCipher.decode(licenseCode, result, decodeKey, auxExponent, auxModulus);

    LicenseBlockCipher.verify(bcd, result, verifyKey, customerName, 14);

    LicenseBlockCipher.fill((char)fillKeyHigh, bcd, result, (char)fillKeyMid, fillKeyLow, customerName, -1);

    return result;
  }


  private static LicenseInfo decodeBigIntegerDigits(String customerName, int keyHigh, char keyMid, char keyLow, String licenseCode) throws LicenseException {
    // Reassembles digitsKey and XORs it with keySeed and a constant; parseFromInteger XORs keySeed
    // in again, so its key is digitsKey XOR that constant.
    long y = ((((long)keyHigh) << 32) | ((((long)keyMid) << 48) >>> 32) | (((long)keyLow << 48) >>> 48))
            ^ keySeed
            ^ 0x0000403a286ba5ffL;

    BigInteger licenseDigits = BigInteger.ZERO;
    Marker[] markers = LicenseInfo.getMarkers();
    String name = customerName;
    boolean newLayout;
    if (markers == null) {
      // without markers only the last character decides the layout
      if (licenseCode.length() == 0) {
        name = licenseCode;
        newLayout = false;
      } else {
        newLayout = licenseCode.charAt(licenseCode.length() - 1) <= '0';
      }
    } else {
      // Reads the code right to left as base-64 digits, so the last char ends most significant:
      // "1A" gives 10, then 10*64+1 = 641. With positive keyHigh and nonzero keyMid, '0'..'9' give
      // 0..9, 'A'..'Z' 10..35, 'a'..'z' 36..61, '+' 62 and '-' 63, while a char such as '/'
      // throws.
      for (int i = licenseCode.length() - 1; i >= 0; ) {
        char ch = licenseCode.charAt(i);
        int numeric = 0;
        boolean decoded = false;
        // bounds of the range that is checked next
        int low = '0';
        int high = ch;
        if (keyMid != 0) {
          if ('0' <= ch && ch <= '9') {
            numeric = ch - '0';
            decoded = true;
          } else {
            low = 'A';
          }
        }
        if (!decoded) {
          if (low > high) {
            low = 'a';
            high = ch;
          } else if (keyHigh < 0) {
            low = ch;
            high = 'Z';
          } else if (ch > 'Z') {
            low = 'a';
            high = ch;
          } else {
            numeric = 10 + ch - 'A';
            decoded = true;
          }
        }
        if (!decoded) {
          if (low > high) {
            low = ch;
            high = '<';
          } else if (keyMid == 0) {
            low = ch;
            high = 'z';
          } else if (ch > 'z') {
            low = ch;
            high = '<';
          } else {
            numeric = 10 + 26 + ch - 'a';
            decoded = true;
          }
        }
        if (!decoded && keyHigh >= 0) {
          if (low == high) {
            numeric = 62;
            decoded = true;
          } else {
            low = ch;
            high = '+';
          }
        }
        if (!decoded && keyHigh > 0) {
          if (low == high) {
            numeric = 62;
            decoded = true;
          } else {
            low = ch;
            high = '>';
          }
        }
        if (!decoded) {
          if (low != high && ch != '-') {
            throw new LicenseException();
          }
          if (keyHigh <= 0) {
            // a non-positive key never moves past this character
            continue;
          }
          numeric = 63;
        }
        licenseDigits = licenseDigits.shiftLeft(6).add(BigInteger.valueOf(numeric));
        i--;
      }
      // Codes of 20 or more chars skip parseFromInteger and go straight to the 14 byte layout.
      newLayout = licenseCode.length() >= 20;
    }

    if (!newLayout) {
      try {
        // The catch takes any Exception, runtime ones included, not only LicenseException.
        return parseFromInteger(name, y, licenseDigits);
      } catch (Exception e) {
        // a failed decoding continues with the 14 byte layout
      }
    }

    BigInteger data = licenseDigits.modPow(secondaryExponent, secondaryModulus);

    byte[] licenseBuf = data.toByteArray();
    // Every branch requires markers, so with null markers this step always ends in a
    // LicenseException.
    if (licenseBuf.length == (char)14&&markers!=null) {
      // OK
    } else if (licenseBuf.length == (char)14+1&&markers!=null) {
      if (licenseBuf[0] == 0&&keyHigh > 0) {
        byte [] buf = new byte[14];
        System.arraycopy(licenseBuf, 1, buf, 0, (char)14);
        licenseBuf = buf;
      } else {
        throw new LicenseException();
      }
    } else if (licenseBuf.length < 14&&markers!=null) {
      byte [] buf = new byte[(char)14];
      System.arraycopy(licenseBuf, 0, buf, (char)14 - licenseBuf.length, licenseBuf.length);
      licenseBuf = buf;
    } else {
      throw new LicenseException();
    }

    LicenseInfo result = new LicenseInfo();
    result.customerName = customerName;
    if (customerName != null) {
      // For the name "A": 1976+65+666 = 0x0A93, XOR 0x7895 = 0x7206, so bytes 0 and 1 must hold
      // 0x06 and 0x72 to reduce to zero.
      short s1 = 1976;
      for (int i = 0; i < customerName.length(); i++) {
        s1 = (short) ((short) ((short) (s1 + customerName.charAt(i)) + 666) ^ 0x7895);
      }
      licenseBuf[0] = (byte)(licenseBuf[0] - ((byte)(s1 & 0xff)));
      licenseBuf[1] = (byte)(licenseBuf[1] - ((byte)(s1 >> 8 & 0xff)));

      if (licenseBuf[0] != 0 || (keyHigh > 0 && licenseBuf[1] != 0))
        throw new LicenseException();
    }

    // Bytes 5..8 are a little-endian count shifted left 16 into milliseconds, as in parseLicense.
    result.creationDate = new Date(
      (((long)licenseBuf[5] & 0xffL) |
      (((long)licenseBuf[6] & 0xffL) << 8) |
      (((long)licenseBuf[7] & 0xffL) << 16) |
      (((long)licenseBuf[8] & 0xffL) << 24))
      << 16
    );


    // Bytes 9 and 10 count days after creation; zero yields no expiration date.
    int skey = (((int)licenseBuf[9]) & 0xff) | ((((int)licenseBuf[10]) & 0xff) << 8);
    //noinspection ConstantConditions
    Date expireDate = (skey != 0) ? new Date(result.creationDate.getTime() + (skey * 24L * 60L * 60L * 1000L)) : null;

    result.expirationDate = expireDate;
    // Only the major version comes from the data; minor version, product code and license type are
    // fixed here.
    result.majorVersion = (int)licenseBuf[4];
    result.minorVersion = 1;
    result.productCode = 2;
    result.licenseType = 5;

    return result;
  }

  private static LicenseInfo parseFromInteger(String customerName, long customerNumber, BigInteger enc) throws LicenseException {
    long key = keySeed ^ customerNumber;
    Marker[] markers = LicenseInfo.getMarkers();
    LicenseInfo result =  new LicenseInfo();

    result.customerName = customerName;

    // The result must normalize to 12 bytes with the same leading-zero and padding rules as the
    // other layouts.
    BigInteger decodedLicense = enc.modPow(tertiaryExponent, tertiaryModulus);
    byte [] licenseBuf = decodedLicense.toByteArray();
    if (licenseBuf.length == (char)12&&markers!=null) {
      // OK
    } else if (licenseBuf.length == (char)12+1&&key>=0&&markers!=null) {
      if (licenseBuf[0] == 0) {
        byte [] buf = new byte[12];
        System.arraycopy(licenseBuf, 1, buf, 0, (char)12);
        licenseBuf = buf;
      } else {
        throw new LicenseException();
      }
    } else if (markers!=null&&(licenseBuf.length < 12 || (licenseBuf.length == 13 && licenseBuf[0] < 12))) {
      byte [] buf = new byte[(char)12];
      System.arraycopy(licenseBuf, 0, buf, (char)12 - licenseBuf.length, licenseBuf.length);
      licenseBuf = buf;
    } else {
      throw new LicenseException();
    }

    if (customerName!=null) {
      // Same name checksum as in decodeBigIntegerDigits, but a negative key skips the subtraction
      // and checks the raw bytes.
      short s = 1976;
      boolean complete = true;
      for (int i = 0; i < customerName.length(); i++) {
        s = (short) ((short) ((short) (s + customerName.charAt(i)) + 666) ^ 0x7895);
        if (key < 0L) {
          // a negative key stops after the first character and skips the correction
          complete = false;
          break;
        }
      }
      if (complete) {
        licenseBuf[0] = (byte)(licenseBuf[0] - ((byte)(s & 0xff)));
        licenseBuf[1] = (byte)(licenseBuf[1] - ((byte)(s >> 8 & 0xff)));
      }

      if (licenseBuf[0] != 0 || (key > 0L && licenseBuf[1] != 0))
        throw new LicenseException();
    }

    if (key >= 0L) {
      result.creationDate = null;
    }
    // A byte 5 of 0xff marks no expiration; otherwise bytes 2..5 are a little-endian count shifted
    // left 16 into milliseconds.
    if ((licenseBuf[5] & 0xff) != 0xff) {
      result.expirationDate = new Date(
        (((long)licenseBuf[2] & 0xffL) |
        (((long)licenseBuf[3] & 0xffL) << 8) |
        (((long)licenseBuf[4] & 0xffL) << 16) |
        (((long)licenseBuf[5] & 0xffL) << 24))
        << 16
      );
      // A non-positive key returns here before the version and type fields are set.
      if (key <= 0L) {
        return result;
      }
    } else {
      result.expirationDate = null;
    }

    result.majorVersion = (int)licenseBuf[10];
    result.minorVersion = 1;
    result.productCode = 2;
    result.licenseType = 0;
    return result;
  }

  public static int computeProductCode(int code_, long customerNumber, char customerNumberHashCode, Date when) {
    // Rebuilds the 64 bit value split in parseLicense, placing the 16 bit part in the lowest bits.
    long combined = (customerNumber << 16) | ((((long)customerNumberHashCode << 48) >>> 48));
    final long key = combined ^ keySeed ^ 0x70dcbb1b97bcL;
    Marker[] markers = LicenseInfo.getMarkers();
    int result;

    // Without markers only code 5 changes: it becomes 1 unless when lies exactly three hours
    // before oct2003Cutoff, then 0.
    if (markers == null) {
      if (code_ != 5) {
        result = code_;
      } else
        result = isBeforeWithMargin(key, oct2003Cutoff, when) ? 1 : 0;
    } else if (code_ == 5 && isBeforeWithMargin(key, july2006Cutoff, when)) {
      result = 6;
    } else if (code_ == 4 && isBeforeWithMargin(key, may2005Cutoff, when) && customerNumber > 0L) {
      result = 5;
    } else if (code_ == 3 && isBeforeWithMargin(key, oct2003Cutoff, when)) {
      result = 4;
    } else
      result = code_;

    return result;
  }

  public static boolean isBeforeWithMargin(long key, Date cutoff, Date when) {
    Marker[] markers = LicenseInfo.getMarkers();
    long time = cutoff.getTime();
    // The three hour margin makes a license created up to three hours before the cutoff count as
    // past it.
    long limit = when.getTime() + // time
                 3 * 60 * 60 * 1000; // 3 hours as margin of error
    if (markers == null) {
      return time != limit;
    }
    return time < limit;
  }

  public static Date makeDate(int year, long dates, int month, int day) {
    // dateKey already contains keySeed, so keySeed cancels and only the constants pick the key.
    TimeZone timeZone = TimeZone.getTimeZone(decryptStringAt( 20313, 0x0e63a92e59362b55L ^ (keySeed ^ dates)));
    Calendar cal = Calendar.getInstance(timeZone);
    // clear() zeroes the time fields, so the result is midnight of that day in the decrypted time
    // zone.
    cal.clear();
    cal.set(year, month, day);
    return cal.getTime();
  }

  private static String decodeUtf8(byte[] buf) {
    int len = buf.length;
    char[] buffer = new char[len];
    int end = 0;
    for (int p = 0; p < len; ++p) {
      int c = 0xff & buf[p];
      // Bytes below 192 are copied as one char each; 192..223 start a two byte form, so C3 A9
      // gives (3<<6)|0x29 = 0xE9.
      if (c<192) {
        buffer[end++] = (char)c;
      } else if (c<224) {
        buffer[end++] = (char)(((c & 0x1f) << 6) | (buf[++p] & 0x3f));
      } else if (p < len-2) {
        buffer[end++] = (char)(((c & 0x0f) << 12) | ((0x3f&buf[++p]) << 6) | (0x3f&buf[++p]));
      }
    }
    return new String(buffer, 0, end);
  }

  private static String decryptStringAt(int index, long mod) {
    try {
      // The low 15 bits of the key scramble the index, so index and key must be passed as a
      // matched pair or the slot lookup fails.
      index = index ^ (int)(mod & 0x7fff) ^ 0xbd0;
      if (cachedStrings[index]==null) {
        Object [] state;
        try {
          // Each thread keeps its own Cipher, since a Cipher carries state between init and
          // doFinal.
          Long key = Thread.currentThread().getId();
          state = (Object [])threadCipherCache.get(key);
          if (state == null) {
            state = new Object[] {
                      Cipher.getInstance("DES/CBC/PKCS5Padding"),
                      SecretKeyFactory.getInstance("DES"),
                      new IvParameterSpec(new byte[8])
                    };
            threadCipherCache.put(key, state);
          }
        } catch (Exception e) {
          throw new RuntimeException("", e);
        }
        byte [] keyBytes = new byte [8];
        keyBytes[0] = (byte)(mod >>> 56);
        for (int i = 1; i < 8; ++i) {
          keyBytes[i] = (byte)(mod << i*8 >>> 56);
        }
        DESKeySpec dkspec = new DESKeySpec(keyBytes);
        SecretKey key = ((SecretKeyFactory)state[1]).generateSecret(dkspec);
        ((Cipher)state[0]).init(Cipher.DECRYPT_MODE, key, ((IvParameterSpec)state[2]));
        byte [] chars = encodedStrings[index].getBytes("ISO-8859-1");
        // The plaintext is cached, so later calls for this slot return it without decrypting.
        cachedStrings[index] = decodeUtf8(((Cipher)state[0]).doFinal(chars));
      }
      return cachedStrings[index];
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  // rethrows any exception without declaring or wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the original throwable is thrown as is; the
    // RuntimeException return type lets callers write throw rethrow(e) and end their flow.
    throw (T) thrown;
  }
}
