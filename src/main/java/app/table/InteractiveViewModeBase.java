package app.table;

import app.lookup.ViaShape;

/**
 * A view mode that can wait for the user to click a node.
 */
public class InteractiveViewModeBase extends ViewModeBase
{
  private boolean waiting;
  private ViaShape clickedNode;

  /** The node of the click that ended the last waitForClick, or null when it hit none. */
  public ViaShape getClickedNode()
  {
    return clickedNode;
  }

  /**
   * Blocks until the next click reaches mouseClicked(x, y). Call it from a thread other than the
   * one that delivers the events, or it never returns. An interrupt ends the wait early.
   */
  public synchronized void waitForClick()
  {
    waiting = true;
    clickedNode = null;
    try
    {
      while(waiting)
        wait();
    }
    catch(InterruptedException e)
    {
      waiting = false;
      Thread.currentThread().interrupt();
    }
  }

  /** When a waitForClick is waiting, keeps the node hit and ends the wait. */
  public synchronized void mouseClicked(double x, double y)
  {
    if(waiting)
    {
      clickedNode = getHitInfo(x, y).getHitNode();
      waiting = false;
      notifyAll();
    }
  }
}
