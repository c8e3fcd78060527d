package app.tests;

import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import app.lookup.ViaShape;
import app.table.EditableGraph;
import app.table.Graph2DViewBase;
import app.table.HitInfoBase;
import app.table.RouteSettings;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.view.InteractiveViewModePeerImpl;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.InteractiveViewMode;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ViewModePeerTest
{
  /** Logs the forwarded calls; the logged ones with a super call keep the default handling. */
  static class Logging extends InteractiveViewMode
  {
    List log = new ArrayList();
    InteractiveViewModePeerImpl p = (InteractiveViewModePeerImpl) _getPeer();

    public void mousePressed(MouseEvent e)
    {
      log.add("pressed");
      super.mousePressed(e);
    }
    public void mousePressedLeft(double x, double y)
    {
      log.add("pL " + x + " " + y);
    }
    public void mouseShiftPressedRight(double x, double y)
    {
      log.add("sPR");
    }
    public void mouseDraggedMiddle(double x, double y)
    {
      log.add("dM");
    }
    public void mouseReleasedRight(double x, double y)
    {
      log.add("rR");
    }
    public void mouseReleased(double x, double y)
    {
      log.add("r");
    }
    public void mouseClicked(double x, double y)
    {
      log.add("c");
      super.mouseClicked(x, y);
    }
    public void mouseMoved(double x, double y)
    {
      log.add("m");
    }
    public void mouseEntered(MouseEvent e)
    {
      log.add("in");
    }
    public void mouseExited(MouseEvent e)
    {
      log.add("out");
    }
  }

  EditableGraph graph = new EditableGraph();
  ViaShape node = graph.createNode(new RouteSettings(0, 0, 20, 20));
  Graph2DViewBase view = new Graph2DViewBase(graph);

  /** A mode on the view, which shows world (10, 20) at its corner at zoom 2. */
  Logging mode(boolean active)
  {
    view.setZoom(2);
    view.setViewPoint(10, 20);
    Logging mode = new Logging();
    mode.p._setActiveView((Graph2DView) GraphBase.wrap(view, Graph2DView.class));
    mode.p._activate(active);
    return mode;
  }

  MouseEvent ev(int id, int x, int y, int modifiers, int button)
  {
    return new MouseEvent(view, id, 0, modifiers, x, y, 1, false, button);
  }

  @Test
  void viewEventsReachTheApiHandlersByButtonAndModifier()
  {
    Logging mode = mode(true);
    MouseEvent press = ev(MOUSE_PRESSED, 100, 50, BUTTON1_DOWN_MASK, BUTTON1);
    view.dispatchEvent(press);
    assertSame(press, mode.p._getLastPressEvent());
    view.dispatchEvent(ev(MOUSE_PRESSED, 0, 0, SHIFT_DOWN_MASK | BUTTON3_DOWN_MASK, BUTTON3));
    view.dispatchEvent(ev(MOUSE_DRAGGED, 0, 0, BUTTON2_DOWN_MASK, NOBUTTON));
    view.dispatchEvent(ev(MOUSE_RELEASED, 0, 0, 0, BUTTON3));
    view.dispatchEvent(ev(MOUSE_CLICKED, 0, 0, 0, BUTTON1));
    view.dispatchEvent(ev(MOUSE_MOVED, 0, 0, 0, NOBUTTON));
    view.dispatchEvent(ev(MOUSE_ENTERED, 0, 0, 0, NOBUTTON));
    view.dispatchEvent(ev(MOUSE_EXITED, 0, 0, 0, NOBUTTON));
    assertEquals(List.of("pressed", "pL 60.0 45.0", "pressed", "sPR", "dM", "rR", "r", "c", "m", "in", "out"), mode.log);

    mode.log.clear();
    mode.p._setModifierMask(CTRL_DOWN_MASK);
    view.dispatchEvent(ev(MOUSE_PRESSED, 0, 0, CTRL_DOWN_MASK, BUTTON3));
    view.dispatchEvent(ev(MOUSE_PRESSED, 0, 0, SHIFT_DOWN_MASK, BUTTON3));
    mode.p._activate(false);
    view.dispatchEvent(press);
    assertEquals(List.of("pressed", "sPR", "pressed"), mode.log);
  }

  @Test
  void aPeerBuiltWithoutItsModeBindsToTheCurrentPeerOnItsFirstEvent()
  {
    Logging mode = new Logging();
    InteractiveViewModePeerImpl peer = new InteractiveViewModePeerImpl(null);
    GraphBase._currentPeer = mode;
    peer.mouseMoved(1, 2);
    GraphBase._currentPeer = null;
    peer.mouseExited(null);
    assertEquals(List.of("m", "out"), mode.log);
    assertSame(mode, peer._getPeer());
    assertThrows(NullPointerException.class, () -> new InteractiveViewModePeerImpl(null).mouseMoved(1, 2));
  }

  @Test
  void gridEditingAndActivationState()
  {
    Logging mode = mode(false);
    List changes = new ArrayList();
    mode.p._addPropertyChangeListener(e -> changes.add(e.getPropertyName() + "=" + e.getNewValue()));
    view.setGridResolution(10);
    assertEquals(13, mode.p._getGridX(13));
    mode.p._setGridMode(true);
    assertEquals(10, mode.p._getGridX(13));
    assertEquals(20, mode.p._getGridY(16));
    assertEquals(60, mode.p._translateX(100));
    mode.p._setEditing(true);
    mode.p._cancelEditing();
    mode.p._cancelEditing();
    mode.p._activate(true);
    assertEquals(List.of("editing=true", "editing=false", "active=true"), changes);
  }

  @Test
  void aChildTakesOverTheViewWithTheReplayedEventsUntilItReactivatesItsParent()
  {
    Logging parent = mode(true);
    Logging child = new Logging();
    parent.p._setChild(child, ev(MOUSE_PRESSED, 100, 50, 0, BUTTON1),
                       ev(MOUSE_DRAGGED, 0, 0, BUTTON2_DOWN_MASK, NOBUTTON), ev(MOUSE_RELEASED, 0, 0, 0, BUTTON1));
    view.dispatchEvent(ev(MOUSE_MOVED, 0, 0, 0, NOBUTTON));
    assertEquals(List.of("pressed", "pL 60.0 45.0", "dM", "r", "m"), child.log);
    assertEquals(List.of(), parent.log);
    assertSame(parent, child.p._getParent());
    assertSame(child, parent.p._getChild());
    assertFalse(parent.p._isActive());

    child.p._reactivateParent();
    view.dispatchEvent(ev(MOUSE_MOVED, 0, 0, 0, NOBUTTON));
    assertEquals(List.of("m"), parent.log);
    assertFalse(child.p._isActive());
    assertNull(parent.p._getChild());
  }

  @Test
  void hitInfoGraphAndClickedNodeComeBackAsApiObjects() throws Exception
  {
    Logging mode = mode(true);
    MouseEvent click = ev(MOUSE_CLICKED, 10, -30, 0, BUTTON1);
    HitInfo hit = mode.p._getHitInfo(click);
    assertSame(node, ((HitInfoBase) GraphBase.unwrap(hit, HitInfoBase.class)).getHitNode());
    assertNull(((HitInfoBase) GraphBase.unwrap(mode.p._getHitInfo(21, 5), HitInfoBase.class)).getHitNode());
    mode.p._setLastHitInfo(hit);
    assertEquals(hit, mode.p._getLastHitInfo());
    assertSame(graph, GraphBase.unwrap(mode.p._getGraph2D(), EditableGraph.class));

    Thread waiter = new Thread(mode.p::_waitForClick);
    waiter.start();
    while(waiter.getState() != Thread.State.WAITING)
      Thread.onSpinWait();
    view.dispatchEvent(click);
    waiter.join(5000);
    assertFalse(waiter.isAlive());
    assertSame(node, GraphBase.unwrap(mode.p._getClickedNode(), ViaShape.class));
  }
}
