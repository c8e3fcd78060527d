package com.intellij.openapi.graph.base;

/**
 * API type for a graph node.
 */
public interface Node
{
}
