/*
 * Can be what a configuration is a solution for; its getter gives its condition expression.
 */
package omg.org.plm20.informational.model;

public interface ClassConditionAssociation extends ConfiguredSpecificationSelect {

	SpecificationExpression getAssociatedCondition();
}
