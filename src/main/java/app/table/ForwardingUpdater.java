package app.table;

import app.lookup.EdgeCursor;
import app.lookup.Graph;
import app.lookup.NodeCursor;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.nested.Realizer;
import app.util.GraphMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph mapper that forwards the mapping calls to a delegate and copies the
 * nested state of group nodes.
 */
public class ForwardingUpdater implements GraphMapper
{
   //state variables
   private final GraphMapper delegate;
   private UpdatePass processor;

   //latest state.
   private Realizer sourceState;
   private Realizer targetState;
   private Map copiedValues;

   //nested copy recursion depth.
   private int nestingDepth;
   
   /**
    * Creates a new ForwardingUpdater that uses the specified delegate for the basic
    * graph copying tasks. The UpdatePass uses this as its GraphMapper.
    */
   public ForwardingUpdater(final GraphMapper delegate) {
      this.delegate = delegate;
      // Default pass; transferChanges replaces it with a new one on every call.
      processor = new UpdatePass(this);
   }

   public PadShape mapEdge(Graph target, ViaShape sourceNode, ViaShape targetNode, PadShape edge) {
      return delegate.mapEdge(target, sourceNode, targetNode, edge);
   }

   public ViaShape mapNode(Graph target, ViaShape sourceNode) {
      return delegate.mapNode(target, sourceNode);
   }

   /**
    * Transfers graph elements and their settings from the source to the target.
    * @param source
    * @param target
    */
   public void transferChanges(final EditableGraph source, final EditableGraph target) {
      // The new pass is installed before copying, so group nodes met during this copy are realized
      // with this same pass.
      final UpdatePass pass = new UpdatePass(this);
      setProcessor(pass);
      pass.copy(source, target);
   }

   /**
    * Returns the graph of the delegate.
    */
   public Graph getGraph() {
      return delegate.getGraph();
   }

   /**
    * Gets the configured update pass.
    */
   public UpdatePass getProcessor() {
      return processor;
   }

   /**
    * Sets the update pass to use.
    * @param processor The processor to set.
    */
   public void setProcessor(UpdatePass processor) {
      this.processor = processor;
   }

   //Graph mapper API here.
   public void finishMapping(final Graph source, final Graph target, final Map nodes, final Map edges) {
      delegate.finishMapping(source, target, nodes, edges);
      // Runs after the delegate has finished, so the node and edge maps are complete when group
      // contents are copied.
      transferMappedElements(source, nodes, edges);
      // Shared state is cleared only when the outermost mapping finishes; nested copies started
      // from realizeNode keep the outer realizers and node map.
      if (nestingDepth == 0) {
         targetState = null;
         sourceState = null;
         copiedValues = null;
      }
   }

   public void startMapping(final Graph source, final Graph target) {
      delegate.startMapping(source, target);
      // Nested passes reuse the outer state, so copiedValues keeps collecting nodes from every
      // nesting level until the outermost pass ends.
      if (nestingDepth == 0) {
         copiedValues = new HashMap();
         sourceState = findState(source);
         targetState = findState(target);

         if (sourceState != null && targetState == null && target instanceof EditableGraph) {
            //lazily create the realizer for the target.
            targetState = new Realizer(target);
            ((EditableGraph) target).setRealizer(targetState);
         }
      }
   }

