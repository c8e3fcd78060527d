package app.table;

/**
 * The group part of a node configuration. RealizerConfigs stores it under this class.
 */
public class GroupConfig
{
}
