package app.table;

import app.lookup.NodeCursor;
import app.lookup.ViaShape;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

/**
 * Handles the mouse events of a Graph2DViewBase. The AWT handlers turn each event into world
 * coordinates and call the handler for its button, or its Shift variant while the modifier mask
 * is pressed; subclasses override those handlers, which do nothing here. A mode can hand the
 * events over to a child mode until the child gives them back.
 */
public class ViewModeBase implements MouseListener, MouseMotionListener
{
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private String name;
  private boolean editing;
  private boolean active;
  private boolean gridMode;
  private boolean grabFocus;
  private int modifierMask = InputEvent.SHIFT_DOWN_MASK;
  private Graph2DViewBase view;
  private ViewModeBase parent;
  private ViewModeBase child;
  private HitInfoBase lastHitInfo;
  private MouseEvent lastPress;
  private MouseEvent lastDrag;
  private MouseEvent lastMove;
  private MouseEvent lastRelease;
  private MouseEvent lastClick;

  /** Requests the focus for the view when grab focus is on, then calls the button's handler. */
  public void mousePressed(MouseEvent e)
  {
    lastPress = e;
    if(grabFocus && view != null)
      view.requestFocus();
    double x = translateX(e.getX());
    double y = translateY(e.getY());
    boolean shift = isModifierPressed(e);
    if(SwingUtilities.isLeftMouseButton(e))
    {
      if(shift)
        mouseShiftPressedLeft(x, y);
      else
        mousePressedLeft(x, y);
    }
    else if(SwingUtilities.isMiddleMouseButton(e))
    {
      if(shift)
        mouseShiftPressedMiddle(x, y);
      else
        mousePressedMiddle(x, y);
    }
    else if(SwingUtilities.isRightMouseButton(e))
    {
      if(shift)
        mouseShiftPressedRight(x, y);
      else
        mousePressedRight(x, y);
    }
  }

  /** Calls the button's handler, then mouseReleased(x, y) for any button. */
  public void mouseReleased(MouseEvent e)
  {
    lastRelease = e;
    double x = translateX(e.getX());
    double y = translateY(e.getY());
    boolean shift = isModifierPressed(e);
    if(SwingUtilities.isLeftMouseButton(e))
    {
      if(shift)
        mouseShiftReleasedLeft(x, y);
      else
        mouseReleasedLeft(x, y);
    }
    else if(SwingUtilities.isMiddleMouseButton(e))
    {
      if(shift)
        mouseShiftReleasedMiddle(x, y);
      else
        mouseReleasedMiddle(x, y);
    }
    else if(SwingUtilities.isRightMouseButton(e))
    {
      if(shift)
        mouseShiftReleasedRight(x, y);
      else
        mouseReleasedRight(x, y);
    }
    mouseReleased(x, y);
  }

  /** Calls the handler of the button held down; drags have no Shift variant. */
  public void mouseDragged(MouseEvent e)
  {
    lastDrag = e;
    double x = translateX(e.getX());
    double y = translateY(e.getY());
    if(SwingUtilities.isLeftMouseButton(e))
      mouseDraggedLeft(x, y);
    else if(SwingUtilities.isMiddleMouseButton(e))
      mouseDraggedMiddle(x, y);
    else if(SwingUtilities.isRightMouseButton(e))
      mouseDraggedRight(x, y);
  }

  public void mouseClicked(MouseEvent e)
  {
    lastClick = e;
    mouseClicked(translateX(e.getX()), translateY(e.getY()));
  }

