package app.table;

import app.table.nested.NodeLabelConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores the realizer configurations by name. Use
 * {@link #newConfigMap()} to create a map of configurations keyed by
 * configuration type, to be registered as a new configuration. Use
 * {@link #applyConfig(RealizerNode, String)} to change the configuration
 * associated with a node.
 */
public final class RealizerConfigs
{

   /**
    * Not stored in configs, so getConfig and applyConfig cannot find it by its ID unless a
    * configuration is registered under that name.
    */
   private final NodeConfig defaultConfig=new NodeConfig("DEFAULT");
   
   /**
    * The registered configurations, keyed by name.
    */
   Map configs=new HashMap();   

   /**
    * A read-only view to the configuration keys.
    */
   Set configNames= Collections.unmodifiableSet(configs.keySet());

   RealizerConfigs() {
   }

   /**
    * Instantiates and returns a new, empty map of configurations.
    * @return a new configuration map.
    */
   public Map newConfigMap() {
      // Keys are configuration classes such as ConfigBase.class and values the matching instances;
      // createConfig reads them by exactly these keys.
      return new HashMap();
   }

   /**
    * Registers a new configuration. The argument config is
    * a map as returned from {@link #newConfigMap()}.
    * The configuration is stored under the given ID.
    * @param ID the ID of the configuration.
    * @param config a map of configurations, as returned from {@link #newConfigMap()}.
    */
   public void addConfig(final String ID, final Map config) {
      // A new NodeConfig is built on every call, so an existing ID is replaced, and later edits to
      // the passed map do not reach the stored configuration.
      final NodeConfig nodeConfig = createConfig(ID, config);
      configs.put(ID, nodeConfig);
   }

   /**
    * For a given configuration ID, this returns the part of the configuration
    * of the given type. If the ID is not known or the type is not one of the
    * supported configuration types, the method returns null.
    * @param ID of the configuration to look up.
    * @param configType the class of the requested configuration part.
    * @return the requested configuration part, or null.
    */
   public Object getConfigByType(final String ID, final Class configType) {
      final NodeConfig nodeConfig = (NodeConfig) configs.get(ID);
      if (nodeConfig == null) {
         return null;
      }
      // Classes are compared by identity, so a subclass of a supported type yields null.
      if (configType == ConfigBase.class) {
         return nodeConfig.configBase;
      } else if (configType == EdgeConfig.class) {
         return nodeConfig.edgeConfig;
      } else if (configType == LabelConfig.class) {
         return nodeConfig.labelConfig;
      } else if (configType == PortConfig.class) {
         return nodeConfig.portConfig;
      } else if (configType == BendConfig.class) {
         return nodeConfig.bendConfig;
      } else if (configType == ArrowConfig.class) {
         return nodeConfig.arrowConfig;
      } else if (configType == FontConfig.class) {
         return nodeConfig.fontConfig;
      } else if (configType == ColorConfig.class) {
         return nodeConfig.colorConfig;
      } else if (configType == ShapeConfig.class) {
         return nodeConfig.shapeConfig;
      } else if (configType == GroupConfig.class) {
         return nodeConfig.groupConfig;
      } else if (configType == TextConfig.class) {
         return nodeConfig.textConfig;
      } else if (configType == NodeLabelConfig.class) {
         return nodeConfig.nodeLabelConfig;
      } else if (configType == ImageConfig.class) {
         return nodeConfig.imageConfig;
      } else if (configType == Visitor.class) {
         return nodeConfig.visitor;
      } else if (configType == LayerConfig.class) {
         return nodeConfig.layerConfig;
      } else if (configType == StyleConfig.class) {
         return nodeConfig.styleConfig;
      } else if (configType == ExtraConfig.class) {
         return nodeConfig.extraConfig;
      }
      return null;
   }

   /**
    * Returns the default config instance.
    * @return a nodeConfig
    */
   NodeConfig getDefaultConfig() {
      return defaultConfig;
   }
   
   /**
    * Looks up the given name and returns the respective configuration.
    */
   NodeConfig getConfig(final String configName) {
      final NodeConfig config = (NodeConfig) configs.get(configName);
      // Unknown names fail with an exception here, unlike getConfigByType, which returns null.
      if (config == null) {
         throw new IllegalArgumentException(
            "Given configuration for GenericNodeRealizer does not exist: \""
            + configName + "\"");
      }
      return config;
   }

   /**
    * Sets the configuration of this node. The new configuration
    * is fetched from the registered configurations by looking
    * up the ID. If the ID is not known, an exception is thrown.
    * Nothing happens if the node already uses that configuration.
    * @param node a node to be configured with a new configuration.
    * @param configurationID the ID of the configuration to be applied.
    */
   public void applyConfig(final RealizerNode node, final String configurationID) {
      final NodeConfig conf = getConfig(configurationID);
      // Identity check: re-registering an ID creates a new NodeConfig, so nodes holding the old
      // one are reconfigured on the next apply.
      if (node.config != conf) {
         node.config = conf;
         applyRealizer(node);
      }
   }

   /**
    * Returns the names of the configurations
    * known by this instance.
    * @return all configuration names.
    */
   public Set getConfigNames() {
      return configNames;
   }

   /**
    * Removes the specified configuration from the list of known configurations.
    * @param id
    */
   public void removeConfig(final String id) {
      // Nodes already using the removed configuration keep their reference to it.
      configs.remove(id);
   }

   //
   // helper methods
   //

   static void applyRealizer(final RealizerNode node) {
      // The visitor is optional; refresh and repaint run either way.
      final Visitor visitor = node.config.visitor;
      if (visitor != null) {
         visitor.visit(node);
      }
      node.refresh();
      node.repaint();
   }

   static void applyNewConfig(final RealizerNode node,
                              final String ID,
                              final Map newConfig) {
      // Built for this node only and never registered, so it is absent from getConfigNames.
      node.config = createConfig(ID, newConfig);
      applyRealizer(node);
   }   

   private static NodeConfig createConfig(final String ID, final Map config) {
      // Types missing from the map stay null; a null map throws NullPointerException at the first
      // lookup.
      final NodeConfig nodeConfig = new NodeConfig(ID);
      nodeConfig.configBase = (ConfigBase) config.get(ConfigBase.class);
      nodeConfig.edgeConfig = (EdgeConfig) config.get(EdgeConfig.class);
      nodeConfig.labelConfig = (LabelConfig) config.get(LabelConfig.class);
      nodeConfig.portConfig = (PortConfig) config.get(PortConfig.class);
      nodeConfig.bendConfig = (BendConfig) config.get(BendConfig.class);
      nodeConfig.arrowConfig = (ArrowConfig) config.get(ArrowConfig.class);
      nodeConfig.fontConfig = (FontConfig) config.get(FontConfig.class);
      nodeConfig.colorConfig = (ColorConfig) config.get(ColorConfig.class);
      nodeConfig.shapeConfig = (ShapeConfig) config.get(ShapeConfig.class);
      nodeConfig.groupConfig = (GroupConfig) config.get(GroupConfig.class);
      nodeConfig.textConfig = (TextConfig) config.get(TextConfig.class);
      nodeConfig.nodeLabelConfig = (NodeLabelConfig) config.get(NodeLabelConfig.class);
      nodeConfig.imageConfig = (ImageConfig) config.get(ImageConfig.class);
      nodeConfig.visitor = (Visitor) config.get(Visitor.class);
      nodeConfig.layerConfig = (LayerConfig) config.get(LayerConfig.class);
      nodeConfig.styleConfig = (StyleConfig) config.get(StyleConfig.class);
      nodeConfig.extraConfig = (ExtraConfig) config.get(ExtraConfig.class);
      return nodeConfig;
   }
}
