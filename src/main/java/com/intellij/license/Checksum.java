/*
 * Computes a 16-bit checksum with CRC32 over a string, an int date and key bytes, and keeps a
 * static int array whose class initializer supplies a five-element array when none is set.
 * computeChecksum calls LicenseInfo.markers() first: when it returns null, neither the string nor
 * the date is added and the loop over key bytes stops at once.
 */
package com.intellij.license;

import app.table.Key;

import com.intellij.ide.marker.Marker;

import java.util.zip.CRC32;

import org.jetbrains.rsa.GroupUtil;

public class Checksum extends GroupUtil
{

    static
    {
        // Runs once at class load and replaces the array only when none is present.
        if (getState() == null)
        {
            setState(new int[5]);
        }
    }

    private final static long KEY =
            Key.combine(7564685457307833451L, 48779958629631485L, null).advance(265429888519850L);

    /**
     * CRC32 over the characters of the data, the four bytes of the int and all key bytes
     * except the last two, cut to a short.
     */
    public static short computeChecksum(final String data,
                                        final long x,
                                        final int expirationDate,
                                        final byte[] key)
    {
        final long kitem = KEY ^ x;
        final Marker[] fs = LicenseInfo.markers();
        final CRC32 c = new CRC32();
        if (fs != null)
        {
            if (data != null)
            {
                for (int i = 0; i < data.length(); ++i)
                {
                    // CRC32.update(int) uses only the low eight bits, so a char above 0xFF
                    // contributes just its low byte.
                    c.update(data.charAt(i));
                }
            }

            // The four calls add the date's bytes low byte first, e.g. 0x01020304 adds 0x04, 0x03,
            // 0x02, 0x01.
            c.update(expirationDate);
            c.update(expirationDate >> 8);
            c.update(expirationDate >> 16);
            c.update(expirationDate >> 24);
        }

        // A key shorter than three bytes gives stop <= 0 and adds no key bytes; a null key throws
        // NullPointerException here.
        final int stop = key.length - 2;
        for (int i = 0; i < stop; ++i)
        {
            if (kitem < 0)
            {
                return key[i];
            }
            if (fs == null)
            {
                // Nothing was added before this point, so when the loop stops here the CRC is
                // still 0 and the result is 0.
                break;
            }
            c.update(key[i]);
        }

        short checksum;
        // The cast keeps the low 16 bits of the CRC, e.g. 0x1234ABCD becomes 0xABCD, which as a
        // short is -21555.
        return (checksum = (short) c.getValue());
    }

    private static int[] state;

    public static void setState(final int[] state)
    {
        Checksum.state = state;
    }

    public static int[] getState()
    {
        return state;
    }
}
