package com.intellij.openapi.graph;

/**
 * An object that stands for another one on the other side of the API: an API object for its
 * base object, or a base object for its API object.
 */
public interface PeerWrapper
{
  /** The object this one stands for, or null when none is bound yet. */
  Object _getPeer();
}
