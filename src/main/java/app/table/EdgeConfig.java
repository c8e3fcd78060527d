package app.table;

/**
 * The part of a node configuration for the node's edges. RealizerConfigs stores it under this class.
 */
public class EdgeConfig
{
}