   private void transferMappedElements(final Graph sourceGraph, final Map nodes, final Map edges) {
      // Nodes are recorded before the realizer check below, so copiedValues is filled on every
      // level, including nested ones.
      for (NodeCursor sni = sourceGraph.nodes(); sni.ok(); sni.next()) {
         final ViaShape sourceNode = sni.node();
         final ViaShape targetNode = (ViaShape) nodes.get(sourceNode);
         if (targetNode != null) {
            //remember the copied nodes.
            copiedValues.put(sourceNode, targetNode);
         }
      }
      if (sourceState == null || targetState == null || getProcessor() == null) {
         //either source or target graph does not have a realizer, or there
         //is no update pass. We won't do anything.
         return;
      }

      //we realize the nodes and handle the incident edges later on.
      final List sourceGroups = new ArrayList();
      int groupDegrees = 0;
      //iterate over all nodes to check for group nodes.
      for (NodeCursor sni = sourceGraph.nodes(); sni.ok(); sni.next()) {
         final ViaShape sourceNode = sni.node();
         final ViaShape targetNode = (ViaShape) nodes.get(sourceNode);
         if (targetNode != null) {
            // Only groups whose copy is not yet a group are realized; a target node that already
            // is a group keeps its inner graph as is.
            if (sourceState.isGroupNode(sourceNode)
                  && !targetState.isGroupNode(targetNode)) {
               sourceGroups.add(sourceNode);
               // Sums the group degrees; a total of zero means no copied group has incident edges,
               // so the edge pass is skipped.
               groupDegrees += sourceNode.degree();
               //copy properties of nested source graph to target.
               //first initialize the target state for this node.
               targetState.createInnerGraph(targetNode);
               // Raised around the nested copy so the startMapping and finishMapping calls it
               // triggers keep the shared state; the finally block keeps the count balanced if the
               // copy throws.
               nestingDepth++;
               try {
                  //then we do the work.
                  realizeNode(sourceNode, sourceState, targetNode, targetState);
               } finally {
                  //and finally we're done with it.
                  nestingDepth--;
               }
            }
         }
      }
      if (groupDegrees <= 0) {
         return;
      }
      //there are some subgraphs copied during this operation. Lets
      //copy the edges.
      for (int i = 0; i < sourceGroups.size(); i++) {
         final ViaShape sourceNode = (ViaShape) sourceGroups.get(i);
         for (EdgeCursor inc = sourceNode.edges(); inc.ok(); inc.next()) {
            final PadShape sourceEdge = inc.edge();
            final PadShape targetEdge = (PadShape) edges.get(sourceEdge);
            // Only inter edges that were copied are redirected, and only when both real end points
            // have copies recorded by the nested passes.
            if (targetEdge != null && sourceState.isInterEdge(sourceEdge)) {
               final ViaShape realSource = sourceState.getRealSource(sourceEdge);
               final ViaShape realTarget = sourceState.getRealTarget(sourceEdge);
               final ViaShape targetSource = (ViaShape) copiedValues.get(realSource);
               final ViaShape targetTarget = (ViaShape) copiedValues.get(realTarget);
               if (targetSource != null && targetTarget != null) {
                  updateEdge(sourceEdge, targetState, targetEdge, targetSource, targetTarget);
               }
            }
         }
      }
   }

   /**
    * Sets the real end points of the copied edge in the target state.
    * @param sourceEdge
    * @param targetState
    * @param targetEdge
    * @param targetSource
    * @param targetTarget
    */
   protected void updateEdge(final PadShape sourceEdge, final Realizer targetState,
                             final PadShape targetEdge,
                             final ViaShape targetSource, final ViaShape targetTarget) {
      targetState.setRealEndpoints(targetEdge, targetSource, targetTarget);
   }

   private Realizer findState(final Graph source) {
      Realizer sourceState = null;
      // An EditableGraph's own realizer takes precedence; other graphs fall back to
      // Realizer.forGraph. Returns null when neither yields one.
      if (source instanceof EditableGraph) {
         sourceState = ((EditableGraph) source).getRealizer();
      } else if (Realizer.forGraph(source) != null) {
         sourceState = Realizer.forGraph(source);
      }
      return sourceState;
   }

   /**
    * Realizes a sourceNode using the sourceState realizer in the targetNode of the targetState realizer.
    * This happens only when sourceNode is a group node, with the task of
    * copying the group node and its contents. The default implementation
    * calls {@link #getRealizeProcessor(ViaShape, Realizer, ViaShape, Realizer)} to get an
    * update pass to perform the realization.
    * @param sourceNode the node that needs to be realized.
    * @param sourceState the realizer for the sourceNode.
    * @param targetNode the copied node in the target graph.
    * @param targetState the realizer to copy the state into.
    * @see #getRealizeProcessor(ViaShape, Realizer, ViaShape, Realizer)
    */
   protected void realizeNode(final ViaShape sourceNode,
         final Realizer sourceState, final ViaShape targetNode,
         final Realizer targetState) {
      Graph targetGraph = targetState.getInnerGraph(targetNode);
      final UpdatePass proc = getRealizeProcessor(sourceNode, sourceState, targetNode, targetState);
      // A pass bound to another mapper gets a temporary SavedProcessor; the finally block restores
      // the original mapper even if the copy fails.
      if (proc.getMapper() != this) {
         final SavedProcessor sp 
            = new SavedProcessor(this, proc.getMapper());
         proc.setMapper(sp);
         try {
            proc.copy(sourceState
                  .getInnerGraph(sourceNode), targetGraph);
         } finally {
            proc.setMapper(sp.original);
         }
      } else {
         proc.copy(sourceState
               .getInnerGraph(sourceNode), targetGraph);
      }
   }

   /**
    * Gets the update pass that is to be used to realize a node.
    * The default implementation always returns the {@link #getProcessor()}
    * instance.
    * @param sourceNode
    * @param sourceState
    * @param targetNode
    * @param targetState
    * @return The update pass instance.
    */
   protected UpdatePass getRealizeProcessor(final ViaShape sourceNode,
         final Realizer sourceState, final ViaShape targetNode,
         final Realizer targetState) {
      // Not null when reached from transferMappedElements, which returns early when there is no
      // processor.
      return getProcessor();
   }
}
