/*
 * Loads configuration parts from an ordered list of providers and answers per-class property
 * lookups against them. Each part is queried with XPath keys built from the class name, with dots
 * turned into slashes, and optionally narrowed by a scope attribute. A lookup walks the parts in
 * provider order and, within each part, the requested scopes in order. It stops at the first part
 * and scope that yields a match, and the scoped-or-default variants add the unscoped entry as the
 * last scope to try. Single-value getters take the first value found and throw
 * TexterraConfigException when there is none; the typed getters parse that string.
 */
package ru.galrivex.texterra.core.configuration;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;
import org.apache.log4j.Logger;

import ru.galrivex.texterra.core.configuration.provider.IConfigurationProvider;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;
import ru.galrivex.texterra.core.exceptions.TexterraSystemException;

public final class TexterraConfiguration {
  
  /**
   * Null marks the unscoped entry; getKey compares scopes against it with ==, which matches any
   * null scope.
   */
  public static final String NO_SCOPE = null;
  
  private static final String SCOPE = "scope";

  /**
   * Parts are kept in provider order, and that order decides which part wins in every lookup.
   */
  private final List<HierarchicalConfiguration> configurations;

  TexterraConfiguration(List<? extends IConfigurationProvider> configurationProviders) throws TexterraConfigException {
    // The list is turned into an array so both constructors share one path and keep the same
    // provider order.
    this(configurationProviders.toArray(new IConfigurationProvider[0]));
  }

  TexterraConfiguration(IConfigurationProvider... configurationProviders) throws TexterraConfigException {
    configurations = new ArrayList<HierarchicalConfiguration>(configurationProviders.length);

    for (IConfigurationProvider provider : configurationProviders) {
      Logger.getLogger(TexterraConfiguration.class).
        debug("Reading configuration part from:\n  " + provider.getConfigurationSourceDescription());
      Collection<? extends HierarchicalConfiguration> subConfigurations = provider.createConfigurations();
      for (HierarchicalConfiguration subConfiguration : subConfigurations) {
        // The XPath engine is needed because getKey builds keys such as "a/b/C[@scope=\"x\"]",
        // which only parse as XPath.
        subConfiguration.setExpressionEngine(new XPathExpressionEngine());
        configurations.add(subConfiguration);
      }
    }
  }

  /**
   * Collects the distinct scopes declared on every node for clazz across all parts. A node with no
   * scope attribute adds null, so the set can contain NO_SCOPE.
   */
  public Set<String> getScopes(Class<?> clazz) {
    Set<String> scopes = new HashSet<String>();

    String key = getKey(clazz);

    for (HierarchicalConfiguration subConfiguration : configurations) {

      List<HierarchicalConfiguration> classConfigurations = subConfiguration.configurationsAt(key);

      for (HierarchicalConfiguration classConfiguration : classConfigurations) {
        scopes.addAll(extractScopes(classConfiguration));
      }
    }

    return scopes;
  }

  private List<String> extractScopes(HierarchicalConfiguration classConfiguration) {
    List<ConfigurationNode> scopeAttributes = classConfiguration.getRoot().getAttributes(SCOPE);

    List<String> scopes = new ArrayList<String>(scopeAttributes.size());

    for (ConfigurationNode node : scopeAttributes) {
      scopes.add(node.getValue().toString());
    }

    // A node without a scope attribute counts as the unscoped entry.
    if (scopes.isEmpty()) {
      scopes.add(NO_SCOPE);
    }

    return scopes;
  }

  /**
   * Tries the exact scope first and falls back to the unscoped entry. getAllClassProperties below
   * tries only the exact scope.
   */
  public List<TexterraClassProperties> getScopedOrDefaultAllClassProperties(Class<?> clazz, String scope) {
    return getAllClassPropertiesInScopes(clazz, scope, NO_SCOPE);
  }

  public List<TexterraClassProperties> getAllClassProperties(Class<?> clazz, String scope) {
    return getAllClassPropertiesInScopes(clazz, scope);
  }
  
  private List<TexterraClassProperties> getAllClassPropertiesInScopes(Class<?> clazz, String... scopes) {
    return getAllClassPropertiesInScopes(clazz, new TrueClassPropertiesFilter(), scopes);
  }
  
  // Returns the matches of the first configuration part and scope (in the given order) that yields any
  private List<TexterraClassProperties> getAllClassPropertiesInScopes(
        Class<?> clazz, IClassPropertiesFilter filter, String... scopes) {

    // The part loop is outside the scope loop, so an earlier part's unscoped entry beats a later
    // part's scoped one. For example, with part 0 holding only an unscoped node and part 1 holding
    // scope "x", a scoped-or-default lookup for "x" returns part 0's node.
    for (HierarchicalConfiguration subConfiguration : configurations) {
      
      for (String scope : scopes) {
        
        String key = getKey(clazz, scope);

        List<HierarchicalConfiguration> classConfigurations = subConfiguration.configurationsAt(key);

        List<TexterraClassProperties> resultCandidate = extractListOfClassProperties(classConfigurations, filter, clazz, scope);
        // An empty list means nothing matched here, so the search moves on. With the always-true
        // filter, any node found for the key ends the search.
        if (!resultCandidate.isEmpty()) {
          return resultCandidate;
        }
      }
    }

    return Collections.emptyList();
  }

