package com.ibm.websphere.icp.plm;

import commonj.sdo.DataObject;

/**
 * A typed PLM object: a wrapper over the DataObject it reads.
 */
public interface GeneratedWrapperClass {

	/** The typed object of the DataObject that contains this one, or null. */
	Object _getParent();

	DataObject _getSDO();
}
