package app.table;

/**
 * The text part of a node configuration. RealizerConfigs stores it under this class.
 */
public class TextConfig
{
}
