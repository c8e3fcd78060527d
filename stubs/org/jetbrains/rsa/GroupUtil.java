package org.jetbrains.rsa;

import java.math.BigInteger;

/**
 * Stand-in for the outside GroupUtil that Checksum extends: it reads a dash-grouped licence
 * code as one number.
 *
 * <p>Radix 36 (digits, then letters in either case), groups joined in order, most significant
 * first, with no fixed group width. The decoder raises the result to a power modulo a hidden
 * modulus and wants a 12-byte block back, so the code must carry more than 96 bits: five groups
 * of five base-36 digits carry about 129. The modulus itself is hidden, so its width cannot be
 * checked further.
 */
public class GroupUtil
{
  private static final BigInteger RADIX = BigInteger.valueOf(36);

  /**
   * The number the groups spell.
   *
   * @throws NumberFormatException for an empty group or a character that is no base-36 digit
   */
  public static BigInteger decodeGroups(String code)
  {
    BigInteger value = BigInteger.ZERO;
    String[] groups = code.split("-", -1);
    for (int i = 0; i < groups.length; i++)
    {
      if (groups[i].isEmpty())
      {
        throw new NumberFormatException("empty group " + i + " in " + code);
      }
      for (int j = 0; j < groups[i].length(); j++)
      {
        int digit = Character.digit(groups[i].charAt(j), 36);
        if (digit < 0)
        {
          throw new NumberFormatException("not a base-36 digit in " + code);
        }
        value = value.multiply(RADIX).add(BigInteger.valueOf(digit));
      }
    }
    return value;
  }
}
