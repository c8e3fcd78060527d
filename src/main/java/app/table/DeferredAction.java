package app.table;

/**
 * Work put off until later; perform runs it and reports whether it is done.
 */
interface DeferredAction
{
  boolean perform();
}
