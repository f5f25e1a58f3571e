/*
 * A single instance is an item instance with no getters of its own.
 */
package omg.org.plm20.informational.model;

public interface SingleInstance extends ItemInstance {
}
