/*
 * Checks that a CallbackTask hands its shape to the processor at once while a deferred shape waits
 * for flush, and that RenderContext.current returns one context per thread.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.lookup.Graph;
import app.lookup.ViaShape;
import java.util.List;
import org.junit.jupiter.api.Test;

class RenderAndCallbackTest
{
  @Test
  void callbackTaskHandsShapeToProcessorWhenFlushed()
  {
    ShapeProcessor p = new ShapeProcessor();
    Graph g = new Graph();
    ViaShape a = g.createNode(), b = g.createNode();
    assertTrue(new CallbackTask(p, a).perform());
    p.defer(b);
    assertEquals(List.of(a), p.getProcessed());
    p.flush();
    // The second flush adds nothing, so b shows up only once.
    p.flush();
    assertEquals(List.of(a, b), p.getProcessed());
  }

  @Test
  void currentGivesOneContextPerThread() throws Exception
  {
    RenderContext mine = RenderContext.current();
    assertSame(mine, RenderContext.current());
    RenderContext[] other = new RenderContext[2];
    Thread t = new Thread(() ->
    {
      other[0] = RenderContext.current();
      other[1] = RenderContext.current();
    });
    t.start();
    // join makes the other thread's writes to the array visible before the asserts read them.
    t.join();
    assertSame(other[0], other[1]);
    assertNotSame(mine, other[0]);
  }
}
