package app.table;

/**
 * Stand-in for the key source the string-table classes call. It only mixes its arguments into
 * a deterministic non-negative long in a few steps (it never loops over its count argument); it
 * derives no real key and unlocks nothing, since the tables it would open are empty here.
 */
public final class Key
{
  private final long state;

  private Key(long state)
  {
    this.state = state;
  }

  /** A key mixed from the two seeds; the third argument is ignored. */
  public static Key combine(long seed, long salt, Object ignored)
  {
    return new Key(mix(mix(seed) ^ salt));
  }

  /** The same mix as {@link #combine}, under the name the uuid table calls. */
  public static Key derive(long seed, long salt, Object ignored)
  {
    return combine(seed, salt, ignored);
  }

  /** Mixes the count into this key; the result is never negative. */
  public long advance(long count)
  {
    return mix(state ^ count) & Long.MAX_VALUE;
  }

  /** The same as {@link #advance}, under the name the uuid table calls. */
  public long apply(long count)
  {
    return advance(count);
  }

  private static long mix(long z)
  {
    z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
    z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
    return z ^ (z >>> 31);
  }
}