  private List<TexterraClassProperties> extractListOfClassProperties(
      List<HierarchicalConfiguration> classConfigurations, IClassPropertiesFilter filter, Class<?> clazz, String scope) {
    
    List<TexterraClassProperties> result = new ArrayList<TexterraClassProperties>();

    for (HierarchicalConfiguration classConfiguration : classConfigurations) {
      Map<String, List<String>> classProperties = extractProperties(classConfiguration);
      TexterraClassProperties properties = new TexterraClassProperties(classProperties, clazz, scope);
      if (filter.accept(properties)) {
        result.add(properties);
      }
    }

    return result;
  }

  private Map<String, List<String>> extractProperties(HierarchicalConfiguration classConfiguration) {
    Map<String, List<String>> result = new HashMap<String, List<String>>();

    // The keys are relative to the class node and include attribute keys such as "@scope", which
    // are skipped below.
    Iterator<String> keys = classConfiguration.getKeys();

    while (keys.hasNext()) {
      String key = keys.next();

      if (isAttribute(key)) {
        continue;
      }

      // A key can occur more than once under the node, so all of its values are read.
      String[] values = classConfiguration.getStringArray(key);
      // The values are copied into a mutable ArrayList rather than a fixed-size Arrays.asList
      // view.
      result.put(key, new ArrayList<String>(Arrays.asList(values)));
    }

    return result;
  }

  private boolean isAttribute(String property) {
    return property.startsWith("@");
  }
  
  public TexterraClassProperties getSingleClassProperties(Class<?> clazz, String scope) throws TexterraConfigException {
    List<TexterraClassProperties> perClassProperties = getAllClassProperties(clazz, scope);
    return getSingleClassProperties(perClassProperties, clazz, scope);
  }
  
  public TexterraClassProperties getScopedOrDefaultSingleClassProperties(Class<?> clazz, String scope)
      throws TexterraConfigException {
    List<TexterraClassProperties> perClassProperties = getScopedOrDefaultAllClassProperties(clazz, scope);
    return getSingleClassProperties(perClassProperties, clazz, scope);
  }
  
  private TexterraClassProperties getSingleClassProperties(List<TexterraClassProperties> perClassProperties,
      Class<?> clazz, String scope) throws TexterraConfigException {
    if (perClassProperties.isEmpty()) {
      throw new TexterraConfigException("No properties found for class: " + clazz.getName() + " scope: " + scope);
    }
    
    // Takes the first node of the first matching part and scope; any other nodes are ignored.
    return perClassProperties.get(0);
  }

  public List<String> getAllProperties(Class<?> clazz, String property, String scope) {
    // The filter keeps a class node that lacks the property from ending the search. For example,
    // if part 0's node has only "x" and part 1's node has "y", a lookup for "y" reaches part 1.
    List<TexterraClassProperties> classProperties = getAllClassPropertiesInScopes(
        clazz, new HasPropertyClassPropertiesFilter(property), scope);
    return getAllProperties(classProperties, property);
  }
    
  public List<String> getScopedOrDefaultAllProperties(Class<?> clazz, String property, String scope) {
    List<TexterraClassProperties> classProperties = getAllClassPropertiesInScopes(
        clazz, new HasPropertyClassPropertiesFilter(property), scope, NO_SCOPE);
    return getAllProperties(classProperties, property);
  }
 
  private List<String> getAllProperties(List<TexterraClassProperties> classProperties, String property) {
    List<String> result = new ArrayList<String>();
    
    for (TexterraClassProperties singleClassProperties : classProperties) {
      // Values from every matching node of the winning part and scope are concatenated in node
      // order.
      if (singleClassProperties.contains(property)) {
        result.addAll(singleClassProperties.getValues(property));
      }
    }
    
    return result;
  }

  public String getSingleProperty(Class<?> clazz, String property, String scope) throws TexterraConfigException {
    List<String> values = getAllProperties(clazz, property, scope);
    return getSingleProperty(values, clazz, property, scope);
  }
  
  public String getScopedOrDefaultSingleProperty(Class<?> clazz, String property, String scope) throws TexterraConfigException {
    List<String> values = getScopedOrDefaultAllProperties(clazz, property, scope);
    return getSingleProperty(values, clazz, property, scope);
  }
  
  private String getSingleProperty(List<String> values,Class<?> clazz, String property, String scope) throws TexterraConfigException {
    if (values.isEmpty()) {
      throw new TexterraConfigException("No such property. "
          + "Class: " + clazz.getName()
          + " property: " + property
          + " scope: " + scope);
    }

    // When several values exist, the first one wins.
    return values.get(0);
  }

