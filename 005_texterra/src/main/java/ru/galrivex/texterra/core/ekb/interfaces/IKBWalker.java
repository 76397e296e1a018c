package ru.galrivex.texterra.core.ekb.interfaces;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections15.MultiMap;

import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.Domain;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.utils.datamodel.Link;

/**
 * Class for basic operations on the knowledge base.
 */
public interface IKBWalker {
	
	/**
	 * Returns set of names for all supported knowledge bases.
	 * 
	 * @return Set of names of all supported knowledge bases.
	 */
	Set<String> getKbNames();

	/**
	 * Returns all neighbors of the concept. Neighboring concept is any concept, that is directly
	 * connect with given concept ({@code c}) by link and is accessible in knowledge base.
	 * 
	 * @param c
	 *        Starting concept.
	 * @return List of neighboring concepts for {@code c}.
	 */
	List<Concept> getNeighbours(Concept c);
	
	/**
	 * Returns size of list of all neighbors of the concept. Neighboring concept is any concept,
	 * that is directly connect with given concept ({@code c}) by link and is accessible in
	 * knowledge base.
	 * 
	 * @param c
	 * 		Starting concept.
	 * @param linkTypes
	 * 		Set of link types between {@code c} and its neighbor. Can be {@code null}.
	 * @param nodeTypes
	 * 		Set of node types of neighbors. Can be {@code null}.
	 * @param minLinkDepth
	 * 		Minimal depth of links between {@code c} and its neighbor.
	 * @param maxLinkDepth
	 * 		Maximal depth of links between {@code c} and its neighbor.
	 * @return The size of list of neighboring concepts for {@code c}.
	 * @see #getNeighbours(Concept, Set, Set, int, int)
	 */
	int neighboursSize(Concept c, Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes,
			int minLinkDepth, int maxLinkDepth);

	/**
	 * Returns all neighbors of the concept. Neighboring concept is any concept, that is directly
	 * connect with given concept ({@code c}) by link and is accessible in knowledge base. It is
	 * possible to restrict neighbors to specific link and node types, as well as maximal and
	 * minimal link depth.
	 * 
	 * @param c
	 *        Starting concept.
	 * @param linkTypes
	 *        Set of link types between {@code c} and its neighbor. Can be {@code null}.
	 * @param nodeTypes
	 *        Set of node types of neighbors. Can be {@code null}.
	 * @param minLinkDepth
	 *        Minimal depth of links between {@code c} and its neighbor.
	 * @param maxLinkDepth
	 *        Maximal depth of links between {@code c} and its neighbor.
	 * @return List of neighboring concepts for {@code c}.
	 */
	List<Concept> getNeighbours(Concept c, Set<Link.Type> linkTypes, Set<TypeAttribute.NodeType> nodeTypes,
			int minLinkDepth, int maxLinkDepth);

	/**
	 * Returns all attributes ({@code attributes}) for the given concept. Selected attributes should
	 * be accessible in knowledge base for the specified concept.
	 * 
	 * @param c
	 *        Concept for which attributes are retrieved.
	 * @param attributes
	 *        Attributes to retrieve for concept.
	 * @return Attributed concept.
	 */
	AttributedConcept getAttributedConcept(Concept c,
			List<? extends IAttribute> attributes);

	/**
	 * Returns all attributes ({@code attributes}) for the concepts. Selected attributes should be
	 * accessible in knowledge base for the specified concepts.
	 * 
	 * @param concepts
	 *        Concepts for which attributes are retrieved.
	 * @param attributes
	 *        Attributes to retrieve for concepts.
	 * @return List of attributed concepts for each of supplied concept.
	 */
	List<AttributedConcept> getAttributedConcept(List<Concept> concepts,
			List<? extends IAttribute> attributes);

	/**
	 * Checks whether concept is present in KB(s). If concept title for searched concept mismatch
	 * concept title for the concept present in KB, {@code false} should be returned. Concepts are
	 * compared using their IDs and KB names.
	 * 
	 * @param c
	 *        Concept to check.
	 * @return {@code True} if namesake concept exists in KB(s), {@code false} otherwise.
	 */
	boolean containsConcept(Concept c);

	/**
	 * Returns concepts with given title. Searching operation is performed over the titles of
	 * concepts.
	 * 
	 * @param title
	 *        Searched concept title
	 * @return Set of concepts with given title.
	 */
	Set<Concept> searchConceptsByTitle(String title);

	/**
	 * Returns all domains in knowledge base.
	 * 
	 * @return Collection of all domains.
	 */
	Collection<Domain> getDomains();

	/**
	 * Returns concepts in the domain.
	 * 
	 * @param domain
	 *        Domain for which concept are searched.
	 * @return Concepts belonging to the domain.
	 */
	Collection<Concept> getConcepts(Domain domain);

	/**
	 * Mapping from each domain to its concepts, in the shape of getDomains and getConcepts taken
	 * together.
	 */
	MultiMap<Domain, Concept> getDomainsConcepts();

}
