package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * A port drawn as an icon, centred at an offset from the centre of its node. Without an icon
 * it covers a single point.
 */
public class InterfacePortBase
{
  private final RouteSettings owner;
  private double offsetX;
  private double offsetY;
  private Icon icon;

  /** A port of the owner node, offset from its centre. */
  public InterfacePortBase(RouteSettings owner, double offsetX, double offsetY)
  {
    this.owner = owner;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  /** A port of the same node with the same offset and icon. */
  public InterfacePortBase createCopy()
  {
    InterfacePortBase copy = new InterfacePortBase(owner, offsetX, offsetY);
    copy.icon = icon;
    return copy;
  }

  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  public Icon getIcon()
  {
    return icon;
  }

  /** The bounds of the icon when the port sits on the given node. */
  private Rectangle2D bounds(RouteSettings node)
  {
    double width = icon == null ? 0 : icon.getIconWidth();
    double height = icon == null ? 0 : icon.getIconHeight();
    return new Rectangle2D.Double(node.getCenterX() + offsetX - width / 2,
                                  node.getCenterY() + offsetY - height / 2, width, height);
  }

  public void calcUnionRect(Rectangle2D rect, RouteSettings node)
  {
    rect.add(bounds(node));
  }

  /**
   * Finds the first point of the segment from (x, y) to (x + dx, y + dy) inside the icon bounds
   * (Liang-Barsky clipping) into result; false when the segment misses them.
   */
  public boolean findIntersection(RouteSettings node, double x, double y, double dx, double dy, Point2D result)
  {
    Rectangle2D b = bounds(node);
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {x - b.getMinX(), b.getMaxX() - x, y - b.getMinY(), b.getMaxY() - y};
    double enter = 0;
    double leave = 1;
    for(int i = 0; i < 4; i++)
    {
      if(p[i] == 0)
      {
        if(q[i] < 0)
          return false;
      }
      else if(p[i] < 0)
        enter = Math.max(enter, q[i] / p[i]);
      else
        leave = Math.min(leave, q[i] / p[i]);
    }
    if(enter > leave)
      return false;
    result.setLocation(x + enter * dx, y + enter * dy);
    return true;
  }

  public void paint(Graphics2D g, RouteSettings node)
  {
    if(icon != null)
    {
      Rectangle2D b = bounds(node);
      icon.paintIcon(null, g, (int) Math.round(b.getX()), (int) Math.round(b.getY()));
    }
  }

  /** Whether the point lies in the icon bounds on the owner node. */
  public boolean contains(double x, double y)
  {
    return bounds(owner).contains(x, y);
  }

  /** Writes the offset, then the icon when it is Serializable (else null). */
  public void write(ObjectOutputStream out) throws IOException
  {
    out.writeDouble(offsetX);
    out.writeDouble(offsetY);
    out.writeObject(icon instanceof Serializable ? icon : null);
  }

  public void read(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    offsetX = in.readDouble();
    offsetY = in.readDouble();
    icon = (Icon) in.readObject();
  }

  public String toString()
  {
    return "InterfacePort[offset=" + offsetX + "," + offsetY + ", icon=" + icon + "]";
  }
}
