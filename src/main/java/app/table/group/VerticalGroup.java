package app.table.group;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A vertical group: its bounds and its child vertical groups (a live collection).
 */
public class VerticalGroup
{
  private final Rectangle2D bounds;
  private final Collection children = new ArrayList();

  public VerticalGroup(Rectangle2D bounds)
  {
    this.bounds = bounds;
  }

  public Rectangle2D getBounds()
  {
    return bounds;
  }

  public Collection getChildren()
  {
    return children;
  }
}
