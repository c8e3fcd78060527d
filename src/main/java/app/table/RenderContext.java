/*
 * Per-thread bundle of reusable geometry objects, scratch arrays and Swing components, with
 * current returning the calling thread's instance from contextHolder. Every field is final but
 * refers to a mutable object. Code on one thread that calls current therefore shares these objects
 * and sees whatever values the previous user on that thread left in them.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RenderContext
{
  public final AffineTransform transform;
  public final float[] matrix;
  public final JEditorPane editorPane;
  public final JLabel label;
  public final JPanel panel;
  public final Point2D.Double origin;
  public final Point2D.Double anchor;
  public final Point2D.Double point;
  public final Rectangle2D.Double bounds;
  public final Rectangle2D.Double frame;
  public final Line2D.Double line;
  public final Ellipse2D.Double ellipse;
  public final double[] coords;
  public final MeasureData measuresA;
  public final MeasureData measuresB;

  static final ThreadLocal contextHolder = new ContextThreadLocal();

  /** Returns the context of the calling thread. */
  public static RenderContext current()
  {
    // The cast is needed because the holder is a raw ThreadLocal.
    return (RenderContext) contextHolder.get();
  }

  RenderContext()
  {
    transform = new AffineTransform();
    matrix = new float[6];
    editorPane = new JEditorPane("text/html", "");
    label = new RenderLabel();
    panel = new JPanel();
    origin = new Point2D.Double();
    anchor = new Point2D.Double();
    point = new Point2D.Double();
    bounds = new Rectangle2D.Double();
    frame = new Rectangle2D.Double();
    line = new Line2D.Double();
    ellipse = new Ellipse2D.Double();
    coords = new double[2];
    measuresA = new MeasureData();
    measuresB = new MeasureData();
  }
}
