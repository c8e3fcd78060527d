package app.lookup;

/**
 * Looks up the bounds an object had before a drag started.
 */
public interface BoundsLookup
{
  /** The bounds stored for the key, or null. */
  Object get(Object key);
}
