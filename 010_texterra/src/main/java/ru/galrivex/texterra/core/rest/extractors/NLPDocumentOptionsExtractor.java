/*
 * Turns request query parameters into NLPDocumentOptions. Language, domain and tweet are each read
 * only if present and added as an option keyed by an annotation class; an absent parameter adds
 * nothing.
 */
package ru.galrivex.texterra.core.rest.extractors;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.function.Function;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.nlp.datamodel.DomainAnnotation;
import ru.galrivex.texterra.core.nlp.datamodel.IsTweet;
import ru.galrivex.texterra.core.nlp.datamodel.Language;
import ru.galrivex.texterra.core.rest.ErrorInfo;
import ru.galrivex.texterra.tools.nlp.datamodel.NLPDocumentOptions;
import ru.galrivex.texterra.utils.language.ITexterraLanguage;
import ru.galrivex.texterra.utils.language.TexterraLanguageException;
import ru.galrivex.texterra.utils.language.TexterraLanguagesManager;

public final class NLPDocumentOptionsExtractor implements Function<MultivaluedMap<String, String>, NLPDocumentOptions> {

    @Override
    public NLPDocumentOptions apply(MultivaluedMap<String, String> params) {
        NLPDocumentOptions opts = new NLPDocumentOptions();
        // getFirst takes only the first of repeated values for a parameter.
        String language = params.getFirst("language");
        // The result of withOption is assigned back, so each later step builds on the options
        // already added.
        if (language != null)
            opts = opts.withOption(Language.class, extractLanguage(language));
        String domain = params.getFirst("domain");
        if (domain != null)
            opts = opts.withOption(DomainAnnotation.class, new Domain(domain));
        String isTweet = params.getFirst("tweet");
        if (isTweet != null)
            opts = opts.withOption(IsTweet.class, extractTweet(isTweet));
        return opts;
    }
    
    private ITexterraLanguage extractLanguage(String language) {
        try {
            return TexterraLanguagesManager.getTexterraLanguage(language);
        } catch (TexterraLanguageException e) {
            // An unknown code becomes a 400 Bad Request whose entity is an ErrorInfo naming that
            // code, rather than a server error.
            throw new WebApplicationException(
                    Response.status(Response.Status.BAD_REQUEST).entity(new ErrorInfo(String.format("'%s' is not a valid language code.", language))).build());
        }
    }
    
    /**
     * Exact, case-sensitive match: "true" and "1" give true, while "TRUE", "yes" or "0" all give
     * false.
     */
    private static final Set<String> tweetCodes = ImmutableSet.of("true", "1");
    
    private boolean extractTweet(String tweet) {
        return tweetCodes.contains(tweet);
    }

}
