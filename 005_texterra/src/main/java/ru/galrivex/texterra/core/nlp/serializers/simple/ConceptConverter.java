/*
 * Converts Concept objects to and from XML for the Simple XML framework. Reading takes only the id
 * and kbname children and skips the rest of the element, so the attributes that were written are
 * not restored. Writing emits id and kbname, then asks the knowledge-base walker for an attributed
 * concept. The walker is given a static attribute list that is chosen from configuration once,
 * when the class loads. Each attribute found is then written as a child element, in the fixed
 * order of the shortcut map, by a writer for its type.
 */
package ru.galrivex.texterra.core.nlp.serializers.simple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import ru.galrivex.modis.geo.Coordinate;
import ru.galrivex.modis.utils.config.validation.ConfigurationProperty;
import ru.galrivex.texterra.core.common.concept.AttributedConcept;
import ru.galrivex.texterra.core.common.concept.AttributesFactory;
import ru.galrivex.texterra.core.common.concept.Concept;
import ru.galrivex.texterra.core.common.concept.CoordinatesAttribute;
import ru.galrivex.texterra.core.common.concept.DefinitionAttribute;
import ru.galrivex.texterra.core.common.concept.IAttribute;
import ru.galrivex.texterra.core.common.concept.MobileURLAttribute;
import ru.galrivex.texterra.core.common.concept.SynonymAttribute;
import ru.galrivex.texterra.core.common.concept.TitleAttribute;
import ru.galrivex.texterra.core.common.concept.TranslationAttribute;
import ru.galrivex.texterra.core.common.concept.TypeAttribute;
import ru.galrivex.texterra.core.configuration.TexterraConfiguration;
import ru.galrivex.texterra.core.configuration.TexterraConfigurationFactory;
import ru.galrivex.texterra.core.ekb.interfaces.IKBWalker;

public class ConceptConverter implements Converter<Concept> {

	/**
	 * These constants are configuration keys, not values, and each is looked up under this class
	 * in prepareAttributeList. The boolean keys switch an attribute on. The url and translation
	 * keys hold a language string, and an empty string turns that attribute off.
	 */
	@ConfigurationProperty
	private final static String appendCoordinatesAttributeProperty = "appendCoordinatesAttribute";
	@ConfigurationProperty
	private final static String appendDefinitionAttributeProperty = "appendDefinitionAttribute";
	@ConfigurationProperty
	private final static String appendUrlAttributeProperty = "appendUrlAttribute";
	@ConfigurationProperty
	private final static String appendSynonymAttributeProperty = "appendSynonymAttribute";
	@ConfigurationProperty
	private final static String appendTitleAttributeProperty = "appendTitleAttribute";
	@ConfigurationProperty
	private final static String appendTranslationAttributeProperty = "appendTranslationAttribute";
	@ConfigurationProperty
	private final static String appendTypeAttributeProperty = "appendTypeAttribute";

	/**
	 * Built once during class initialization and shared by every instance, so configuration
	 * changes made after loading never reach any converter.
	 */
	private final static List<IAttribute> attributeList = prepareAttributeList();

	/**
	 * Adds an attribute to the factory only when its flag is set, and the resulting list tells the
	 * walker which attributes to fetch. Anything thrown here is thrown during static
	 * initialization, which makes the class fail to load.
	 */
	private static List<IAttribute> prepareAttributeList() {
		TexterraConfiguration configuration = TexterraConfigurationFactory.getConfiguration();
		AttributesFactory attributesFactory = new AttributesFactory();
		
		if(configuration.getBoolProperty(ConceptConverter.class, appendCoordinatesAttributeProperty))
			attributesFactory.addCoordinatesAttribute();
		if(configuration.getBoolProperty(ConceptConverter.class, appendDefinitionAttributeProperty))
			attributesFactory.addDefinitionAttribute();		
		if(configuration.getBoolProperty(ConceptConverter.class, appendSynonymAttributeProperty))
			attributesFactory.addSynonymsAttribute();
		if(configuration.getBoolProperty(ConceptConverter.class, appendTitleAttributeProperty))
			attributesFactory.addTitleAttribute();
		if(configuration.getBoolProperty(ConceptConverter.class, appendTypeAttributeProperty))
			attributesFactory.addTypeAttribute();
		
		// URL language is required
		String urlAttributeLang = configuration.getStringProperty(ConceptConverter.class, appendUrlAttributeProperty);
		// A non-empty value is used as the language of the mobile URL attribute, while an empty
		// value leaves that attribute out.
		if(!urlAttributeLang.isEmpty())
			attributesFactory.addMobileURLAttribute(urlAttributeLang);
		
		// Translation language is required
		String translationAttributeLang = configuration.getStringProperty(ConceptConverter.class, appendTranslationAttributeProperty);
		// As with the URL, an empty language leaves the translation attribute out of the list the
		// walker receives.
		if(!translationAttributeLang.isEmpty())
			attributesFactory.addTranslationAttribute(translationAttributeLang);
		
		return attributesFactory.toAttributeList();
	}

	private final IKBWalker kbWalker;

	/**
	 * LinkedHashMap keeps insertion order, so child elements always come out as coordinates,
	 * definition, url, synonym, title, translation, type, whatever order the configured list has.
	 */
	private final static Map<String, Class<? extends IAttribute>> attributesShortcuts = getAttributesShortcuts();
	
