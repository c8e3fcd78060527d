/*
 * Deferred action that passes its stored shape to the processor's process method when performed,
 * always reporting true.
 */
package app.table;

import app.lookup.ViaShape;

final class CallbackTask implements DeferredAction
{
  private final ViaShape item;
  private final ShapeProcessor owner;

  CallbackTask(ShapeProcessor owner, ViaShape item)
  {
    this.owner = owner;
    this.item = item;
  }

  public boolean perform()
  {
    this.owner.process(this.item);
    return true;
  }
}
