/*
 * Builds Date values for the start of a given day in a time zone whose ID is decrypted once while
 * the class initializes, and keeps a static boolean flag. The static block derives a DES key from
 * KEY, decrypts and decodes the zone ID, and sets the flag to false. createDate gets a US-locale
 * Calendar in that zone and passes it to buildDate, which also accepts any caller's calendar.
 * isUnset reports whether the flag is false.
 */
package com.intellij.license;

import app.lookup.Fault;
import app.table.Key;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.spec.DESKeySpec;

public class DateUtils
{


    private static final long KEY;
    private static boolean flag;
    private static final String DEFAULT_TIMEZONE_ID;


    static
    {
        KEY = Key.combine(7925231517098757859L, 8612851087138936401L, null).advance(141743590887917L);
        try
        {
            final javax.crypto.Cipher cipher2 = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            final long key = KEY ^ 0x109e275e4358L;
            // The flag starts false, so isUnset returns true until setFlag(true) is called.
            com.intellij.license.DateUtils.setFlag(false);
            final javax.crypto.Cipher cipher3 = cipher2;
            final javax.crypto.SecretKeyFactory factory1 = javax.crypto.SecretKeyFactory.getInstance("DES");
            // The DES key bytes are the eight bytes of the derived long, high byte first.
            final byte[] bytes1 = new byte[8];
            bytes1[0] = (byte) (key >>> 56);
            for (int n1 = 1; n1 < 8; ++n1)
            {
                // Takes the bytes of key high byte first, e.g. 0x0102030405060708 gives 01 through
                // 08 in order.
                bytes1[n1] = (byte) (key << n1 * 8 >>> 56);
            }
            final DESKeySpec desKeySpec1 = new DESKeySpec(bytes1);
            final javax.crypto.spec.IvParameterSpec ivParameterSpec1 = new javax.crypto.spec.IvParameterSpec(new byte[8]);
            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
            cipher3.init(2, factory1.generateSecret(desKeySpec1), ivParameterSpec1);
            final byte[] bytes2 = cipher2.doFinal("".getBytes("ISO-8859-1"));
            final String s2 = decodeUTF8(bytes2);
            DEFAULT_TIMEZONE_ID = s2.intern();
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    public static Date createDate(final int year, final int month, final int day, final long x)
    {
        final long key = KEY ^ x;
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise instead of failing, so
        // an unknown ID moves every built date to GMT.
        final TimeZone tz = TimeZone.getTimeZone(DEFAULT_TIMEZONE_ID);
        final Calendar cal = Calendar.getInstance(tz, Locale.US);
        return buildDate(year, month, day, cal);
    }

    public static Date buildDate(final int year, final int month, final int day, final Calendar calendar)
    {
        // clear() resets every field, the time of day included, so the result is midnight at the
        // start of that day in the calendar's zone and not the current time.
        calendar.clear();
        // Months count from 0, so month 1 is February. Calendar is lenient by default, so day 31
        // of month 1 rolls forward into March.
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static void setFlag(final boolean flag)
    {
        com.intellij.license.DateUtils.flag = flag;
    }

    public static boolean getFlag()
    {
        return com.intellij.license.DateUtils.flag;
    }

    public static boolean isUnset()
    {
        boolean retVal = false;

        boolean value = com.intellij.license.DateUtils.getFlag();
        try
        {
            // retVal starts false, so the result is just !value; the catch only rethrows a Fault
            // unchanged.
            retVal = retVal || !value;
        } catch (Fault e3)
        {
            throw com.intellij.license.DateUtils.pass(e3);
        }
        return retVal;
    }

    private static Fault pass(final Fault fault)
    {
        // Returns the given fault so that the caller can throw it.
        return fault;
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
            // Bytes below 0xC0 become chars of the same value, and bytes at 0xE0 or above start a
            // three-byte sequence.
            if ((bytes[i2] & 0xFF) < 0xc0)
            {
                c1[i1++] = (char) (bytes[i2] & 0xFF);
            } else if ((bytes[i2] & 0xFF) < 0xe0)
            {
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
        // Only the chars written are kept, since multi-byte sequences yield fewer chars than
        // bytes.
        return new String(c1, 0, i1);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
