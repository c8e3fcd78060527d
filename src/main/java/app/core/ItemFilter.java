package app.core;

/**
 * Decides which items pass.
 */
public interface ItemFilter
{
  boolean allows(Object o);
}
