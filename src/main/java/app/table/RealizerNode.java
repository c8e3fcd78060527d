package app.table;

/**
 * A node realizer: the node's bounds together with the configuration it is drawn with. All nodes
 * are configured from the shared {@link #CONFIGS}, and a new node starts with its default
 * configuration.
 */
public class RealizerNode extends RouteSettings
{
  /** The configurations every node is configured from. */
  public static final RealizerConfigs CONFIGS = new RealizerConfigs();

  /** The configuration in use; RealizerConfigs sets it. */
  NodeConfig config = CONFIGS.getDefaultConfig();
  /** The id of the configuration the node's look was last taken from, by refresh. */
  private String shownConfig;
  private int repaintCount;

  /**
   * Takes the node's look from its current configuration: the node now shows that configuration,
   * as getShownConfig tells.
   */
  public void refresh()
  {
    shownConfig = config.id;
  }

  /** Asks for the node to be drawn again; each request is counted for the view that draws it. */
  public void repaint()
  {
    repaintCount++;
  }

  /** The id of the configuration the node shows, or null before the first refresh. */
  public String getShownConfig()
  {
    return shownConfig;
  }

  /** How many times the node asked to be drawn again. */
  public int getRepaintCount()
  {
    return repaintCount;
  }
}
