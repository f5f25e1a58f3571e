/*
 * Typed technical solution: lists of structure relationships and configurations, plus _getSDO,
 * which the proxy answers with the wrapped DataObject.
 */
package omg.org.plm20.informational.model;

import commonj.sdo.DataObject;

import java.util.List;

import omg.org.plm20.informational.core.PLMObject;

public interface TechnicalSolution extends PLMObject {

	List<ProductStructureRelationship> getProductStructureRelationship();

	List<Configuration> getConfiguration();

	DataObject _getSDO();
}
