package com.intellij.openapi.graph.view;

/**
 * API type for a view mode, the handler of the mouse events of a view.
 */
public interface ViewMode
{
}
