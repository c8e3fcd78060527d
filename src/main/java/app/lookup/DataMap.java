package app.lookup;

/**
 * Data kept per key, such as the original rectangle of each shape.
 */
public interface DataMap
{
  Object get(Object key);
}
