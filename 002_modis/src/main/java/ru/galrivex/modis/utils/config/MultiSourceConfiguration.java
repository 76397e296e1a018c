package ru.galrivex.modis.utils.config;

import java.net.InetAddress;
import java.net.URI;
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
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConversionException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.log4j.Logger;

/**
 * The configuration allowing different property values
 * for different application parts and language scopes.
 */
public class MultiSourceConfiguration {
  private static final String SCOPE = "scope";
  /**
   * A null key stands for unscoped values in every scope map, which relies on HashMap accepting
   * null keys.
   */
  public static final String NO_SCOPE = null;
  private CombinedConfiguration classConfig;

  /**
   * Instantiates new configuration.
   * Files that fail to load are logged and skipped.
   * @param configFiles the configuration files to expand current configuration with.
   * @param fileListener a listener that wants to do some actions with all the caught
   * XMLConfiguration objects
   * @throws ConfigurationException if no configuration file could be loaded
   */
  protected MultiSourceConfiguration(List<URI> configFiles, IXMLFileListener fileListener)
          throws ConfigurationException {

    // The combiner merges class nodes property by property, so files loaded earlier override later
    // ones for the same property and scope.
    CombinedConfiguration conf = new CombinedConfiguration(new ClassNodesCombiner());
    for (URI configFile : configFiles) {
      try {
        XMLConfiguration childConfig = new XMLConfiguration();
        // With delimiter parsing turned off, a value containing commas stays one string rather
        // than becoming a list.
        childConfig.setDelimiterParsingDisabled(true);
        childConfig.load(configFile.toURL());
        fileListener.fileLoaded(configFile, childConfig);
        conf.addConfiguration(childConfig);
      } catch (Exception e) {
        Logger.getLogger(getClass())
                .warn("Error while loading configuration from:" + configFile + ". Skipping...", e);
      }
    }
    // The constructor fails only when every file failed or the list was empty.
    if (conf.getConfigurations().isEmpty()) {
      throw new ConfigurationException("No configuration files found!");
    }
    conf.setThrowExceptionOnMissing(true);
    this.classConfig = conf;
  }

  protected MultiSourceConfiguration(List<URI> configFiles) {
    this(configFiles, new IXMLFileListener() {
      @Override
      public void fileLoaded(URI source, XMLConfiguration configuration) {
      }
    });
  }

  /**
   * Gets class property value for a class and a property name.
   * If the property values is not defined for any scope,
   * the "unscoped" value is extracted.
   * @param clazz the class to get the property from.
   * @param name the property name.
   * @return property value
   * @throws ConversionException if property cannot be converted to a String.
   */
  public String getStringProperty(Class<?> clazz, String name)
          throws ConversionException {

    return getStringProperty(clazz, name, NO_SCOPE);
  }

  /**
   * Gets scoped property value for a class and a property name.
   * If the propertyName entry is not defined for the scope, looks for an "unscoped" entry
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property value
   * @throws ConversionException if property cannot be converted to a String.
   */
  public String getStringProperty(Class<?> clazz,
                                  String propertyName,
                                  String scope) throws ConversionException {

    Map<String, List<String>> properties = getPropertiesAt(clazz, propertyName);
    // A null scope looks up the unscoped values directly. When several values exist, the first one
    // wins, and system properties are added before file values.
    if (properties.containsKey(scope)) {
      return properties.get(scope).get(0);
    } else if (properties.containsKey(NO_SCOPE)) {
      return properties.get(NO_SCOPE).get(0);
    }
    throw new NoSuchElementException("Element not found: " + getKey(clazz, propertyName));
  }

