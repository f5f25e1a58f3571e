/*
 * A specification can be an expression operand and names its category.
 */
package omg.org.plm20.informational.model;

public interface Specification extends SpecificationOperandSelect {

	SpecificationCategory getCategory();
}
