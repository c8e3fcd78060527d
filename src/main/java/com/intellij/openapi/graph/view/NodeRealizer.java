package com.intellij.openapi.graph.view;

/**
 * API type for the bounds of a node.
 */
public interface NodeRealizer
{
}
