/* Stand-in for the server's business object factory: creates DataObjects through EclipseLink SDO. */
package com.ibm.websphere.bo;

import com.ibm.websphere.sca.sdo.DataFactory;

import commonj.sdo.DataObject;

public class BOFactory {

	public DataObject create(String uri, String typeName) {
		return DataFactory.INSTANCE.create(uri, typeName);
	}
}
