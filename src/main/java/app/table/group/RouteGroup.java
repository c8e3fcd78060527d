package app.table.group;

import app.table.RouteSettings;

/**
 * The bounds of a group node, with the trees of groups laid out inside it.
 */
public class RouteGroup extends RouteSettings
{
  private final GroupSet groupSet = new GroupSet();

  public RouteGroup(double x, double y, double width, double height)
  {
    super(x, y, width, height);
  }

  public GroupSet getGroupSet()
  {
    return groupSet;
  }
}
