package com.intellij.ide;

/**
 * Stand-in for the outside class U, whose nested F the key holder and the uuid table use.
 */
public class U
{
  /** Stand-in slot type; N does nothing. */
  public static class F
  {
    public static void N(String[] values)
    {
    }
  }
}
