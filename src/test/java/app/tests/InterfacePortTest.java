package app.tests;

import static org.junit.jupiter.api.Assertions.*;

import app.table.InterfacePortBase;
import app.table.RouteSettings;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.view.InterfacePortImpl;
import com.intellij.openapi.graph.view.InterfacePort;
import com.intellij.openapi.graph.view.NodeRealizer;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

class InterfacePortTest
{
  static final int RED = 0xffff0000;

  /** Its node's centre is (20, 10); its 4x6 red icon sits at (28, 7)-(32, 13). */
  RouteSettings node = new RouteSettings(0, 0, 40, 20);
  NodeRealizer realizer = (NodeRealizer) GraphBase.wrap(node, NodeRealizer.class);
  InterfacePortBase base = new InterfacePortBase(node, 10, 0);
  InterfacePortImpl port = new InterfacePortImpl(base);

  InterfacePortTest()
  {
    BufferedImage image = new BufferedImage(4, 6, BufferedImage.TYPE_INT_ARGB);
    for(int x = 0; x < 4; x++)
      for(int y = 0; y < 6; y++)
        image.setRGB(x, y, RED);
    port.setIcon(new ImageIcon(image));
  }

  @Test
  void geometryAndPaintingFollowTheIconOnTheNode()
  {
    assertTrue(port.contains(29, 8));
    assertFalse(port.contains(27, 8));
    Rectangle2D union = new Rectangle2D.Double(0, 0, 1, 1);
    port.calcUnionRect(union, realizer);
    assertEquals(new Rectangle2D.Double(0, 0, 32, 13), union);

    Point2D at = new Point2D.Double();
    assertTrue(port.findIntersection(realizer, 0, 10, 40, 0, at));
    assertEquals(new Point2D.Double(28, 10), at);
    assertTrue(port.findIntersection(realizer, 30, 10, 40, 0, at));
    assertEquals(new Point2D.Double(30, 10), at);
    assertFalse(port.findIntersection(realizer, 0, 0, 40, 0, at));
    assertFalse(port.findIntersection(realizer, 0, 10, 20, 0, at));

    BufferedImage canvas = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
    port.paint(canvas.createGraphics(), realizer);
    assertEquals(RED, canvas.getRGB(28, 7));
    assertEquals(RED, canvas.getRGB(31, 12));
    assertEquals(0, canvas.getRGB(27, 7));
  }

  @Test
  void copyAndSerializationKeepOffsetAndIcon() throws Exception
  {
    InterfacePort copy = (InterfacePort) port.createCopy();
    assertNotSame(base, GraphBase.unwrap(copy, InterfacePortBase.class));
    assertSame(port.getIcon(), copy.getIcon());
    assertTrue(copy.contains(29, 8));

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    port.write(out);
    out.close();
    InterfacePortImpl back = new InterfacePortImpl(new InterfacePortBase(node, 0, 0));
    back.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertTrue(back.contains(29, 8));
    assertFalse(back.contains(27, 8));
    assertEquals(base.toString(), port.toString());
  }
}
