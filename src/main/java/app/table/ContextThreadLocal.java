package app.table;

/**
 * Holds one RenderContext per thread, created on the thread's first get.
 */
class ContextThreadLocal extends ThreadLocal
{
  protected Object initialValue()
  {
    return new RenderContext();
  }
}
