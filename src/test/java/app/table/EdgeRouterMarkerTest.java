/*
 * Paints an EdgeRouter's snap markers into a transparent image and checks which pixels are set.
 * The first run snaps a resize of node a onto the width shared by two other nodes, then a resize
 * too far from that width, then clear. Every painted pixel must fall inside getSnapMarkerBounds,
 * and when nothing is taken both the image and the bounds must be empty.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Coordinate;
import app.lookup.ViaShape;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EdgeRouterMarkerTest
{
  final EditableGraph g = new EditableGraph();
  final ViaShape a = g.createNode(new RouteSettings(10, 10, 50, 30));
  final EdgeRouter r = new EdgeRouter(new GraphView(g, 1, null));

  BufferedImage paint()
  {
    // A new ARGB image is all zero, so any non-zero pixel was drawn by paintSnapMarkers.
    BufferedImage img = new BufferedImage(200, 140, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = img.createGraphics();
    r.paintSnapMarkers(g2);
    g2.dispose();
    return img;
  }

  // counts the painted pixels whose corner point lies outside the closed box
  static int paintedOutside(BufferedImage img, Rectangle2D box)
  {
    int n = 0;
    for(int x = 0; x < img.getWidth(); x++)
      for(int y = 0; y < img.getHeight(); y++)
        if(img.getRGB(x, y) != 0 && box.outcode(x, y) != 0)
          n++;
    return n;
  }

  @Test
  void widthMatchMarksTheResizedAndTheMatchingShapes()
  {
    g.createNode(new RouteSettings(100, 50, 60, 20));
    g.createNode(new RouteSettings(20, 100, 60, 20));
    r.route(new Coordinate(60, 20), List.of(a), Map.of(a, new Rectangle2D.Double(10, 10, 50, 30))::get);
    // width 57 snaps to 60: markers 5 above the top edges 10, 50 and 100
    r.snapPoint(new Coordinate(67, 20), (byte) 7, false, false);
    BufferedImage img = paint();
    // Each probe is at the horizontal centre of one shape, 5 above its top: a at 10 + 50/2 = 35
    // over y 10, and the two others at 100 + 60/2 = 130 and 20 + 60/2 = 50.
    assertNotEquals(0, img.getRGB(35, 5));
    assertNotEquals(0, img.getRGB(130, 45));
    assertNotEquals(0, img.getRGB(50, 95));
    assertEquals(0, paintedOutside(img, r.getSnapMarkerBounds()));
    // width 70 is too far from 60: nothing taken, nothing painted
    r.snapPoint(new Coordinate(80, 20), (byte) 7, false, false);
    assertEquals(0, paintedOutside(paint(), new Rectangle2D.Double()));
    assertTrue(r.getSnapMarkerBounds().isEmpty());
    r.snapPoint(new Coordinate(67, 20), (byte) 7, false, false);
    // clear follows a snap that did take, so the empty checks after it show clear removes markers
    // that were there.
    r.clear();
    assertEquals(0, paintedOutside(paint(), new Rectangle2D.Double()));
    assertTrue(r.getSnapMarkerBounds().isEmpty());
  }
}
