/*
 * Typed specification category; its getter lists hierarchy entries, each naming one subcategory.
 */
package omg.org.plm20.informational.model;

import java.util.List;

import omg.org.plm20.informational.core.PLMObject;

public interface SpecificationCategory extends PLMObject {

	List<SpecificationCategoryHierarchy> getSpecificationCategoryHierarchy();
}
