package app.table;

import app.table.nested.NodeLabelConfig;

/**
 * A node configuration: its id and one slot per configuration part, each null when the
 * configuration has no such part. RealizerConfigs builds and reads it.
 */
class NodeConfig
{
  final String id;
  ConfigBase configBase;
  EdgeConfig edgeConfig;
  LabelConfig labelConfig;
  PortConfig portConfig;
  BendConfig bendConfig;
  ArrowConfig arrowConfig;
  FontConfig fontConfig;
  ColorConfig colorConfig;
  ShapeConfig shapeConfig;
  GroupConfig groupConfig;
  TextConfig textConfig;
  NodeLabelConfig nodeLabelConfig;
  ImageConfig imageConfig;
  Visitor visitor;
  LayerConfig layerConfig;
  StyleConfig styleConfig;
  ExtraConfig extraConfig;

  NodeConfig(String id)
  {
    this.id = id;
  }
}
