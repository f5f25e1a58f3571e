/*
 * Typed product class whose three getters each return a list: contained DataObjects each wrapped,
 * or one typed object per uid of a reference's text.
 */
package omg.org.plm20.informational.model;

import java.util.List;

import omg.org.plm20.informational.core.PLMObject;

public interface ProductClass extends PLMObject {

	List<ClassCategoryAssociation> getClassCategoryAssociation();

	List<ClassSpecificationAssociation> getClassSpecificationAssociation();

	List<ClassStructureRelationship> getClassStructureRelationship();
}
