/*
 * Typed item; getId returns the Id text unchanged because it returns a String.
 */
package omg.org.plm20.informational.model;

import omg.org.plm20.informational.core.PLMObject;

public interface Item extends PLMObject {

	String getId();
}
