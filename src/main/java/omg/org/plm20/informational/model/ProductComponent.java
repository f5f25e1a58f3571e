/*
 * A product component can stand wherever a product constituent is expected.
 */
package omg.org.plm20.informational.model;

public interface ProductComponent extends ProductConstituentSelect {
}
