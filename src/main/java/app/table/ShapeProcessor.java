package app.table;

import app.lookup.ViaShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Processes shapes later: defer queues a CallbackTask for a shape, and flush performs the queued
 * tasks in order, each handing its shape back to process, which records it as processed.
 */
public class ShapeProcessor
{
  private final List pending = new ArrayList();
  private final List processed = new ArrayList();

  /** Queues the shape for the next flush. */
  public void defer(ViaShape shape)
  {
    pending.add(new CallbackTask(this, shape));
  }

  /** Performs and empties the queue. */
  public void flush()
  {
    for (int i = 0; i < pending.size(); i++)
    {
      ((DeferredAction) pending.get(i)).perform();
    }
    pending.clear();
  }

  /** Processes one shape: it joins the processed shapes. */
  public void process(ViaShape shape)
  {
    processed.add(shape);
  }

  /** A read-only view of the processed shapes, in the order they were processed. */
  public List getProcessed()
  {
    return Collections.unmodifiableList(processed);
  }
}
