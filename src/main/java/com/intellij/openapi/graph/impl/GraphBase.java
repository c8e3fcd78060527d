package com.intellij.openapi.graph.impl;

import app.table.InterfacePortBase;

import com.intellij.openapi.graph.PeerWrapper;
import com.intellij.openapi.graph.impl.view.InterfacePortImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Moves objects between the base side (app.table) and the API side: wrap gives the API object
 * for a base object, unwrap the base object for an API object.
 */
public class GraphBase
{
  /**
   * The API object whose peer is being built. A peer built without its API object binds to this
   * on its first forwarded call.
   */
  public static Object _currentPeer;

  /**
   * The API object of the given type for the base object. A base object that already is of the
   * type, or whose peer is, gives that object; an InterfacePortBase gives a new InterfacePortImpl;
   * anything else a new proxy of the API interface that unwraps to the base object.
   */
  public static Object wrap(Object base, Class api)
  {
    if(base == null || api.isInstance(base))
      return base;
    if(base instanceof PeerWrapper && api.isInstance(((PeerWrapper) base)._getPeer()))
      return ((PeerWrapper) base)._getPeer();
    if(base instanceof InterfacePortBase)
      return new InterfacePortImpl((InterfacePortBase) base);
    InvocationHandler handler = (proxy, method, args) ->
    {
      switch(method.getName())
      {
        case "equals":
          Object other = args[0] instanceof PeerWrapper ? ((PeerWrapper) args[0])._getPeer() : args[0];
          return base.equals(other);
        case "hashCode":
          return base.hashCode();
        case "toString":
          return base.toString();
        default:
          return base;
      }
    };
    return Proxy.newProxyInstance(api.getClassLoader(), new Class[] {api, PeerWrapper.class}, handler);
  }

  /**
   * The base object of the given type for the API object: the object itself when it is of the
   * type, else its peer when that is. Any other object comes back unchanged.
   */
  public static Object unwrap(Object api, Class base)
  {
    if(api == null || base.isInstance(api))
      return api;
    if(api instanceof PeerWrapper && base.isInstance(((PeerWrapper) api)._getPeer()))
      return ((PeerWrapper) api)._getPeer();
    return api;
  }
}
