package com.intellij.openapi.graph.view;

/**
 * API type for a view that shows a graph.
 */
public interface Graph2DView
{
}
