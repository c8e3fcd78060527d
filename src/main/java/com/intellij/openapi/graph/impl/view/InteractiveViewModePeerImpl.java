/*
 * Lets an InteractiveViewMode peer intercept the mouse callbacks of an inherited interactive view
 * mode while the inherited behaviour stays reachable. Each overridden callback, whether it takes a
 * MouseEvent or a pair of coordinates, forwards to the stored peer. When the constructor got null,
 * the callback first fills that field from GraphBase._currentPeer. The underscore-prefixed methods
 * call the superclass directly, so they run the base implementation instead of looping back to the
 * peer. Arguments and results that cross between the interface types and the base types go through
 * GraphBase.unwrap and GraphBase.wrap.
 */
package com.intellij.openapi.graph.impl.view;

import app.table.HitInfoBase;
import app.table.InteractiveViewModeBase;
import app.table.ViewModeBase;
import app.table.Graph2DViewBase;

import com.intellij.openapi.graph.PeerWrapper;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.HitInfo;
import com.intellij.openapi.graph.view.InteractiveViewMode;
import com.intellij.openapi.graph.view.ViewMode;

import java.beans.PropertyChangeListener;

public class InteractiveViewModePeerImpl extends InteractiveViewModeBase implements InteractiveViewMode.InteractiveViewModePeer, PeerWrapper {

    /**
     * Every overridden mouse callback forwards to this object, and _getPeer returns it. It can
     * start as null. The callbacks only fill it while it is null, so once set it is never
     * replaced.
     */
    private InteractiveViewMode peer;

    /**
     * Returns the field as stored. It is still null if the constructor got null and no forwarding
     * callback has run yet, because only those callbacks fill it.
     */
    @Override
    public Object _getPeer() {
        return peer;
    }

    /**
     * The peer may be null here. In that case the forwarding callbacks take GraphBase._currentPeer
     * the first time one of them runs.
     */
    public InteractiveViewModePeerImpl(InteractiveViewMode peer) {
        this.peer = peer;
    }

    /**
     * Every overridden callback uses this pattern: read the static GraphBase._currentPeer only
     * when no peer is stored yet, then delegate. If that static value is null at that moment, the
     * call throws NullPointerException. If it is not an InteractiveViewMode, the cast throws
     * ClassCastException.
     */
    @Override
    public void mousePressedLeft(double x, double y) {
        if (this.peer == null) {
            // The value is stored in the field, so later callbacks keep this peer even if
            // GraphBase._currentPeer changes afterwards.
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mousePressedLeft(x, y);
    }

    /**
     * Route to the inherited handling. It must use super, because calling mousePressedLeft on this
     * object would forward to the peer again instead of running the base code.
     */
    public void _mousePressedLeft(double x, double y) {
        super.mousePressedLeft(x, y);
    }

    @Override
    public void mouseReleasedLeft(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseReleasedLeft(x, y);
    }

    public void _mouseReleasedLeft(double x, double y) {
        super.mouseReleasedLeft(x, y);
    }

    /**
     * The superclass returns the clicked node as a base-layer object, and GraphBase.wrap turns it
     * into the Node interface type that callers of the peer API work with.
     */
    public Node _getClickedNode() {
        return (Node) GraphBase.wrap(super.getClickedNode(), Node.class);
    }

    public void _waitForClick() {
        super.waitForClick();
    }

    public void _addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
    }

    public void _addPropertyChangeListener(java.lang.String propertyName, PropertyChangeListener listener) {
        super.addPropertyChangeListener(propertyName, listener);
    }

