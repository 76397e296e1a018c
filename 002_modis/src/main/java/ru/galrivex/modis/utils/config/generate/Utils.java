/*
 * Console and file helpers for the configuration generator. They prompt for and read lines from
 * standard input, repeat a yes/no question until it is answered, build attribute keys, locate a
 * file on the classpath and load a URL as XML configuration. Every prompt reads through one reader
 * created when the class loads.
 */
package ru.galrivex.modis.utils.config.generate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.commons.configuration.XMLConfiguration;

import ru.galrivex.modis.utils.config.ConfigurationException;
import ru.galrivex.modis.utils.config.selectors.ClasspathConfigFilesSelector;

public class Utils {
	
	private static final String YES = "y";
	private static final String NO = "n";
	
	public static final String ENCODING = "UTF-8";
	
	/**
	 * Shared so that input buffered during one prompt is not lost to a second reader on System.in;
	 * it falls back to the platform charset if UTF-8 is unsupported.
	 */
	private static final BufferedReader reader; 
	static {
		BufferedReader dummyReader;
		try {
			dummyReader = new BufferedReader(new InputStreamReader(System.in, ENCODING));
		} catch (UnsupportedEncodingException e) {
			dummyReader = new BufferedReader(new InputStreamReader(System.in));
		}
		reader = dummyReader;
	}

	protected static String readFromConsole(String msg) throws IOException {
		return readFromConsole(msg, null, "");
	}
	
	/**
	 * The default line is printed only for a non-null, non-empty value; the return is null at end
	 * of input.
	 */
	protected static String readFromConsole(String msg, String defaultVal, String defaultPrompt) throws IOException {
		System.out.println(msg);
		if (defaultVal != null && !defaultVal.isEmpty()) {
			System.out.println(defaultPrompt + defaultVal);
		}
		System.out.print("> ");
		return reader.readLine();
	}

	public static String getAttribute(String name) {
		// Builds commons-configuration attribute syntax, e.g. "answer" becomes "[@answer]".
		return "[@" + name + "]";
	}

	public static URL getFileURLFromClasspath(String configName) {
        ClasspathConfigFilesSelector configFinder = new ClasspathConfigFilesSelector(configName);
        List<URI> selectedURIs = configFinder.getURIs();
        // The classpath selector yields zero or one URI, so empty means the resource was not
        // found.
        if (selectedURIs.isEmpty()) {
            throw new ConfigurationException("No file found!");
        }

        try {
            // taking the first
            return selectedURIs.get(0).toURL();
        }
        catch (MalformedURLException e) {
            throw new ConfigurationException(e);
        }
    }

    public static XMLConfiguration readXMLConfiguration(URL fileURL) throws org.apache.commons.configuration.ConfigurationException {
        XMLConfiguration xmlConfig = new XMLConfiguration();
        // Set before load so that values containing the list delimiter stay single strings instead
        // of being split into lists.
        xmlConfig.setDelimiterParsingDisabled(true);
        xmlConfig.load(fileURL); // here exceptions can occur
        return xmlConfig;
    }

	public static boolean askYesOrNo(String msg) throws IOException {
		// Repeats until the answer is "y" or "n", ignoring case.
		do {
			final String answer = Utils.readFromConsole(msg);
			if (answer.equalsIgnoreCase(YES)) {
				return true;
			} else if (answer.equalsIgnoreCase(NO)) {
				return false;
			}
			System.out.println("Print 'y' or 'n'!");
			System.out.println();
		} while (true);
	}
}