  /**
   * Gets class property value for a class and a property name.
   * If the property values is not defined for any scope,
   * the "unscoped" value is extracted.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @return property value
   * @throws ConversionException if property cannot be converted to an int.
   */
  public int getIntProperty(Class<?> clazz, String propertyName)
          throws ConversionException {

    return getIntProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * Gets scoped property value for a class and a property name.
   * If the propertyName entry is not defined for the scope,
   * looks for an "unscoped" entry
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property value
   * @throws ConversionException if property cannot be converted to an int.
   */
  public int getIntProperty(Class<?> clazz,
                            String propertyName,
                            String scope) throws ConversionException {
    try {
      return Integer.parseInt(getStringProperty(clazz, propertyName, scope));
    } catch (NumberFormatException e) {
      throw new ConversionException(e);
    }
  }

  /**
   * Gets class property value for a class and a property name.
   * If the property values is not defined for any scope,
   * the "unscoped" value is extracted.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @return property value
   * @throws ConversionException if property cannot be converted to a long.
   */
  public long getLongProperty(Class<?> clazz, String propertyName)
          throws ConversionException {

    return getLongProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * Gets scoped property value for a class and a property name.
   * If the propertyName entry is not defined for the scope,
   * looks for an "unscoped" entry
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property value
   * @throws ConversionException if property cannot be converted to a long.
   */
  public long getLongProperty(Class<?> clazz,
                              String propertyName,
                              String scope) throws ConversionException {

    try {
      return Long.parseLong(getStringProperty(clazz, propertyName, scope));
    } catch (NumberFormatException e) {
      throw new ConversionException(e);
    }
  }

  /**
   * Gets class property value for a class and a property name.
   * If the property values is not defined for any scope,
   * the "unscoped" value is extracted.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @return property value
   * @throws ConversionException if property cannot be converted to a boolean,
   * that is only two words are parsed as booleans:
   * {@code true} or {@code false}.
   */
  public boolean getBoolProperty(Class<?> clazz, String propertyName)
          throws ConversionException {

    return getBoolProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * Gets scoped property value for a class and a property name.
   * If the propertyName entry is not defined for the scope,
   * looks for an "unscoped" entry
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property value
   * @throws ConversionException if property cannot be converted to a boolean,
   * that is only two words are parsed as booleans:
   * {@code true} or {@code false}.
   */
  public boolean getBoolProperty(Class<?> clazz,
                                 String propertyName,
                                 String scope) throws ConversionException {

    String sValue = getStringProperty(clazz, propertyName, scope);
    // The comparison ignores case, so "TRUE" and "False" are accepted.
    if ("true".equalsIgnoreCase(sValue)) {
      return true;
    } else if ("false".equalsIgnoreCase(sValue)) {
      return false;
    } else {
      throw new ConversionException("Cannot convert to boolean: " + sValue);
    }
  }

  /**
   * Gets class property value for a class and a property name.
   * If the property values is not defined for any scope,
   * the "unscoped" value is extracted.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @return property value
   * @throws ConversionException if property cannot be represented by a double.
   */
  public double getDoubleProperty(Class<?> clazz, String propertyName)
          throws ConversionException {

    return getDoubleProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * Gets scoped property value for a class and a property name.
   * If the propertyName entry is not defined for the scope,
   * looks for an "unscoped" entry
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property value
   * @throws ConversionException if property cannot be represented by a double.
   */
  public double getDoubleProperty(Class<?> clazz,
                                  String propertyName,
                                  String scope) throws ConversionException {
    try {
      return Double.parseDouble(getStringProperty(clazz, propertyName, scope));
    } catch (NumberFormatException e) {
      throw new ConversionException(e);
    }
  }

  /**
   * Gets class property values for a class and a property name.
   * If the propertyName property values is not defined for any scope,
   * the "unscoped" value is extracted.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @return property values
   * @throws ConversionException if property cannot be converted to a list.
   */
  public List<String> getListProperty(Class<?> clazz, String propertyName)
          throws ConversionException {

    return getListProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * Gets class property values for a class and a property name.
   * If the propertyName property values is not defined for the scope,
   * the values defined without any scope are returned.
   * In the latter case, the scope of the values returned might differ
   * from the requested one.
   *
   * @param clazz the class to get the property from.
   * @param propertyName the name of the property.
   * @param scope the property scope.
   * @return property values
   * @throws ConversionException if property cannot be converted to a list.
   */
  public List<String> getListProperty(Class<?> clazz,
                                      String propertyName,
                                      String scope) throws ConversionException {

    return getListProperty(clazz, propertyName, new String[] {scope});
  }

  // scope priorities goes first to last
  public List<String> getListProperty(Class<?> clazz,
                                      String propertyName,
                                      String[] scopes) {

    return getListProperty(clazz, propertyName, Arrays.asList(scopes));
  }

  // scope priorities goes first to last
  public List<String> getListProperty(Class<?> clazz,
                                      String propertyName,
                                      Collection<String> scopes) {

    // Scopes are tried in order. A scope with no values falls back to the unscoped list, and each
    // resulting list is added only once. For example, scopes {"en", null} with only unscoped
    // values give that list once, not twice.
    Map<String, List<String>> properties = getPropertiesAt(clazz, propertyName);
    List<String> result = new ArrayList<String>();
    // to take into account the list of actual scopes in the end
    Set<String> usedScopes = new HashSet<String>();
    for (String scope : scopes) {
      scope = properties.containsKey(scope) ? scope : NO_SCOPE;
      if (!usedScopes.contains(scope)) {
        List<String> list = properties.get(scope);
        // Throws when neither the scope nor an unscoped value exists.
        if (list == null) throw new NoSuchElementException();
        result.addAll(list);
        usedScopes.add(scope);
      }
    }
    return result;
  }

  /**
   * Gets property values map for all the available scopes.
   *
   * @param propertyName the name of the property.
   * @param clazz the class to get the property from.
   * @return values map: key - scope, value - property value for the scope.
   */
  public Map<String, List<String>> getListPropertyAllScopes(Class<?> clazz,
                                                            String propertyName) {

    return getPropertiesAt(clazz, propertyName);
  }

  /**
   * Gets properties scoped values map for a class and all its entries at the moment of call.
   * Is usable only when you want to get some additional properties (declared on the configuration
   * xml for instance) for instantiated class and can't use {@link #getListPropertyAllScopes(Class,
   * String)} because of unknown entries for the class.
   *
   * @param clazz the class to get the properties from.
   * @return properties for the class entry (as a map "property name" -> "scoped values")
   */
  public ClassProperties getClassProperties(Class<?> clazz) {
    return getPropertiesAt(clazz);
  }

  /**
   * Gets class properties values restricted to a scope.
   *
   * @param clazz the class to get the properties from.
   * @param scope the scope to keep.
   * @return property values of the class for the scope.
   */
  public ClassProperties getClassProperties(Class<?> clazz, String scope) {

    return getClassProperties(clazz, new String[] {scope});
  }

  /**
   * Gets class properties values restricted to a set of scopes.
   *
   * @param clazz the class to get the properties from.
   * @param scopes the scopes to keep.
   * @return property values of the class for the given scopes.
   */
  public ClassProperties getClassProperties(Class<?> clazz, String[] scopes) {

    return getClassProperties(clazz, Arrays.asList(scopes));
  }

  /**
   * Gets class properties values restricted to a collection of scopes.
   *
   * @param clazz the class to get the properties from.
   * @param scopes the scopes to keep.
   * @return property values of the class for the given scopes,
   * or empty properties if no scopes are given.
   */
  public ClassProperties getClassProperties(Class<?> clazz,
                                            Collection<String> scopes) {

    // Null or empty scopes give empty properties without reading the configuration.
    if (scopes != null && !scopes.isEmpty()) {
      ClassProperties props = getPropertiesAt(clazz);
      // The map is built fresh for this call, so filtering it in place does not affect stored
      // data.
      return props.onlyTheseScopes(scopes);
    } else {
      return new ClassProperties();
    }
  }

  /**
   * Gets object properties for a class entry.
   * Useful when different entries for a single class are declared into
   * the configuration files and you want to instantiate for each of them.
   *
   * @param clazz the class to get the properties from.
   * @return list of class properties for each entry.
   */
  public List<ClassProperties> getClassPropertiesPerClassEntry(Class<?> clazz) {
    List<ClassProperties> classesProperties = new ArrayList<ClassProperties>();
    ClassProperties commonProperties = new ClassProperties();
    //process java system properties for the class
    addSystemProperty(clazz, commonProperties);
    // System properties are returned as their own entry, ahead of the file entries, only when some
    // exist.
    if (!commonProperties.isEmpty()) {
      classesProperties.add(commonProperties);
    }
    List<HierarchicalConfiguration> configurations =
            classConfig.configurationsAt(getKey(clazz));
    for (HierarchicalConfiguration configuration : configurations) {
      ClassProperties entryProperties = new ClassProperties();
      // Each entry gets its own ClassProperties, so values from different entries are not merged.
      entryProperties = fillClassProperties(entryProperties, configuration);
      classesProperties.add(entryProperties);
    }
    return classesProperties;
  }

  /**
   * @param clazz the class to check for key.
   * @param propertyName the key without class portion in the entry.
   * @return {@code true} if properly prefixed property name was loaded
   * from the configuration, {@code false} otherwise.
   */
  public boolean containsProperty(Class<?> clazz, String propertyName) {
    return containsProperty(clazz, propertyName, NO_SCOPE);
  }

  /**
   * @param clazz the class to check for key.
   * @param propertyName the key without class portion in the entry.
   * @param scope the scope to check for the key.
   * @return {@code true} if properly prefixed property name was loaded
   * for the scope from the configuration, {@code false} otherwise.
   */
  public boolean containsProperty(Class<?> clazz,
                                  String propertyName,
                                  String scope) {
    // System properties are collected too, so a property set only on the command line counts as
    // unscoped.
    return getPropertiesAt(clazz, propertyName).containsKey(scope);
  }

  /**
   * @param keyPrefix the key prefix, usually a class name.
   * @param keySuffix the property name.
   * @return {@code true} if the key is defined in the configuration.
   */
  public boolean containsProperty(String keyPrefix, String keySuffix) {
    // Unlike the other overloads, this checks only the combined file configuration and ignores
    // system properties.
    return classConfig.containsKey(getKey(keyPrefix, keySuffix));
  }

  private String getKey(Class<?> clazz, String propertyName) {
    return getKey(getKey(clazz), propertyName);
  }

  private String getKey(Class<?> clazz) {
    return clazz.getName();
  }

  private String getKey(String keyPrefix, String keySuffix) {
    return keyPrefix + "." + keySuffix;
  }

  private Map<String, List<String>> getPropertiesAt(Class<?> clazz,
                                                    String propertyName) {
    // System values are added first, so within the unscoped list they come before file values.
    Map<String, List<String>> result = new HashMap<String, List<String>>();
    // first process java system properties
    addSystemProperty(clazz, propertyName, result);
    // second process properties from configuration files
    addNodeProperties(clazz, propertyName, result);
    return result;
  }

  private void addNodeProperties(Class<?> clazz, String propertyName,
                                 Map<String, List<String>> result) {
    List<HierarchicalConfiguration> configurations =
            classConfig.configurationsAt(getKey(clazz, propertyName));
    for (HierarchicalConfiguration configuration : configurations) {
      ConfigurationNode node = configuration.getRootNode();
      // Each matching node adds one value to the list for its scope.
      addProperty(result, getScope(node), getNodeValue(node));
    }
  }

  private void addSystemProperty(Class<?> clazz,
                                 String propertyName,
                                 Map<String, List<String>> result) {
    // The key is the fully qualified class name, a dot, and the property name, for example
    // "a.B.size".
    String property = System.getProperty(getKey(clazz, propertyName));
    if(property != null) {
      addProperty(result, NO_SCOPE, property);
    }
  }

  private void addProperty(Map<String, List<String>> properties,
                           String scope,
                           String propertyValue) {
    List<String> list = properties.get(scope);
    if (list == null) {
      list = new ArrayList<String>(2);
      properties.put(scope, list);
    }
    list.add(propertyValue);
  }

  private ClassProperties getPropertiesAt(Class<?> clazz) {
    ClassProperties result = new ClassProperties();
    // first process java system properties
    addSystemProperty(clazz, result);
    // second process properties from configuration files
    addNodeProperties(clazz, result);
    return result;
  }

  private void addNodeProperties(Class<?> clazz, ClassProperties result) {
    List<HierarchicalConfiguration> configurations =
            classConfig.configurationsAt(getKey(clazz));
    for (HierarchicalConfiguration configuration : configurations) {
      fillClassProperties(result, configuration);
    }
  }

  private ClassProperties fillClassProperties(ClassProperties result,
                                              HierarchicalConfiguration configuration) {
    for (ConfigurationNode node : configuration.getRootNode().getChildren()) {
      Map<String, List<String>> propertyValues =
              result.propertyValues(node.getName());
      addProperty(propertyValues, getScope(node), getNodeValue(node));
    }
    return result;
  }

  private void addSystemProperty(Class<?> clazz, ClassProperties propertiesMap) {
    String classEntry = getKey(clazz);
    for (Map.Entry<Object, Object> systemProperty :
            System.getProperties().entrySet()) {
      String name = systemProperty.getKey().toString();
      // A prefix match alone would also accept classes whose names extend this one, so
      // getPropertyName filters those out.
      if (name.startsWith(classEntry)) {
        String propertyName = getPropertyName(name, classEntry);
        if (propertyName != null) {
          Map<String, List<String>> propertyValues = propertiesMap.propertyValues(propertyName);
          addProperty(propertyValues, NO_SCOPE,
                  systemProperty.getValue().toString());
        }
      }
    }
  }

  private String getPropertyName(String completePropertyName, String classEntry) {
    // Because of the prefix split, "a.B.size" gives "size", while "a.B.x.y" gives null because
    // nested names are skipped. Names such as "a.BC.size" fail the split and are ignored.
    String[] nameSplit = completePropertyName.split(Pattern.quote(classEntry + "."));
    if (nameSplit.length > 1 && !nameSplit[1].contains(".")) {
      return nameSplit[1];
    }
    return null;
  }

  private String getScope(ConfigurationNode node) {
    List scopeCandidates = node.getAttributes(SCOPE);
    if (scopeCandidates.isEmpty()) {
      return NO_SCOPE;
    }
    // Only the first scope attribute counts.
    return ((ConfigurationNode) scopeCandidates.get(0)).getValue().toString();
  }

  private String getNodeValue(ConfigurationNode node) {
    return node.getValue().toString();
  }

  /**
   * Returns an iterator with all property names in the configuration.
   *
   * @return iterator for property names.
   */
  public Iterator<String> getKeys() {
    return new AttributesFilteringIterator(classConfig.getKeys());
  }

  /**
   * Enumeration on type of running OS
   *
   */
  public enum OSType {
      UNIX,
      DOS;
  }
  
  /**
   * Get type of running OS
   * @return OSType
   */
  public static OSType getOSType() {
	  OSType type;
	  Logger.getLogger(Configuration.class).trace("Looking for OS type");
	  final int notFound = -1;
	  // Any OS name that contains "Windows" is treated as DOS, and everything else as UNIX.
	  if (System.getProperty("os.name").indexOf("Windows") != notFound) {
		  type = OSType.DOS;
	  } else {
		  type = OSType.UNIX;
	  }
	  Logger.getLogger(Configuration.class).trace("Looks like we are on " + type);
	  
	return type;
  }

  /**
   * Get local hostname
   * @return hostname
   */
  public static String getHostname() {
	 try {
		 return InetAddress.getLocalHost().getHostName();
	 } catch (UnknownHostException e) {
		 // Falls back to "localhost" when the local host name cannot be resolved.
		 return "localhost";
	 }
  }
  
  /**
   * Class for storing property values per class' scalar properties.
   * Each scalar property is identified by its name.
   * A property can have values related to different scopes.
   */
  public static class ClassProperties {

    private final Map<String, Map<String, List<String>>> propertiesStorage = new HashMap<String, Map<String, List<String>>>();

    /**
     * Gets the values for a property name
     * @param propertyName the property name to look for.
     * @return the property scoped values map.
     */
    public Map<String, List<String>> getPropertyValues(String propertyName) {
      Map<String, List<String>> scopeValues = propertiesStorage.get(propertyName);
      // Returns a read-only view, or null for an unknown name.
      return scopeValues != null ? Collections.unmodifiableMap(scopeValues) : null;
    }

    /**
     * @return the properties names list.
     */
    public Collection<String> getPropertyNames() {
      return Collections.unmodifiableSet(propertiesStorage.keySet());
    }

    /**
     * @return {@code true} if the storage is empty, or
     * {@code false} otherwise.
     */
    public boolean isEmpty() {
      return propertiesStorage.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (obj instanceof ClassProperties) {
        return ((ClassProperties) obj).propertiesStorage.equals(propertiesStorage);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return propertiesStorage.hashCode();
    }

    /**
     * Creates and stores the scope map when it is missing, so callers always receive a live,
     * writable map.
     */
    Map<String, List<String>> propertyValues(String propertyName) {
      if (propertiesStorage.containsKey(propertyName)) {
        return propertiesStorage.get(propertyName);
      } else {
        Map<String, List<String>> scopeValues = new HashMap<String, List<String>>();
        propertiesStorage.put(propertyName, scopeValues);
        return scopeValues;
      }
    }

    /**
     * Changes this object in place: scopes outside the set are dropped, and properties left
     * without values are removed.
     */
    ClassProperties onlyTheseScopes(Collection<String> scopes) {
      Iterator<Map<String, List<String>>> iter = propertiesStorage.values().iterator();
      while (iter.hasNext()) {
        Map<String, List<String>> property = iter.next();
        property.keySet().retainAll(scopes);
        if (property.isEmpty()) iter.remove();
      }
      return this;
    }
  }
}
