/*
 * Loads every classpath resource with the configured name (a name may match several classpath
 * roots), parses each as XML and merges them into one combined configuration returned as a
 * single-element list. Before each parsed file is added, a verifier checks that it configures no
 * class prefix already configured by an earlier file. A shared combiner joins the root nodes, so
 * all files' top-level elements end up as children of one root. Finding no resource at all is an
 * error, not an empty result.
 */
package ru.galrivex.texterra.core.configuration.provider;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.configuration.tree.NodeCombiner;
import org.apache.commons.configuration.tree.ViewNode;

import ru.galrivex.texterra.core.exceptions.TexterraConfigException;

public final class ClasspathConfigurationProvider implements IConfigurationProvider {

	private final String resource;
	
	public ClasspathConfigurationProvider(String resource) {
		this.resource = resource;
	}

	@Override
	public Collection<? extends HierarchicalConfiguration> createConfigurations() throws TexterraConfigException {
		Enumeration<URL> urls = getResources(resource);
		
		// The class loader returns an empty enumeration when nothing matches, so this check makes
		// a missing resource fail at once instead of yielding an empty combined configuration.
		if (!urls.hasMoreElements()) throw new TexterraConfigException("Resource from classpath not found: " + resource);
		
		// The combiner and verifier are created per call, so no merge or duplicate state carries
		// over between calls.
		CombinedConfiguration result = new CombinedConfiguration(new MergeRootsCombiner());
		DisjunctiveConfigurationsVerifier verifier = new DisjunctiveConfigurationsVerifier();
		
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			XMLConfiguration config = createConfiguration(url);
			
			// Verification runs before adding, so a clashing file stops the whole load and is
			// never merged.
			verifier.verifyNoDuplicates(config, url);
			result.addConfiguration(config);
		}
		
		return Collections.singletonList(result);
	}

	/**
	 * TexterraConfigException must be unchecked, since this method declares no throws clause;
	 * parse failures surface as that type.
	 */
	private XMLConfiguration createConfiguration(URL url) {
		try {
			return new XMLConfiguration(url);
		} catch (ConfigurationException e) {
			throw new TexterraConfigException(e);
		}
	}

	private static Enumeration<URL> getResources(String resource) {
		ClassLoader loader = getClassLoader();

		try {
			return loader.getResources(resource);
		
		} catch (IOException e) {
			throw new TexterraConfigException(e);
		}
	}

	private static ClassLoader getClassLoader() {
		ClassLoader loader = ClasspathConfigurationProvider.class.getClassLoader();
		
		// getClassLoader() may return null when the class was loaded by the bootstrap loader, so
		// the system loader is used then.
		if (loader == null) loader = ClassLoader.getSystemClassLoader();
		
		return loader;
	}

	@Override
	public String getConfigurationSourceDescription() {
		return "Classpath resource: '" + resource + "'";
	}

	private static final class MergeRootsCombiner extends NodeCombiner {
		@Override
		public ConfigurationNode combine(ConfigurationNode first, ConfigurationNode second) {
			// The merged root takes its name and attributes from the first node only and gets the
			// children of both; for example, roots <c a="1"><x/></c> and <c b="2"><y/></c> give <c
			// a="1"><x/><y/></c>, and b is dropped.
			ViewNode result = this.createViewNode();
			result.setName(first.getName());
			
			result.appendAttributes(first);
			result.appendChildren(first);
			result.appendChildren(second);
			
			return result;
		}
	}
	
	private static final class DisjunctiveConfigurationsVerifier {

		private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("^(^.*)(?:\\[@[^]]+\\]$)");
		
		/**
		 * Maps each class prefix to the URL of the first file that configured it; it grows across
		 * calls on one verifier.
		 */
		private Map<String, URL> knownClasses = new HashMap<>();
		
		/**
		 * Verifies that given configuration uses new class names, not used by previous configurations ({@link #verifyNoDuplicates(HierarchicalConfiguration, URL)} calls).
		 * 
		 * <p>
		 * <b>Note:</b> each "property" may consist of several tokens, so that last one (separated by "."; suffix after last "." in property) is treated as "property name" while another part
		 * (prefix) if used as class name. For example, "text.comparison.opengrok.KBCredentials.login" has class name "text.comparison.opengrok.KBCredentials" and property name "login".
		 */
		public void verifyNoDuplicates(HierarchicalConfiguration config, URL url) {
			// Keys of the current file are collected apart and merged only after the whole file
			// passes, so several keys of one class in one file ("a.B.x", "a.B.y") are allowed,
			// while a later file with "a.B.z" fails and names both URLs.
			Map<String, URL> current = new HashMap<>();
			
			for (Iterator<String> propertyIterator = config.getKeys(); propertyIterator.hasNext();) {
				String property = propertyIterator.next();
				
				if (isAttribute(property)) continue;	// attribute is skipped using its parent property ("foo.Bar"), so there is no need to handle it 
				
				String className = toClassName(property);
				
				if (knownClasses.containsKey(className))
					throw new TexterraConfigException("Duplicate class " + className + " configuration: " + knownClasses.get(className) + " and " + url);
				
				current.put(className, url);
			}
			
			knownClasses.putAll(current);
		}
		
		private boolean isAttribute(String property) {
			return ATTRIBUTE_PATTERN.matcher(property).matches();
		}

		private String toClassName(String property) {
			int index = property.lastIndexOf('.');
			// A key with no dot, such as "login", has no class part and is rejected.
			if (index < 0) throw new TexterraConfigException("Cannot find class name, given property: " + property);
			
			return property.substring(0, index);
		}
		
	}

}
