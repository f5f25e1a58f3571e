/*
 * Typed design discipline item definition; its getter gives its definition-instance relationships
 * as a list of typed objects.
 */
package omg.org.plm20.informational.model;

import java.util.List;

import omg.org.plm20.informational.core.PLMObject;

public interface DesignDisciplineItemDefinition extends PLMObject {

	List<ItemDefinitionInstanceRelationship> getItemDefinitionInstanceRelationship();
}
