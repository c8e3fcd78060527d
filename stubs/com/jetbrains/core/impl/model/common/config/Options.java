package com.jetbrains.core.impl.model.common.config;

/**
 * Stand-in for the outside options store that SecureKeyHolder reads. Every option is off:
 * there, a true answer would return before the modulus comparison, so false skips no check.
 */
public class Options
{
  public static boolean isEnabled(long key, String name)
  {
    return false;
  }
}
