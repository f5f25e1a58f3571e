/*
 * Typed hierarchy entry whose getter gives its subcategory as a typed category.
 */
package omg.org.plm20.informational.model;

import omg.org.plm20.informational.core.PLMObject;

public interface SpecificationCategoryHierarchy extends PLMObject {

	SpecificationCategory getSubCategory();
}
