package app.table;

import app.geom.Point2;

/**
 * A path end at a bend (inner component) of a route.
 */
public class ComponentEnd extends SegmentEnd
{
  private final ComponentPad component;

  public ComponentEnd(ComponentPad component, Point2 point, byte side)
  {
    super(point, side);
    this.component = component;
  }

  public ComponentPad getComponent()
  {
    return component;
  }
}
