/*
 * Reads the matrix parameters of one URI path segment into the filters for a concept-neighbour
 * query: a set of link types, a set of node types and a depth range. Everything is parsed once in
 * the constructor and kept in final fields, which the getters return. Repeated linkType or
 * nodeType parameters are all collected, while for minDepth and maxDepth only the first value
 * counts.
 */
package ru.galrivex.texterra.core.rest.extractors;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.PathSegment;
import javax.ws.rs.ext.ParamConverter;

import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.core.rest.converters.EnumLowerCaseConverter;
import ru.galrivex.texterra.utils.datamodel.Link;

public class ConceptNeighboursMatrixParamExtractor {
    /**
     * Both converters are built once per class and shared by every instance; each turns one raw
     * parameter string into its enum constant.
     */
    private static final ParamConverter<Link.Type> LINK_TYPE_CONVERTER = new EnumLowerCaseConverter().getConverter(Link.Type.class, Link.Type.class, Link.Type.class.getAnnotations());
    private static final ParamConverter<TypeAttribute.NodeType> NODE_TYPE_CONVERTER = new EnumLowerCaseConverter().getConverter(TypeAttribute.NodeType.class, TypeAttribute.NodeType.class, TypeAttribute.NodeType.class.getAnnotations());
    
    private final Set<Link.Type> linkTypes;
    private final Set<TypeAttribute.NodeType> nodeTypes;
    /**
     * A value of -1 here and in maxDepth means the parameter was absent, not a real depth.
     */
    private final int minDepth;
    private final int maxDepth;
    
    public ConceptNeighboursMatrixParamExtractor(PathSegment pathSegment) {
        this.linkTypes = getLinkTypes(pathSegment);
        this.nodeTypes = getNodeTypes(pathSegment);
        this.minDepth = parseInteger(pathSegment, "minDepth");
        this.maxDepth = parseInteger(pathSegment, "maxDepth");
    }
    
    private Set<Link.Type> getLinkTypes(PathSegment pathSegment) {
        // A set, so the same value given twice, as in ;linkType=a;linkType=a, yields one entry;
        // with no linkType parameter the set is empty.
        Set<Link.Type> linkTypes = new HashSet<>();
        List<String> linkTypesParams = getMatrixParameters(pathSegment, "linkType");
        for (String linkTypeParam : linkTypesParams) {
            linkTypes.add(LINK_TYPE_CONVERTER.fromString(linkTypeParam));
        }
        return linkTypes;
    }
    
    private Set<TypeAttribute.NodeType> getNodeTypes(PathSegment pathSegment) {
        Set<TypeAttribute.NodeType> nodeTypes = new HashSet<>();
        List<String> nodeTypesParams = getMatrixParameters(pathSegment, "nodeType");
        for (String nodeTypeParam : nodeTypesParams) {
            nodeTypes.add(NODE_TYPE_CONVERTER.fromString(nodeTypeParam));
        }
        return nodeTypes;
    }
    
    private List<String> getMatrixParameters(PathSegment pathSegment, String parameter) {
        List<String> values = pathSegment.getMatrixParameters().get(parameter);
        // An absent parameter becomes an empty list, so callers can loop or test isEmpty without a
        // null check.
        return (values == null) ? Collections.emptyList() : values;
    }
    
    private int parseInteger(PathSegment pathSegment, String parameter) {
        List<String> values = getMatrixParameters(pathSegment, parameter);
        // For ;minDepth=2;minDepth=5 this returns 2; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException out of the constructor.
        return (values.isEmpty()) ? -1 : Integer.parseInt(values.get(0));
    }
    
    public Set<Link.Type> getLinkTypes() {
        return linkTypes;
    }

    public Set<TypeAttribute.NodeType> getNodeTypes() {
        return nodeTypes;
    }
    
    public int getMinDepth() {
        return minDepth;
    }

    public int getMaxDepth() {
        return maxDepth;
    }
}
