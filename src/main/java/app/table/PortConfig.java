package app.table;

/**
 * The port part of a node configuration. RealizerConfigs stores it under this class.
 */
public class PortConfig
{
}
