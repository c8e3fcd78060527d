package com.intellij.openapi.graph.view;

import javax.swing.Icon;

/**
 * API type for a port drawn as an icon.
 */
public interface InterfacePort extends Port
{
  void setIcon(Icon icon);

  Icon getIcon();
}