  public void mouseMoved(MouseEvent e)
  {
    lastMove = e;
    mouseMoved(translateX(e.getX()), translateY(e.getY()));
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressedLeft(double x, double y)
  {
  }

  public void mousePressedMiddle(double x, double y)
  {
  }

  public void mousePressedRight(double x, double y)
  {
  }

  public void mouseShiftPressedLeft(double x, double y)
  {
  }

  public void mouseShiftPressedMiddle(double x, double y)
  {
  }

  public void mouseShiftPressedRight(double x, double y)
  {
  }

  public void mouseReleasedLeft(double x, double y)
  {
  }

  public void mouseReleasedMiddle(double x, double y)
  {
  }

  public void mouseReleasedRight(double x, double y)
  {
  }

  public void mouseShiftReleasedLeft(double x, double y)
  {
  }

  public void mouseShiftReleasedMiddle(double x, double y)
  {
  }

  public void mouseShiftReleasedRight(double x, double y)
  {
  }

  /** Called after the button's release handler, for every release. */
  public void mouseReleased(double x, double y)
  {
  }

  public void mouseDraggedLeft(double x, double y)
  {
  }

  public void mouseDraggedMiddle(double x, double y)
  {
  }

  public void mouseDraggedRight(double x, double y)
  {
  }

  public void mouseClicked(double x, double y)
  {
  }

  public void mouseMoved(double x, double y)
  {
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changes.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    changes.removePropertyChangeListener(propertyName, listener);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    changes.firePropertyChange(propertyName, oldValue, newValue);
  }

  public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
  {
    changes.firePropertyChange(propertyName, oldValue, newValue);
  }

  public void firePropertyChange(String propertyName, int oldValue, int newValue)
  {
    changes.firePropertyChange(propertyName, oldValue, newValue);
  }

  public boolean isEditing()
  {
    return editing;
  }

  /** Fires "editing" when the state changes. */
  public void setEditing(boolean editing)
  {
    boolean old = this.editing;
    this.editing = editing;
    firePropertyChange("editing", old, editing);
  }

  public void cancelEditing()
  {
    setEditing(false);
  }

  /** Sets the view whose events this mode gets once it is activated. */
  public void setActiveView(Graph2DViewBase view)
  {
    this.view = view;
  }

  /**
   * Starts or stops listening to the mouse events of the active view. Activating also calls
   * init. Fires "active" when the state changes.
   */
  public void activate(boolean active)
  {
    if(view != null)
    {
      view.removeMouseListener(this);
      view.removeMouseMotionListener(this);
      if(active)
      {
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
      }
    }
    boolean old = this.active;
    this.active = active;
    if(active)
      init();
    firePropertyChange("active", old, active);
  }

  public boolean isActive()
  {
    return active;
  }

  /** Forgets the last events and the last hit info. */
  public void init()
  {
    lastPress = null;
    lastDrag = null;
    lastMove = null;
    lastRelease = null;
    lastClick = null;
    lastHitInfo = null;
  }

  public void setGridMode(boolean gridMode)
  {
    this.gridMode = gridMode;
  }

  public boolean isGridMode()
  {
    return gridMode;
  }

  /** When on, each press requests the focus for the view. Off by default. */
  public void setGrabFocusEnabled(boolean enabled)
  {
    grabFocus = enabled;
  }

  public boolean isGrabFocusEnabled()
  {
    return grabFocus;
  }

  /** x on the nearest grid line when grid mode is on and the view has a grid, else x. */
  public double getGridX(double x)
  {
    return snap(x);
  }

  public double getGridY(double y)
  {
    return snap(y);
  }

  private double snap(double value)
  {
    double resolution = view == null ? 0 : view.getGridResolution();
    return gridMode && resolution > 0 ? Math.round(value / resolution) * resolution : value;
  }

  public void setChild(ViewModeBase child, MouseEvent pressEvent, MouseEvent dragEvent)
  {
    setChild(child, pressEvent, dragEvent, null);
  }

  /**
   * Hands the view over to the child: this mode is deactivated, the child activated on the same
   * view and given the events that are not null, in order.
   */
  public void setChild(ViewModeBase child, MouseEvent pressEvent, MouseEvent dragEvent, MouseEvent releaseEvent)
  {
    this.child = child;
    child.setParent(this);
    child.setActiveView(view);
    activate(false);
    child.activate(true);
    if(pressEvent != null)
      child.mousePressed(pressEvent);
    if(dragEvent != null)
      child.mouseDragged(dragEvent);
    if(releaseEvent != null)
      child.mouseReleased(releaseEvent);
  }

  /** Takes the view back from the child and activates this mode again. */
  public void deactivateChild(ViewModeBase child)
  {
    child.activate(false);
    this.child = null;
    activate(true);
  }

  /** Gives the view back to the parent, if there is one. */
  public void reactivateParent()
  {
    if(parent != null)
      parent.deactivateChild(this);
  }

  public void setParent(ViewModeBase parent)
  {
    this.parent = parent;
  }

  public ViewModeBase getParent()
  {
    return parent;
  }

  public ViewModeBase getChild()
  {
    return child;
  }

  /** The graph of the active view, or null without a view. */
  public EditableGraph getGraph2D()
  {
    return view == null ? null : view.getGraph2D();
  }

  /** The world x of a view x; without a view, the view x itself. */
  public double translateX(int x)
  {
    return view == null ? x : view.toWorldCoordX(x);
  }

  public double translateY(int y)
  {
    return view == null ? y : view.toWorldCoordY(y);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public HitInfoBase getHitInfo(MouseEvent e)
  {
    return getHitInfo(translateX(e.getX()), translateY(e.getY()));
  }

  /**
   * What lies at the world point: the last created node whose bounds hold it, or none. The
   * result is also kept as the last hit info.
   */
  public HitInfoBase getHitInfo(double x, double y)
  {
    ViaShape hit = null;
    EditableGraph graph = getGraph2D();
    if(graph != null)
    {
      for(NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next())
      {
        RouteSettings bounds = graph.getSettings(nodes.node());
        if(x >= bounds.getX() && x <= bounds.getX() + bounds.getWidth()
           && y >= bounds.getY() && y <= bounds.getY() + bounds.getHeight())
          hit = nodes.node();
      }
    }
    lastHitInfo = new HitInfoBase(x, y, hit);
    return lastHitInfo;
  }

  public HitInfoBase getLastHitInfo()
  {
    return lastHitInfo;
  }

  public void setLastHitInfo(HitInfoBase hitInfo)
  {
    lastHitInfo = hitInfo;
  }

  /** Whether a modifier of the mask is down in the event. */
  public boolean isModifierPressed(MouseEvent e)
  {
    return (e.getModifiersEx() & modifierMask) != 0;
  }

  public int getModifierMask()
  {
    return modifierMask;
  }

  /** Sets the modifiers (InputEvent ..._DOWN_MASK) that select the Shift handlers. */
  public void setModifierMask(int mask)
  {
    modifierMask = mask;
  }

  public MouseEvent getLastPressEvent()
  {
    return lastPress;
  }

  public MouseEvent getLastDragEvent()
  {
    return lastDrag;
  }

  public MouseEvent getLastMoveEvent()
  {
    return lastMove;
  }

  public MouseEvent getLastReleaseEvent()
  {
    return lastRelease;
  }

  public MouseEvent getLastClickEvent()
  {
    return lastClick;
  }
}
