package app.table.group;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The top-level vertical and horizontal groups of a group node. Both collections are live.
 */
public class GroupSet
{
  private final Collection verticalGroups = new ArrayList();
  private final Collection horizontalGroups = new ArrayList();

  public Collection getVerticalGroups()
  {
    return verticalGroups;
  }

  public Collection getHorizontalGroups()
  {
    return horizontalGroups;
  }
}
