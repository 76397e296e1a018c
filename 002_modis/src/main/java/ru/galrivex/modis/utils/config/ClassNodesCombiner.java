package ru.galrivex.modis.utils.config;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.configuration.tree.OverrideCombiner;
import org.apache.commons.configuration.tree.ViewNode;

class ClassNodesCombiner extends OverrideCombiner {
  @Override
  public ConfigurationNode combine(ConfigurationNode node1, ConfigurationNode node2) {
    // Only nodes whose children are all leaves count as class nodes; any other pair falls back to
    // plain override merging.
    if (isClassNode(node1) && isClassNode(node2)) {
      //merge two class XML nodes
      return combineClassNodes(node1, node2);
    }
    return super.combine(node1, node2);
  }

  private boolean isClassNode(ConfigurationNode configurationNode) {
    // A node with no children counts as a class node.
    for (ConfigurationNode child : configurationNode.getChildren()) {
      //if property nodes within the configuration node have child nodes
      //then it is not class node
      if (child.getChildrenCount() != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Properties of node1 take precedence; properties of node2 are added
   * only if node1 has no property with the same name and attributes.
   */
  private ConfigurationNode combineClassNodes(
          ConfigurationNode node1, ConfigurationNode node2) {
    // A fresh view node is built so that neither input tree is changed by the merge.
    ViewNode classNode = createViewNode();
    classNode.setName(node1.getName());

    //add attributes
    addAttributes(classNode, node1, node2);
    //add node1 properties as is
    classNode.appendChildren(node1);

    // A child of node2 is added only when node1 has no child with the same name and the same
    // attribute set, so node1 wins on every such clash.
    for (ConfigurationNode child : node2.getChildren()) {
      if (!containsChild(node1, child)) {
        classNode.addChild(child);
      }
    }
    return classNode;
  }

  private boolean containsChild(ConfigurationNode root,
                                ConfigurationNode childSample) {
    // Several same-named children can exist, for example one per scope, so each one is compared by
    // its attributes.
    List<ConfigurationNode> candidates = root.getChildren(childSample.getName());
    for (ConfigurationNode candidate : candidates) {
      if (areSameAttributeLists(candidate.getAttributes(), childSample.getAttributes())) {
        return true;
      }
    }
    return false;
  }

  private boolean areSameAttributeLists(List<ConfigurationNode> list1,
                                        List<ConfigurationNode> list2) {
    // The sizes must match, because the loop below only checks that each attribute of list1
    // appears in list2.
    if (list1.size() != list2.size()) {
      return false;
    }
    for (ConfigurationNode aList1 : list1) {
      if (!containsAttribute(list2, aList1)) {
        return false;
      }
    }
    return true;
  }

  private boolean containsAttribute(List<ConfigurationNode> list,
                                    ConfigurationNode attribute) {
    for (ConfigurationNode anAttribute : list) {
      if (anAttribute.getName().equals(attribute.getName())) {
        // Values are compared with equals, so an attribute with a null value would throw here.
        if (anAttribute.getValue().equals(attribute.getValue())) {
          return true;
        }
      }
    }
    return false;
  }
}
