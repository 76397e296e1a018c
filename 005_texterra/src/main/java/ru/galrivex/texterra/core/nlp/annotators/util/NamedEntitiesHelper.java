package ru.galrivex.texterra.core.nlp.annotators.util;

import java.util.ArrayList;
import java.util.List;

import ru.galrivex.texterra.core.nlp.datamodel.INLPDocument;
import ru.galrivex.texterra.core.nlp.datamodel.ne.NamedEntityToken;

/**
 *
 * Utility class for named entities, provides several helper methods.
 *
 */

public class NamedEntitiesHelper 
{
    /**
     * Returns the given list of named entity tokens filtered by the specified entity group.
     * This method returns a new {@code List}.
     * 
     * @param namedEntityTokens
     *              a list of named entity tokens
     * @param neGroup
     *              a named entity group to filter by
     * @return an instance of {@link List}, containing all the tokens from the given list of tokens
     * belonging to the specified named entity group
     */
    public static List<NamedEntityToken> filterNamedEntityTokensByGroup (List<NamedEntityToken> namedEntityTokens, NamedEntityGroup neGroup)
    {
        List<NamedEntityToken> result = new ArrayList<NamedEntityToken>();

        for (NamedEntityToken neToken : namedEntityTokens) {

            // Matches on the token value, not its text; the input list is never changed.
            if (neGroup.contains(neToken.getValue())) {
                result.add(neToken);
            }
        }

        return result;
    }

    /**
     * Returns a list of named entity tokens from a document filtered by the specified entity group.
     * This method returns a new {@code List}.
     * 
     * @param doc
     *        a document to extract named entity tokens from, must be annotated with {@code NamedEntityToken} instances
     * @param neGroup
     *              a named entity group to filter by
     * @return an instance of {@link List}, containing all the tokens in the document belonging to the specified
     * named entity group
     */
    public static List<NamedEntityToken> getNamedEntityTokensByGroup (INLPDocument doc, NamedEntityGroup neGroup)
    {

        // Any token of a type other than NamedEntityToken is ignored here.
        List<NamedEntityToken> neTokens = doc.getAnnotations(NamedEntityToken.class);

        return filterNamedEntityTokensByGroup (neTokens, neGroup);

    }
}
