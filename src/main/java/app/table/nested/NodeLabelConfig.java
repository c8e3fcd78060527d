package app.table.nested;

/**
 * The node label part of a node configuration. RealizerConfigs stores it under this class.
 */
public class NodeLabelConfig
{
}
