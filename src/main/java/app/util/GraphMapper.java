package app.util;

import app.lookup.Graph;
import app.lookup.PadShape;
import app.lookup.ViaShape;

import java.util.Map;

/**
 * Makes the copies while one graph is copied into another: startMapping, then mapNode for each
 * node and mapEdge for each edge, then finishMapping with the maps from originals to copies.
 */
public interface GraphMapper
{
  void startMapping(Graph source, Graph target);

  /** Creates the copy of the node in the target graph and returns it. */
  ViaShape mapNode(Graph target, ViaShape node);

  /** Creates the copy of the edge between the copied end nodes and returns it. */
  PadShape mapEdge(Graph target, ViaShape source, ViaShape targetNode, PadShape edge);

  void finishMapping(Graph source, Graph target, Map nodes, Map edges);

  /** The graph the mapper copies into. */
  Graph getGraph();
}
