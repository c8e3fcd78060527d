package com.intellij.openapi.graph.view;

/**
 * API type for what lies under a point of a view.
 */
public interface HitInfo
{
}
