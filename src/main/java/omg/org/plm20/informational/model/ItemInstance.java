/*
 * An item instance is a product constituent, read by its Id text.
 */
package omg.org.plm20.informational.model;

public interface ItemInstance extends ProductConstituentSelect {

	String getId();
}