  public String getStringProperty(Class<?> clazz, String property) {
    return getScopedOrDefaultSingleProperty(clazz, property, NO_SCOPE);
  }
  
  public String getStringProperty(Class<?> clazz, String property, String scope) {
    return getScopedOrDefaultSingleProperty(clazz, property, scope);
  }
  
  public boolean getBoolProperty(Class<?> clazz, String property) {
    return getBoolProperty(clazz, property, NO_SCOPE);
  }
  
  public boolean getBoolProperty(Class<?> clazz, String property, String scope) {
    // Boolean.parseBoolean returns true only for "true", ignoring case; any other text gives
    // false.
    return Boolean.parseBoolean(
        getScopedOrDefaultSingleProperty(clazz, property, scope));
  }
  
  public int getIntProperty(Class<?> clazz, String property) {
    return getIntProperty(clazz, property, NO_SCOPE);
  }
  
  public int getIntProperty(Class<?> clazz, String property, String scope) {
    // Integer.parseInt throws NumberFormatException when the text is not a decimal integer.
    return Integer.parseInt(
        getScopedOrDefaultSingleProperty(clazz, property, scope));
  }
  
  public double getDoubleProperty(Class<?> clazz, String property) {
    return Double.parseDouble(
        getScopedOrDefaultSingleProperty(clazz, property, NO_SCOPE));
  }
  
  public double getDoubleProperty(Class<?> clazz, String property, String scope) {
    return Double.parseDouble(
        getScopedOrDefaultSingleProperty(clazz, property, scope));
  }

  private String getKey(Class<?> clazz, String scope) {
    String key = getKey(clazz);

    // For class a.b.C, a null scope gives "a/b/C[not(@scope)]" and scope "x" gives
    // "a/b/C[@scope=\"x\"]".
    if (scope == NO_SCOPE) {
        key = key + "[not(@" + SCOPE + ")]";
    } else {
        key = key + "[@" + SCOPE + "=\"" + scope + "\"]";
    }

    return key;
  }

  private String getKey(Class<?> clazz) {
    // For example, a.b.C becomes "a/b/C", a path from the root of a part.
    return clazz.getName().replaceAll("\\.", "/");
  }
  
  /**
   * Holds the properties of one class node, together with the class and scope it was found under
   * so that getValue can fall back to a full lookup.
   */
  public class TexterraClassProperties {

    private Map<String, List<String>> propertyToValues;

    private Class<?> clazz;
        
    private String scope;

    public TexterraClassProperties(Map<String, List<String>> properties, Class<?> clazz, String scope) {
      this.propertyToValues = properties;
      this.clazz = clazz;
      this.scope = scope;
    }

    public List<String> getValues(String property) {
      return propertyToValues.get(property);
    }

    public boolean contains(String property) {
      return propertyToValues.containsKey(property);
    }

    public int size() {
      return propertyToValues.size();
    }
    
    /**
     * A property missing from this node falls back to a scoped-or-default lookup across all parts,
     * which throws when no value exists anywhere.
     */
    public String getValue(String property) {
      if (contains(property)) {
        return getValues(property).get(0);
      }
      return getStringProperty(clazz, property, scope);
    }
    
    /**
     * The hash covers only the enclosing configuration and the property map, which matches equals;
     * clazz and scope are ignored by both.
     */
    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + getOuterType().hashCode();
      result = prime * result + ((propertyToValues == null) ? 0 : propertyToValues.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof TexterraClassProperties)) {
        return false;
      }
      TexterraClassProperties other = (TexterraClassProperties) obj;
      if (!getOuterType().equals(other.getOuterType())) {
        return false;
      }
      if (propertyToValues == null) {
        if (other.propertyToValues != null) {
          return false;
        }
      } else if (!propertyToValues.equals(other.propertyToValues)) {
        return false;
      }
      return true;
    }

    /**
     * Lets equals and hashCode include the enclosing configuration instance.
     */
    private TexterraConfiguration getOuterType() {
      return TexterraConfiguration.this;
    }
  }
  
  private interface IClassPropertiesFilter {
    boolean accept(TexterraClassProperties properties);
  }
  
  private class TrueClassPropertiesFilter implements IClassPropertiesFilter {

    @Override
    public boolean accept(TexterraClassProperties properties) {
      return true;
    }
    
  }
  
  private class HasPropertyClassPropertiesFilter implements IClassPropertiesFilter {

    private String property;
    
    public HasPropertyClassPropertiesFilter(String property) {
      this.property = property;
    }
    
    @Override
    public boolean accept(TexterraClassProperties properties) {
      return properties.contains(property);
    }
    
  }
  
  public static String getHostname() {
    try {
      return InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      // UnknownHostException is wrapped in the unchecked TexterraSystemException.
      throw new TexterraSystemException(e);
    }
  }
  
}
