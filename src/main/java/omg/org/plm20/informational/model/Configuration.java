/*
 * Typed configuration: its type as text, and the select it is a solution for.
 */
package omg.org.plm20.informational.model;

import omg.org.plm20.informational.core.PLMObject;

public interface Configuration extends PLMObject {

	String getConfigurationType();

	ConfiguredSpecificationSelect getIsSolutionFor();
}
