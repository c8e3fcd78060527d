package app.util;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values attached to objects, such as the tag a graph element lends to its snap lines.
 */
public class Props
{
  private static final Map values = new WeakHashMap();

  private Props()
  {
  }

  /** Attaches the value to the key. */
  public static void put(Object key, Object value)
  {
    values.put(key, value);
  }

  /** The value attached to the key, else the default. */
  public static Object valueOr(Object key, Object dflt)
  {
    return values.containsKey(key) ? values.get(key) : dflt;
  }
}
