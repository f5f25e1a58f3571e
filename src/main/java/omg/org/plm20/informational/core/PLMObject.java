package omg.org.plm20.informational.core;

/**
 * An object of the PLM container, read through the SDO it wraps.
 */
public interface PLMObject {

	String getUid();
}
