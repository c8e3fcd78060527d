package com.intellij.openapi.graph.view;

/**
 * API type for a graph shown in a view.
 */
public interface Graph2D
{
}
