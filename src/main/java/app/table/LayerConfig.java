package app.table;

/**
 * The layer part of a node configuration. RealizerConfigs stores it under this class.
 */
public class LayerConfig
{
}