	private static Map<String, Class<? extends IAttribute>> getAttributesShortcuts() {
		Map<String, Class<? extends IAttribute>> result = new LinkedHashMap<String, Class<? extends IAttribute>>();
		
		result.put("coordinates", CoordinatesAttribute.class);
		result.put("definition", DefinitionAttribute.class);
		result.put("url", MobileURLAttribute.class);
		result.put("synonym", SynonymAttribute.class);
		result.put("title", TitleAttribute.class);
		result.put("translation", TranslationAttribute.class);
		result.put("type", TypeAttribute.class);
		
		return result;
	}

	public ConceptConverter(IKBWalker kbWalker) {
		super();
		this.kbWalker = kbWalker;
	}

	@Override
	public Concept read(InputNode node) throws Exception {
		// The id text must be a decimal int; a non-numeric value makes parseInt throw
		// NumberFormatException, which leaves read.
		int id = Integer.parseInt(node.getNext("id").getValue());
		String kbName = node.getNext("kbname").getValue();
		
		// Skipping consumes the attribute children written by write, so the parser resumes after
		// this element. The Concept is rebuilt from the kb name and id alone.
		node.skip();
		return new Concept(kbName, id);
	}

	@Override
	public void write(OutputNode node, Concept concept) throws Exception {
		node.getChild("id").setValue(String.valueOf(concept.getId()));
		node.getChild("kbname").setValue(concept.getKbName());

		// The walker is queried on every write, using the shared configured list.
		AttributedConcept attributedConcept = kbWalker.getAttributedConcept(concept, attributeList);
		
		// Walking the shortcut map rather than the configured list fixes the output order, and
		// only non-null attributes get an element. For example, with only title and type
		// configured, the output has id, kbname, title and type.
		for(Map.Entry<String, Class<? extends IAttribute>> nodeName2attributeClass : attributesShortcuts.entrySet()) {
			IAttribute attribute = attributedConcept.getAttribute(nodeName2attributeClass.getValue());

			if(attribute != null) {
				OutputNode childNode = node.getChild(nodeName2attributeClass.getKey());
				writeAttribute(childNode, attribute);
			}
		}
	}

	// Dispatches to the writer matching the concrete attribute type
	private void writeAttribute(OutputNode childNode, IAttribute attribute) throws Exception {
		// The child element already exists at this point, so an attribute of any other type leaves
		// it empty.
		if(attribute instanceof CoordinatesAttribute) {
			writeCoordinatesAttribute(childNode, (CoordinatesAttribute) attribute);
		} else if(attribute instanceof DefinitionAttribute) {
			writeDefinitionAttribute(childNode, (DefinitionAttribute) attribute);
		} else if(attribute instanceof MobileURLAttribute) {
			writeMobileURLAttribute(childNode, (MobileURLAttribute) attribute);
		} else if(attribute instanceof SynonymAttribute) {
			writeSynonymAttribute(childNode, (SynonymAttribute) attribute);
		} else if(attribute instanceof TitleAttribute) {
			writeTitleAttribute(childNode, (TitleAttribute) attribute);
		} else if(attribute instanceof TranslationAttribute) {
			writeTranslationAttribute(childNode, (TranslationAttribute) attribute);
		} else if(attribute instanceof TypeAttribute) {
			writeTypeAttribute(childNode, (TypeAttribute) attribute);
		}
	}

	private void writeTypeAttribute(OutputNode childNode, TypeAttribute attribute) {
		// The type is written as the text of its toString.
		childNode.setValue(attribute.getType().toString());
	}

	private void writeTranslationAttribute(OutputNode childNode, TranslationAttribute attribute) throws Exception {
		// The language goes into a lang attribute, and each translation becomes its own nested
		// translation child, so an attribute with two translations yields two children.
		childNode.setAttribute("lang", attribute.getTranslationLanguage());
		
		for(String translation : attribute.getTranslations()) {
			childNode.getChild("translation").setValue(translation);
		}
	}

	private void writeTitleAttribute(OutputNode childNode, TitleAttribute attribute) {
		childNode.setValue(attribute.getTitle());		
	}

	private void writeSynonymAttribute(OutputNode childNode, SynonymAttribute attribute) throws Exception {
		// Each pair becomes a child named synonim, with its weight as text in a weight attribute
		// and the synonym as element text.
		for(SynonymAttribute.Pair pair : attribute.getSynonyms()) {
			OutputNode child = childNode.getChild("synonim");
			child.setAttribute("weight", String.valueOf(pair.getWeight()));
			child.setValue(pair.getSynonym());
		}
	}

	private void writeMobileURLAttribute(OutputNode childNode, MobileURLAttribute attribute) {
		childNode.setValue(attribute.getUrl());
	}

	private void writeDefinitionAttribute(OutputNode childNode, DefinitionAttribute attribute) {
		childNode.setValue(attribute.getDefinition());
	}

	private void writeCoordinatesAttribute(OutputNode childNode, CoordinatesAttribute attribute) throws Exception {
		// Each coordinate gets its own child element holding the text of Coordinate.toString.
		for(Coordinate c : attribute.getCoordinates()) {
			OutputNode coordinateNode = childNode.getChild("coordinate");
			coordinateNode.setValue(c.toString());
		}
	}
}
