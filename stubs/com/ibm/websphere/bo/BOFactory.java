/* Stand-in for the server's business object factory: creates DataObjects through EclipseLink SDO. */
package com.ibm.websphere.bo;

import com.ibm.websphere.sca.ServiceManager;

import commonj.sdo.DataObject;

public class BOFactory {

	public DataObject create(String uri, String typeName) {
		ServiceManager.deploy();
		return commonj.sdo.helper.DataFactory.INSTANCE.create(uri, typeName);
	}
}
