package com.intellij.license;

import java.math.BigInteger;

/**
 * Stand-in for the block cipher of the old licence format. It refuses every code: each step
 * throws LicenseException, so no record is ever filled from a code.
 */
class LicenseBlockCipher
{
  static byte[] decode(String code, LicenseRecord record, long key, BigInteger exponent,
      BigInteger modulus) throws LicenseException
  {
    throw new LicenseException();
  }

  static void verify(byte[] block, LicenseRecord record, long key, String customerName,
      int length) throws LicenseException
  {
    throw new LicenseException();
  }

  static void fill(char keyHigh, byte[] block, LicenseRecord record, char keyMid, int keyLow,
      String customerName, int customerId) throws LicenseException
  {
    throw new LicenseException();
  }
}
