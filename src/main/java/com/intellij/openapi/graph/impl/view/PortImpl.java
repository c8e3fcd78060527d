package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.PeerWrapper;
import com.intellij.openapi.graph.view.Port;

/**
 * Common part of the API ports: keeps the base port so it can be unwrapped. The port methods are
 * left to the subclasses.
 */
public abstract class PortImpl implements Port, PeerWrapper
{
  private final Object delegate;

  protected PortImpl(Object delegate)
  {
    this.delegate = delegate;
  }

  public Object _getPeer()
  {
    return delegate;
  }
}
