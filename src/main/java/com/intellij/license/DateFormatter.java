/*
 * Turns a Date into an int using a date pattern that is decrypted once while the class
 * initializes. The static block derives a long from KEY, splits it into an eight-byte DES key,
 * decrypts with DES/CBC and a zero IV, and decodes and interns the result as DATE_PATTERN.
 * formatDateAsInt then formats the date with that pattern and parses the text as a decimal int.
 * Any failure in the static block is rethrown as is, so class initialization fails with that error
 * as its cause.
 */
package com.intellij.license;

import app.table.Key;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.spec.DESKeySpec;

public class DateFormatter
{
    private static final long KEY;
    private static String name;
    private static final String DATE_PATTERN;

    static
    {
        KEY = Key.combine(-7005895205181016785L, 5115274896028877090L, null).advance(53455743978254L);
        try
        {
            final javax.crypto.Cipher cipher2 = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            final long key = KEY ^ 0x67e9012c9f31L;
            com.intellij.license.DateFormatter.setName("");
            final javax.crypto.Cipher cipher3 = cipher2;
            final javax.crypto.SecretKeyFactory factory1 = javax.crypto.SecretKeyFactory.getInstance("DES");
            // The DES key bytes are the eight bytes of the derived long, high byte first.
            final byte[] bytes1 = new byte[8];
            bytes1[0] = (byte) (key >>> 56);
            for (int n1 = 1; n1 < 8; ++n1)
            {
                // Shifting left by n1*8 drops the bytes already taken, and >>> 56 keeps the next
                // one; for 0x0102030405060708 and n1 = 1 this gives 0x02.
                bytes1[n1] = (byte) (key << n1 * 8 >>> 56);
            }
            final DESKeySpec desKeySpec1 = new DESKeySpec(bytes1);
            final javax.crypto.spec.IvParameterSpec ivParameterSpec1 = new javax.crypto.spec.IvParameterSpec(new byte[8]);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher3.init(2, factory1.generateSecret(desKeySpec1), ivParameterSpec1);
            // ISO-8859-1 maps each char 0 to 255 to one byte of the same value, so the string
            // carries the raw ciphertext.
            final byte[] bytes2 = cipher2.doFinal("".getBytes("ISO-8859-1"));
            final String s2 = decodeUTF8(bytes2);
            DATE_PATTERN = s2.intern();
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Formats the date with the decrypted pattern and parses the result as an int.
     */
    public static int formatDateAsInt(final int eqCount,
                                      final short algo,
                                      final Date date,
                                      final short counter)
    {
        final long key =
                KEY ^ (((long) eqCount << 32) | (((long) algo << 48) >>> 32) | (((long) counter << 48) >>> 48));
        // A new SimpleDateFormat on each call means no formatter is shared between calls. The US
        // locale fixes the symbols, and the formatter uses the JVM default time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        final String env = sdf.format(date);
        // Integer.valueOf throws NumberFormatException unless the formatted text is a signed
        // decimal within int range.
        return Integer.valueOf(env);
    }

    public static void setName(final String name)
    {
        com.intellij.license.DateFormatter.name = name;
    }

    public static String getName()
    {
        return com.intellij.license.DateFormatter.name;
    }

    /**
     * Decodes modified UTF-8 bytes; an incomplete three-byte sequence at the end is skipped.
     */
    private static String decodeUTF8(final byte[] bytes)
    {
        final char[] c1 = new char[bytes.length];
        int i1, i2 = i1 = 0;
        for (; i2 < c1.length; ++i2)
        {
            // Any byte below 0xC0 becomes a char of the same value, including 0x80 to 0xBF.
            if ((bytes[i2] & 0xFF) < 0xc0)
            {
                c1[i1++] = (char) (bytes[i2] & 0xFF);
            } else if ((bytes[i2] & 0xFF) < 0xe0)
            {
                // Takes five bits from the lead byte and six from the next, and i2 moves past the
                // continuation byte; for C3 A9 this gives (0x03 << 6) | 0x29 = 0xE9.
                c1[i1++] = (char) (((bytes[i2++] & 0x1f) << 6) | (bytes[i2] & 0x3f));
            } else
            {
                if (i2 >= c1.length - 2)
                {
                    continue;
                }
                c1[i1++] = (char) (((bytes[i2++] & 0xf) << 12) | ((bytes[i2++] & 0x3f) << 6) | (bytes[i2] & 0x3f));
            }
        }
        // The result can be shorter than the byte count, because a multi-byte sequence yields one
        // char.
        return new String(c1, 0, i1);
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause. The
     * RuntimeException return type is never produced and only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
