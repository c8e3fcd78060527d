package app.table;

/**
 * The image part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ImageConfig
{
}
