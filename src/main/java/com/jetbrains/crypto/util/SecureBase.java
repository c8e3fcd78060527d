package com.jetbrains.crypto.util;

/**
 * Stand-in base of SecureKeyHolder. getMarkers returns null: SecureKeyHolder runs its signature
 * and value checks only while the markers are null and skips them all otherwise, so null keeps
 * every check in force.
 */
public class SecureBase
{
  protected SecureBase(boolean signed)
  {
  }

  public static int[] getMarkers()
  {
    return null;
  }
}
