/*
 * API view mode whose constructor builds its base-side peer and whose mouse methods each pass
 * their arguments unchanged to the peer's matching underscore method. The mode and its peer point
 * at each other: the peer is handed this mode when it is built, and _getPeer hands the peer back,
 * so GraphBase.unwrap asked for the peer's type returns the peer. The one order to keep is in the
 * constructor, which must publish this mode in GraphBase._currentPeer before the peer is built and
 * clear it afterwards. Subclasses override the mouse methods and call super to keep the default
 * handling.
 */
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.PeerWrapper;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.view.InteractiveViewModePeerImpl;

import java.awt.event.MouseEvent;

/**
 * API view mode that a program creates and subclasses. Its base-side peer receives the mouse
 * events and forwards them here; each method below does the default handling by calling the
 * peer's underscore twin, which never forwards back.
 */
public class InteractiveViewMode implements ViewMode, PeerWrapper
{
  /**
   * The base-side half of an InteractiveViewMode: the underscore twins that run the default
   * handling of the forwarded events.
   */
  public interface InteractiveViewModePeer
  {
    void _mousePressedLeft(double x, double y);
    void _mouseReleasedLeft(double x, double y);
    void _mousePressed(MouseEvent event);
    void _mouseReleased(MouseEvent event);
    void _mouseClicked(MouseEvent event);
    void _mouseDragged(MouseEvent event);
    void _mouseMoved(MouseEvent event);
    void _mouseEntered(MouseEvent event);
    void _mouseExited(MouseEvent event);
    void _mouseShiftPressedLeft(double x, double y);
    void _mouseShiftPressedRight(double x, double y);
    void _mouseShiftPressedMiddle(double x, double y);
    void _mousePressedMiddle(double x, double y);
    void _mousePressedRight(double x, double y);
    void _mouseReleased(double x, double y);
    void _mouseShiftReleasedLeft(double x, double y);
    void _mouseShiftReleasedRight(double x, double y);
    void _mouseReleasedMiddle(double x, double y);
    void _mouseShiftReleasedMiddle(double x, double y);
    void _mouseReleasedRight(double x, double y);
    void _mouseDraggedLeft(double x, double y);
    void _mouseDraggedMiddle(double x, double y);
    void _mouseDraggedRight(double x, double y);
    void _mouseClicked(double x, double y);
    void _mouseMoved(double x, double y);
  }

  /**
   * Final and set only in the constructor, so every mouse method calls it without a null check; if
   * building the peer throws, the exception leaves the constructor and no mode exists.
   */
  private final InteractiveViewModePeer peer;

  /** Builds the peer, with this mode as GraphBase._currentPeer meanwhile. */
  public InteractiveViewMode()
  {
    // Must come before the peer is built, so that code run while building it can reach this mode
    // through the static field, which holds only the mode currently being built.
    GraphBase._currentPeer = this;
    try
    {
      peer = new InteractiveViewModePeerImpl(this);
    }
    finally
    {
      // In a finally block so the field is cleared even when the peer's constructor throws, and a
      // later peer cannot bind to a mode that was never finished.
      GraphBase._currentPeer = null;
    }
  }

  /** The base-side peer, an InteractiveViewModePeerImpl. */
  public Object _getPeer()
  {
    return peer;
  }

  /**
   * Each mouse method is a single call to the peer's underscore twin with the same arguments. An
   * override that calls super therefore still gets the default handling, and one that skips super
   * replaces it.
   */
  public void mousePressedLeft(double x, double y)
  {
    peer._mousePressedLeft(x, y);
  }

  public void mouseReleasedLeft(double x, double y)
  {
    peer._mouseReleasedLeft(x, y);
  }

  /**
   * The MouseEvent overloads take the raw AWT event; the double overloads take an x and y and are
   * split by button, by press, release or drag, and by whether shift is held.
   */
  public void mousePressed(MouseEvent event)
  {
    peer._mousePressed(event);
  }

  public void mouseReleased(MouseEvent event)
  {
    peer._mouseReleased(event);
  }

  public void mouseClicked(MouseEvent event)
  {
    peer._mouseClicked(event);
  }

  public void mouseDragged(MouseEvent event)
  {
    peer._mouseDragged(event);
  }

  public void mouseMoved(MouseEvent event)
  {
    peer._mouseMoved(event);
  }

  public void mouseEntered(MouseEvent event)
  {
    peer._mouseEntered(event);
  }

  public void mouseExited(MouseEvent event)
  {
    peer._mouseExited(event);
  }

  public void mouseShiftPressedLeft(double x, double y)
  {
    peer._mouseShiftPressedLeft(x, y);
  }

  public void mouseShiftPressedRight(double x, double y)
  {
    peer._mouseShiftPressedRight(x, y);
  }

  public void mouseShiftPressedMiddle(double x, double y)
  {
    peer._mouseShiftPressedMiddle(x, y);
  }

  public void mousePressedMiddle(double x, double y)
  {
    peer._mousePressedMiddle(x, y);
  }

  public void mousePressedRight(double x, double y)
  {
    peer._mousePressedRight(x, y);
  }

  /**
   * Overloads mouseReleased(MouseEvent); Java picks between them by argument type, so a call with
   * two doubles lands here.
   */
  public void mouseReleased(double x, double y)
  {
    peer._mouseReleased(x, y);
  }

  public void mouseShiftReleasedLeft(double x, double y)
  {
    peer._mouseShiftReleasedLeft(x, y);
  }

  public void mouseShiftReleasedRight(double x, double y)
  {
    peer._mouseShiftReleasedRight(x, y);
  }

  public void mouseReleasedMiddle(double x, double y)
  {
    peer._mouseReleasedMiddle(x, y);
  }

  public void mouseShiftReleasedMiddle(double x, double y)
  {
    peer._mouseShiftReleasedMiddle(x, y);
  }

  public void mouseReleasedRight(double x, double y)
  {
    peer._mouseReleasedRight(x, y);
  }

  public void mouseDraggedLeft(double x, double y)
  {
    peer._mouseDraggedLeft(x, y);
  }

  public void mouseDraggedMiddle(double x, double y)
  {
    peer._mouseDraggedMiddle(x, y);
  }

  public void mouseDraggedRight(double x, double y)
  {
    peer._mouseDraggedRight(x, y);
  }

  /**
   * Like mouseReleased and mouseMoved, this is a double overload beside a MouseEvent method of the
   * same name, and each goes to its own twin.
   */
  public void mouseClicked(double x, double y)
  {
    peer._mouseClicked(x, y);
  }

  public void mouseMoved(double x, double y)
  {
    peer._mouseMoved(x, y);
  }
}
