package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.lookup.ViaShape;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class EdgeRouterMarkerTest
{
  @Test
  void markerIsPaintedInsideItsBounds()
  {
    EditableGraph g = new EditableGraph();
    ViaShape s = g.createNode(new RouteSettings(10, 20, 30, 40));
    EdgeRouter r = new EdgeRouter(new GraphView(g, 1, null));
    assertEquals(new Rectangle2D.Double(10, 5, 30, 25), EdgeRouter.markerBounds(r, g, s, true));
    assertEquals(new Rectangle2D.Double(-5, 20, 25, 40), EdgeRouter.markerBounds(r, g, s, false));
    BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = img.createGraphics();
    EdgeRouter.paintMarker(r, g2, g, s, true);
    EdgeRouter.paintMarker(r, g2, g, s, false);
    assertNotEquals(0, img.getRGB(25, 15));
    assertNotEquals(0, img.getRGB(5, 40));
    assertEquals(0, img.getRGB(25, 30));
  }
}
