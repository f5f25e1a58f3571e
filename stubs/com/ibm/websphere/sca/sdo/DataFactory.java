/* Stand-in for the server's SDO data factory: creates DataObjects through EclipseLink SDO. */
package com.ibm.websphere.sca.sdo;

import com.ibm.websphere.sca.ServiceManager;

import commonj.sdo.DataObject;

public class DataFactory {

	public static final DataFactory INSTANCE = new DataFactory();

	public DataObject create(String uri, String typeName) {
		ServiceManager.deploy();
		return commonj.sdo.helper.DataFactory.INSTANCE.create(uri, typeName);
	}
}
