/*
 * License record that adds an expiry date to LicenseInfo, with a shared DEFAULT record built while
 * the class initializes. The static block derives DES keys from KEY and decrypts each chunk of a
 * packed string into ENCRYPTED_STRINGS. decrypt later decrypts those entries a second time with a
 * key from its caller and caches them in DECRYPTED_STRINGS. DEFAULT takes its name from decrypt
 * and its dates from DateUtils.createDate. equals, hashCode and toString extend the inherited
 * versions with expiryDate, and equals and hashCode change behaviour when LicenseInfo.markers()
 * returns null.
 */
package com.intellij.license;

import app.table.Key;

import com.intellij.ide.marker.Marker;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;

public class LicenseRecord extends LicenseInfo implements Cloneable
{
    /**
     * DEFAULT is public, static and mutable, so any change to it is seen by every user of the
     * default.
     */
    public static LicenseRecord DEFAULT;
    public Date expiryDate;
    private static int[] flags;
    private final static long KEY;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;
    /**
     * Maps a thread ID, boxed as Long, to an Object[3] holding a Cipher, a SecretKeyFactory and an
     * IvParameterSpec for decrypt.
     */
    private static final Map CIPHER_SUITES;

    static
    {
        KEY = Key.combine(-2843539154514387803L, -8240064110089773733L, null).advance(49676257667775L);
        try
        {
            final long key3 = KEY ^ 0x24f5ea82b6b7L;
            final long key4 = key3 ^ 0x257c879ab314L;
            final int[] flags1 = new int[1];
            CIPHER_SUITES = new HashMap(13);
            com.intellij.license.LicenseRecord.setFlags(flags1);
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            final javax.crypto.SecretKeyFactory factory1 = javax.crypto.SecretKeyFactory.getInstance("DES");
            // The DES key bytes are the eight bytes of the derived long, high byte first.
            final byte[] bytes1 = new byte[8];
            bytes1[0] = (byte) (key3 >>> 56);
            for (int n1 = 1; n1 < 8; ++n1)
            {
                bytes1[n1] = (byte) (key3 << n1 * 8 >>> 56);
            }
            // Mode 2 decrypts; doFinal returns the cipher to its state just after init, so one
            // cipher serves every chunk below.
            cipher.init(2, factory1.generateSecret(new DESKeySpec(bytes1)), new javax.crypto.spec.IvParameterSpec(new byte[8]));
            // The first chunk is 40 chars long; each later chunk is preceded by a char holding its length.
            final String[] strings = new String[2];
            final String s1 = "";
            final int length = "".length();
            int i = 0;
            // from starts at -1 so the first chunk begins at index 0. If a 16 is stored at index
            // 40, the first pass reads 0 to 39 and the second pass reads 41 to 56.
            int from = -1;
            int versionCount = 40;
            while (true)
            {
                from++;
                strings[i++] = decodeUTF8(cipher.doFinal(s1.substring(from, from + versionCount).getBytes("ISO-8859-1"))).intern();
                if ((from += versionCount) >= length)
                {
                    break;
                }
                versionCount = s1.charAt(from);
            }
            ENCRYPTED_STRINGS = strings;
            // A null slot marks an entry that decrypt has not yet handled.
            DECRYPTED_STRINGS = new String[2];
            final LicenseRecord lr1 = new com.intellij.license.LicenseRecord();
            DEFAULT = lr1;
            // decrypt picks its slot as (x & 0x7fff) ^ 27645 ^ 0x390d, so the low 15 bits of key3
            // choose which string becomes the name.
            lr1.name = decrypt(27645, 0x37c96b4381538c30L ^ key3);
            lr1.type = 0;
            lr1.majorVersion = 1;
            lr1.minorVersion = 1;
            lr1.status = 0;
            // Months count from 0, so these are 1 and 2 February 2010 and 1 February 2011, each at
            // midnight in the decrypted zone.
            lr1.issueDate = DateUtils.createDate(2010, 1, 1, key4);
            lr1.startDate = DateUtils.createDate(2010, 1, 2, key4);
            lr1.expiryDate = DateUtils.createDate(2011, 1, 1, key4);
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    @Override
    public Object clone()
    {
        return super.clone();
    }

    @Override
    public boolean equals(final Object obj)
    {
        final long key = KEY ^ 0xcb2dc9fabcbL;
        final Marker[] fs = LicenseInfo.markers();
        // Without markers, only the own expiry date is checked.
        if (fs == null)
        {
            // With no markers the result ignores obj: a record with no expiry date equals
            // anything, null included, and a record with a date equals nothing, itself included.
            return this.expiryDate == null;
        }
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requiring the exact same class keeps subclass instances from comparing equal to a
        // LicenseRecord.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        if (!super.equals(obj))
        {
            return false;
        }

        final com.intellij.license.LicenseRecord other =
                (com.intellij.license.LicenseRecord) obj;
        // Date.equals compares millisecond times, and two null dates count as equal.
        if (this.expiryDate != null)
        {
            return this.expiryDate.equals(other.expiryDate);
        }
        return other.expiryDate == null;
    }

    @Override
    public int hashCode()
    {
        final long key = KEY ^ 0x4fb0fe7008bdL;
        final Marker[] fs = LicenseInfo.markers();
        int i;
        {
            i = super.hashCode();
        }
        final Date date = this.expiryDate;
        // Without markers, the date's hash is taken without a null check.
        final int result =
                31 * i + ((fs != null && date == null) ? 0 : date.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        final long key = KEY ^ 0x78a8359404c7L;
        final java.lang.StringBuffer buffer = new java.lang.StringBuffer();
        buffer.append("\n");
        buffer.append(super.toString());
        // The label comes from decrypt's cache, so only the first call pays for the decryption.
        final String label = decrypt(27896, key ^ 0x713c83fc56d6b944L);
        // Date.toString renders the expiry in the JVM default zone, and a null date appends the
        // text null.
        buffer.append(label).append(this.expiryDate).append("\n");
        return buffer.toString();
    }

    public static void setFlags(final int[] flags)
    {
        com.intellij.license.LicenseRecord.flags = flags;
    }

    public static int[] getFlags()
    {
        return com.intellij.license.LicenseRecord.flags;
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
        return new String(c1, 0, i1);
    }


    /**
     * Decrypts the selected string once and caches it; cipher objects are kept per thread.
     */
    private static String decrypt(final int n,
                                  final long x)
    {
        // The slot index mixes the low 15 bits of x with n and a constant. Only 0 and 1 are valid;
        // any other value throws ArrayIndexOutOfBoundsException, which is rethrown unchanged.
        final int n1 = (int) (x & 0x7fff) ^ n ^ 0x390d;
        Object o = null;
        try
        {
            if (com.intellij.license.LicenseRecord.DECRYPTED_STRINGS[n1] == null)
            {
                Object[] array = null;
                try
                {
                    // Keying the map by thread ID gives each thread its own Cipher, which holds
                    // state between init and doFinal.
                    final Long threadId = Thread.currentThread().getId();
                    array = (Object[]) com.intellij.license.LicenseRecord.CIPHER_SUITES.get(threadId);
                    if (array == null)
                    {
                        array = new Object[3];
                        array[0] = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
                        array[1] = javax.crypto.SecretKeyFactory.getInstance("DES");
                        array[2] = new javax.crypto.spec.IvParameterSpec(new byte[8]);
                        com.intellij.license.LicenseRecord.CIPHER_SUITES.put(threadId, array);
                    }
                } catch (Exception e)
                {
                    // A failed lookup of the algorithm or key factory is wrapped in a
                    // RuntimeException that keeps the original as its cause.
                    throw new RuntimeException("", e);
                }
                final byte[] bytes0 = new byte[8];
                bytes0[0] = (byte) (x >>> 56);
                for (int i1 = 1; i1 < 8; ++i1)
                {
                    // Takes the bytes of x high byte first, as for the static key, e.g.
                    // 0x0102030405060708 gives 01 through 08.
                    bytes0[i1] = (byte) (x << i1 * 8 >>> 56);
                }
                final DESKeySpec desKeySpec = new DESKeySpec(bytes0);
                final javax.crypto.SecretKeyFactory secretKeyFactory = (javax.crypto.SecretKeyFactory) array[1];
                final SecretKey secret = secretKeyFactory.generateSecret(desKeySpec);
                final javax.crypto.Cipher cipher = (javax.crypto.Cipher) array[0];
                final javax.crypto.spec.IvParameterSpec ivParameterSpec = (javax.crypto.spec.IvParameterSpec) array[2];
                // Each call sets up the thread's cipher again with the key for this call, so a key
                // from an earlier call never carries over.
                cipher.init(2, secret, ivParameterSpec);
                // ISO-8859-1 turns each char of the stored string back into one byte of the same
                // value.
                final byte[] bytes = com.intellij.license.LicenseRecord.ENCRYPTED_STRINGS[n1].getBytes("ISO-8859-1");
                final javax.crypto.Cipher crypter = (javax.crypto.Cipher) array[0];
                final byte[] deciphered = crypter.doFinal(bytes);
                final String str = decodeUTF8(deciphered);
                com.intellij.license.LicenseRecord.DECRYPTED_STRINGS[n1] = str;
            }
            o = com.intellij.license.LicenseRecord.DECRYPTED_STRINGS[n1];
        } catch (Throwable t)
        {
            // Any failure, including a bad index or a decryption error, leaves the slot null and
            // reaches the caller unchanged.
            throw rethrow(t);
        }
        return (String) o;
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
