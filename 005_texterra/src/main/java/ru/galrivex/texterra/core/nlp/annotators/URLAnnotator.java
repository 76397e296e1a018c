/*
 * Marks tokens whose whole text matches a URL-shaped regex and then passes a scheme-or-path check.
 * The regex is built once from named groups for scheme, domain, port, path, query and fragment. It
 * is compiled case-insensitively, so HTTP: and http: are treated the same.
 */
package ru.galrivex.texterra.core.nlp.annotators;

import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.IToken;
import ru.galrivex.texterra.core.nlp.datamodel.URL;

/**
 * Annotates URL.
 */
public class URLAnnotator implements ISerializableAnnotator<URL> {
	
	private static final long serialVersionUID = 4580962085750950805L;
	
	public static final Pattern urlPattern = getURLPattern();
	
	/**
	 * Requires at least one dot with non-empty text on each side: a.b matches, while localhost and
	 * a. do not.
	 */
	public static final Pattern domainNamePattern = Pattern.compile("([^.]+\\.)+([^.]+)");

	@Override
	public Collection<URL> annotate(INLPDocument doc) {
		LinkedList<URL> res = new LinkedList<>();
		for (IToken token : doc.getAnnotations(IToken.class)){
			if (isURL(token.getValue())){
				res.add(new URL(token));
			}
		}
		return res;
	}

	private boolean isURL(String text){
		Matcher matcher = urlPattern.matcher(text);
		if (!matcher.matches()) {
			return false;
		}
		String schemeName = matcher.group("scheme");
		String domainName = matcher.group("domain");
		String port = matcher.group("port");
		String path = matcher.group("path");
		matcher.group("query");
		matcher.group("fragment");
		return schemeName != null
		// Without a scheme, a path is required.
		|| ((validDomainName(domainName) || port != null) && path != null);
	}
	
	private boolean validDomainName(String domain) {
		if (domain == null) {
			return false;
		}
		return domainNamePattern.matcher(domain).matches();
	}
	
	private static Pattern getURLPattern() {
		String schemeNamePattern = "(?<scheme>(?:(https?)|(ftp)))";
		String schemePattern = schemeNamePattern + ":(?://)?";
		String domainPattern = "(?<domain>[^?#/:]+)"; 
		String portPattern = ":(?<port>\\d+)";
		String pathPattern = "(?<path>[^?#&]*)";
		String hierarchicalPartPattern = domainPattern + "(" + portPattern + ")?" + "(/" + pathPattern + ")?";
		String queryStringPattern = "(?<query>[^:?#]+)";
		String queryPattern = "(\\?" + queryStringPattern + ")?";
		String fragmentIdPattern = "(?<fragment>[^#]+)";
		String fragmentPattern = "(#" + fragmentIdPattern + ")?";
		String urlPattern = "(" + schemePattern + ")?" + hierarchicalPartPattern + queryPattern + fragmentPattern;
		return Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
}