    public void _removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
    }

    public void _removePropertyChangeListener(java.lang.String propertyName, PropertyChangeListener listener) {
        super.removePropertyChangeListener(propertyName, listener);
    }

    public void _firePropertyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void _firePropertyChange(java.lang.String propertyName, boolean oldValue, boolean newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void _firePropertyChange(java.lang.String propertyName, int oldValue, int newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    public boolean _isEditing() {
        return super.isEditing();
    }

    public void _setEditing(boolean editing) {
        super.setEditing(editing);
    }

    public void _cancelEditing() {
        super.cancelEditing();
    }

    /**
     * The incoming view is an interface type. GraphBase.unwrap recovers the Graph2DViewBase the
     * superclass works with, and the cast throws ClassCastException if unwrap returns anything
     * else.
     */
    public void _setActiveView(Graph2DView view) {
        super.setActiveView((Graph2DViewBase) GraphBase.unwrap(view, Graph2DViewBase.class));
    }

    public void _activate(boolean active) {
        super.activate(active);
    }

    public boolean _isActive() {
        return super.isActive();
    }

    public void _setGridMode(boolean gridMode) {
        super.setGridMode(gridMode);
    }

    public boolean _isGridMode() {
        return super.isGridMode();
    }

    public void _setGrabFocusEnabled(boolean enabled) {
        super.setGrabFocusEnabled(enabled);
    }

    public boolean _isGrabFocusEnabled() {
        return super.isGrabFocusEnabled();
    }

    /**
     * The child mode is unwrapped to ViewModeBase while the mouse events pass through unchanged.
     * This overload has no release event; the next one adds it.
     */
    public void _setChild(ViewMode child, java.awt.event.MouseEvent pressEvent, java.awt.event.MouseEvent dragEvent) {
        super.setChild((ViewModeBase) GraphBase.unwrap(child, ViewModeBase.class), pressEvent, dragEvent);
    }

    public void _setChild(ViewMode child, java.awt.event.MouseEvent pressEvent, java.awt.event.MouseEvent dragEvent, java.awt.event.MouseEvent releaseEvent) {
        super.setChild((ViewModeBase) GraphBase.unwrap(child, ViewModeBase.class), pressEvent, dragEvent, releaseEvent);
    }

    public void _deactivateChild(ViewMode child) {
        super.deactivateChild((ViewModeBase) GraphBase.unwrap(child, ViewModeBase.class));
    }

    public void _init() {
        super.init();
    }

    public void _reactivateParent() {
        super.reactivateParent();
    }

    public void _setParent(ViewMode parent) {
        super.setParent((ViewModeBase) GraphBase.unwrap(parent, ViewModeBase.class));
    }

    /**
     * The superclass holds parent and child as base objects, so this getter and _getChild wrap
     * them back into ViewMode.
     */
    public ViewMode _getParent() {
        return (ViewMode) GraphBase.wrap(super.getParent(), ViewMode.class);
    }

    public ViewMode _getChild() {
        return (ViewMode) GraphBase.wrap(super.getChild(), ViewMode.class);
    }

    /**
     * Same lazy fill and forward as the coordinate callbacks, here for raw AWT events. The
     * matching _mousePressed is the way to reach the superclass handling of the event.
     */
    @Override
    public void mousePressed(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mousePressed(event);
    }

    public void _mousePressed(java.awt.event.MouseEvent event) {
        super.mousePressed(event);
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseReleased(event);
    }

    public void _mouseReleased(java.awt.event.MouseEvent event) {
        super.mouseReleased(event);
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseClicked(event);
    }

    public void _mouseClicked(java.awt.event.MouseEvent event) {
        super.mouseClicked(event);
    }

    @Override
    public void mouseDragged(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseDragged(event);
    }

    public void _mouseDragged(java.awt.event.MouseEvent event) {
        super.mouseDragged(event);
    }

    @Override
    public void mouseMoved(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseMoved(event);
    }

    public void _mouseMoved(java.awt.event.MouseEvent event) {
        super.mouseMoved(event);
    }

    @Override
    public void mouseEntered(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseEntered(event);
    }

    public void _mouseEntered(java.awt.event.MouseEvent event) {
        super.mouseEntered(event);
    }

    @Override
    public void mouseExited(java.awt.event.MouseEvent event) {
        if (peer == null) {
            peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        peer.mouseExited(event);
    }

    public void _mouseExited(java.awt.event.MouseEvent event) {
        super.mouseExited(event);
    }

    /**
     * Plain pass-through to the superclass grid mapping. No wrapping is needed because only
     * doubles cross the boundary.
     */
    public double _getGridX(double x) {
        return super.getGridX(x);
    }

    public double _getGridY(double y) {
        return super.getGridY(y);
    }

    public Graph2D _getGraph2D() {
        return (Graph2D) GraphBase.wrap(super.getGraph2D(), Graph2D.class);
    }

    public double _translateX(int x) {
        return super.translateX(x);
    }

    public double _translateY(int y) {
        return super.translateY(y);
    }

    public void _setName(java.lang.String name) {
        super.setName(name);
    }

    public java.lang.String _getName() {
        return super.getName();
    }

    /**
     * Both hit-info lookups and _getLastHitInfo wrap the base result into the HitInfo interface.
     * _setLastHitInfo does the reverse with GraphBase.unwrap.
     */
    public HitInfo _getHitInfo(java.awt.event.MouseEvent event) {
        return (HitInfo) GraphBase.wrap(super.getHitInfo(event), HitInfo.class);
    }

    public HitInfo _getHitInfo(double x, double y) {
        return (HitInfo) GraphBase.wrap(super.getHitInfo(x, y), HitInfo.class);
    }

    public HitInfo _getLastHitInfo() {
        return (HitInfo) GraphBase.wrap(super.getLastHitInfo(), HitInfo.class);
    }

    public void _setLastHitInfo(HitInfo hitInfo) {
        super.setLastHitInfo((HitInfoBase) GraphBase.unwrap(hitInfo, HitInfoBase.class));
    }

    /**
     * The shift, middle and right variants below follow the same lazy fill and forward step. Each
     * is paired with an underscore method that runs the inherited handler.
     */
    @Override
    public void mouseShiftPressedLeft(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftPressedLeft(x, y);
    }

    public void _mouseShiftPressedLeft(double x, double y) {
        super.mouseShiftPressedLeft(x, y);
    }

    @Override
    public void mouseShiftPressedRight(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftPressedRight(x, y);
    }

    public void _mouseShiftPressedRight(double x, double y) {
        super.mouseShiftPressedRight(x, y);
    }

    @Override
    public void mouseShiftPressedMiddle(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftPressedMiddle(x, y);
    }

    public void _mouseShiftPressedMiddle(double x, double y) {
        super.mouseShiftPressedMiddle(x, y);
    }

    @Override
    public void mousePressedMiddle(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mousePressedMiddle(x, y);
    }

    public void _mousePressedMiddle(double x, double y) {
        super.mousePressedMiddle(x, y);
    }

    @Override
    public void mousePressedRight(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mousePressedRight(x, y);
    }

    public void _mousePressedRight(double x, double y) {
        super.mousePressedRight(x, y);
    }

    /**
     * This coordinate-based release is separate from the mouseReleased(MouseEvent) overload above.
     * Each forwards to the peer method with its own signature.
     */
    @Override
    public void mouseReleased(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseReleased(x, y);
    }

    public void _mouseReleased(double x, double y) {
        super.mouseReleased(x, y);
    }

    @Override
    public void mouseShiftReleasedLeft(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftReleasedLeft(x, y);
    }

    public void _mouseShiftReleasedLeft(double x, double y) {
        super.mouseShiftReleasedLeft(x, y);
    }

    @Override
    public void mouseShiftReleasedRight(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftReleasedRight(x, y);
    }

    public void _mouseShiftReleasedRight(double x, double y) {
        super.mouseShiftReleasedRight(x, y);
    }

    @Override
    public void mouseReleasedMiddle(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseReleasedMiddle(x, y);
    }

    public void _mouseReleasedMiddle(double x, double y) {
        super.mouseReleasedMiddle(x, y);
    }

    @Override
    public void mouseShiftReleasedMiddle(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseShiftReleasedMiddle(x, y);
    }

    public void _mouseShiftReleasedMiddle(double x, double y) {
        super.mouseShiftReleasedMiddle(x, y);
    }

    @Override
    public void mouseReleasedRight(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseReleasedRight(x, y);
    }

    public void _mouseReleasedRight(double x, double y) {
        super.mouseReleasedRight(x, y);
    }

    @Override
    public void mouseDraggedLeft(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseDraggedLeft(x, y);
    }

    public void _mouseDraggedLeft(double x, double y) {
        super.mouseDraggedLeft(x, y);
    }

    @Override
    public void mouseDraggedMiddle(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseDraggedMiddle(x, y);
    }

    public void _mouseDraggedMiddle(double x, double y) {
        super.mouseDraggedMiddle(x, y);
    }

    @Override
    public void mouseDraggedRight(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseDraggedRight(x, y);
    }

    public void _mouseDraggedRight(double x, double y) {
        super.mouseDraggedRight(x, y);
    }

    @Override
    public void mouseClicked(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseClicked(x, y);
    }

    public void _mouseClicked(double x, double y) {
        super.mouseClicked(x, y);
    }

    @Override
    public void mouseMoved(double x, double y) {
        if (this.peer == null) {
            this.peer = (InteractiveViewMode) GraphBase._currentPeer;
        }
        this.peer.mouseMoved(x, y);
    }

    public void _mouseMoved(double x, double y) {
        super.mouseMoved(x, y);
    }

    /**
     * Modifier checks and the mask accessors are not forwarded to the peer; they read and write
     * superclass state directly.
     */
    public boolean _isModifierPressed(java.awt.event.MouseEvent event) {
        return super.isModifierPressed(event);
    }

    public int _getModifierMask() {
        return super.getModifierMask();
    }

    public void _setModifierMask(int mask) {
        super.setModifierMask(mask);
    }

    /**
     * The last press, drag, move, release and click events are returned as the superclass holds
     * them, with no wrapping, because MouseEvent is an AWT type that both layers use.
     */
    public java.awt.event.MouseEvent _getLastPressEvent() {
        return super.getLastPressEvent();
    }

    public java.awt.event.MouseEvent _getLastDragEvent() {
        return super.getLastDragEvent();
    }

    public java.awt.event.MouseEvent _getLastMoveEvent() {
        return super.getLastMoveEvent();
    }

    public java.awt.event.MouseEvent _getLastReleaseEvent() {
        return super.getLastReleaseEvent();
    }

    public java.awt.event.MouseEvent _getLastClickEvent() {
        return super.getLastClickEvent();
    }
}
