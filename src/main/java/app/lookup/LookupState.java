package app.lookup;

/**
 * Global lookup state. While active is 0, the default, lookups run normally.
 */
public class LookupState
{
  public static int active;

  private LookupState()
  {
  }
}
