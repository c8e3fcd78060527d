package com.intellij.openapi.graph.view;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * API type for a port, a place on a node where edges end.
 */
public interface Port
{
  Port createCopy();

  /** Grows the rectangle so it also holds the port on the given node. */
  void calcUnionRect(Rectangle2D rect, NodeRealizer node);

  /**
   * Finds where the segment from (x, y) to (x + dx, y + dy) first meets the port on the given
   * node, into result; false when it does not meet it.
   */
  boolean findIntersection(NodeRealizer node, double x, double y, double dx, double dy, Point2D result);

  void paint(Graphics2D g, NodeRealizer node);

  boolean contains(double x, double y);

  void write(ObjectOutputStream out) throws IOException;

  void read(ObjectInputStream in) throws IOException, ClassNotFoundException;
}
