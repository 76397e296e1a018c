package ru.galrivex.texterra.core.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.galrivex.texterra.core.configuration.TexterraConfiguration.TexterraClassProperties;
import ru.galrivex.texterra.core.configuration.provider.ClasspathConfigurationProvider;
import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

/**
 * Reads this class's own entries in src/test/resources/texterra.properties.xml (and, for the
 * source order, the system property and environment files the surefire configuration names).
 */
class TexterraConfigurationTest {

  private static final Class<?> CONFIGURED_CLASS = TexterraConfigurationTest.class;

  /**
   * This configuration is built from the classpath provider alone, unlike the factory
   * configuration used in sourceOrderOfTheFactory.
   */
  private final TexterraConfiguration conf =
      new TexterraConfiguration(new ClasspathConfigurationProvider(TexterraConfigurationFactory.SYSTEM_PROPERTY));

  @Test
  void scopedValueFirstThenUnscoped() {
    assertEquals("plain", conf.getStringProperty(CONFIGURED_CLASS, "name"));
    // Scope s1 has its own name, so the scoped value wins over the plain one.
    assertEquals("scoped", conf.getStringProperty(CONFIGURED_CLASS, "name", "s1"));
    // Scope s1 lacks "only", so the scoped getter falls back to the unscoped value.
    assertEquals("unscoped", conf.getStringProperty(CONFIGURED_CLASS, "only", "s1"));
    // An unknown scope also falls back to the unscoped value rather than failing.
    assertEquals("plain", conf.getStringProperty(CONFIGURED_CLASS, "name", "unknown"));
    // The plain lookup in a scope does not fall back.
    assertThrows(TexterraConfigException.class, () -> conf.getSingleProperty(CONFIGURED_CLASS, "only", "s1"));
    // The null scope stands for the unscoped entries and is reported alongside s1.
    assertEquals(new HashSet<>(Arrays.asList(null, "s1")), conf.getScopes(CONFIGURED_CLASS));
  }

  @Test
  void multiValuedPropertiesAndAllClassProperties() {
    // Several unscoped elements with one key give every value, in order.
    assertEquals(Arrays.asList("x", "y"), conf.getAllProperties(CONFIGURED_CLASS, "list", TexterraConfiguration.NO_SCOPE));
    // Both elements of scope s1 answer, in document order.
    assertEquals(Arrays.asList("scoped", "second"), conf.getAllProperties(CONFIGURED_CLASS, "name", "s1"));
    List<TexterraClassProperties> all = conf.getAllClassProperties(CONFIGURED_CLASS, "s1");
    // Scope s1 has two elements, and each is returned as its own TexterraClassProperties.
    assertEquals(2, all.size());
    assertEquals("second", all.get(1).getValue("name"));
    // A key the element lacks is looked up again with the scope, then unscoped.
    assertEquals("unscoped", all.get(0).getValue("only"));
    // This is the number of unscoped keys this class has in the test file, so adding a key there
    // changes it.
    assertEquals(7, conf.getSingleClassProperties(CONFIGURED_CLASS, TexterraConfiguration.NO_SCOPE).size());
    // A class with no entries gives an empty list here, not an exception.
    assertTrue(conf.getScopedOrDefaultAllClassProperties(String.class, "s1").isEmpty());
  }

  @Test
  void missingPropertyFails() {
    TexterraConfigException e = assertThrows(TexterraConfigException.class,
        () -> conf.getStringProperty(CONFIGURED_CLASS, "absent", "s1"));
    // The message names the class, the property and the scope, and it is compared verbatim.
    assertEquals("No such property. Class: " + CONFIGURED_CLASS.getName() + " property: absent scope: s1", e.getMessage());
    // A class with no entries fails here, unlike the empty list of
    // getScopedOrDefaultAllClassProperties.
    assertThrows(TexterraConfigException.class, () -> conf.getSingleClassProperties(String.class, null));
    // A missing configuration file fails at construction, not at the first lookup.
    assertThrows(TexterraConfigException.class,
        () -> new TexterraConfiguration(new ClasspathConfigurationProvider("absent.properties.xml")));
  }

  @Test
  void sourceOrderOfTheFactory() {
    // a: system property, file named by a system property, environment, classpath; b: the last
    // three; c: the last two; d: classpath only.
    TexterraConfiguration configuration = TexterraConfigurationFactory.getConfiguration();
    // The earlier source wins, so each key reads the value of the first source that has it.
    assertEquals("sysprop", configuration.getStringProperty(CONFIGURED_CLASS, "a"));
    assertEquals("file", configuration.getStringProperty(CONFIGURED_CLASS, "b"));
    assertEquals("env", configuration.getStringProperty(CONFIGURED_CLASS, "c"));
    assertEquals("classpath", configuration.getStringProperty(CONFIGURED_CLASS, "d"));
  }
}
