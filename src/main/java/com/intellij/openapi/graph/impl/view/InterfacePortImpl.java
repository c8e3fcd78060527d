/*
 * Adapts an InterfacePortBase to the InterfacePort interface by delegating every call to it. Node
 * realizers are turned into RouteSettings objects with GraphBase.unwrap, and the copy result is
 * turned back into a Port with GraphBase.wrap. Icons, coordinates, graphics and streams pass
 * through unchanged.
 */
package com.intellij.openapi.graph.impl.view;

import app.table.RouteSettings;
import app.table.InterfacePortBase;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.InterfacePort;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.Port;

import java.awt.Graphics2D;

import javax.swing.Icon;

public class InterfacePortImpl extends PortImpl implements InterfacePort {
    /**
     * The same object passed to the superclass constructor. It is kept with its specific type so
     * the icon, geometry, painting and serialization calls reach it directly.
     */
    private final InterfacePortBase delegate;

    public InterfacePortImpl(InterfacePortBase delegee) {
        super(delegee);
        this.delegate = delegee;
    }

    @Override
    public Port createCopy() {
        // The delegate makes the copy, and the result is wrapped as a Port so callers get an
        // interface object rather than a base one.
        return (Port) GraphBase.wrap(delegate.createCopy(), Port.class);
    }

    public void setIcon(Icon _icon) {
        delegate.setIcon(_icon);
    }

    public Icon getIcon() {
        return delegate.getIcon();
    }

    @Override
    public void calcUnionRect(java.awt.geom.Rectangle2D _rectangle2D_Out, NodeRealizer _nodeRealizer) {
        // The node realizer is unwrapped to RouteSettings before it reaches the delegate.
        // findIntersection and paint below make the same conversion.
        delegate.calcUnionRect(_rectangle2D_Out, (RouteSettings) GraphBase.unwrap(_nodeRealizer, RouteSettings.class));
    }

    @Override
    public boolean findIntersection(NodeRealizer _nodeRealizer, double _x, double _y, double _dx, double _dy, java.awt.geom.Point2D _point2D_In) {
        return delegate.findIntersection((RouteSettings) GraphBase.unwrap(_nodeRealizer, RouteSettings.class), _x, _y, _dx, _dy, _point2D_In);
    }

    @Override
    public void paint(Graphics2D _graphics2D, NodeRealizer _nodeRealizer) {
        delegate.paint(_graphics2D, (RouteSettings) GraphBase.unwrap(_nodeRealizer, RouteSettings.class));
    }

    @Override
    public boolean contains(double _x, double _y) {
        return delegate.contains(_x, _y);
    }

    @Override
    public void write(java.io.ObjectOutputStream _objectOutputStream) throws java.io.IOException {
        delegate.write(_objectOutputStream);
    }

    @Override
    public void read(java.io.ObjectInputStream _objectInputStream) throws java.io.IOException, ClassNotFoundException {
        delegate.read(_objectInputStream);
    }

    @Override
    public java.lang.String toString() {
        return delegate.toString();
    }
}
