/* Stand-in for the server's industry support helper: creates DataObjects through EclipseLink SDO. */
package com.ibm.websphere.fabric.industry.support.util;

import com.ibm.websphere.sca.sdo.DataFactory;

import commonj.sdo.DataObject;

public class IndustrySupportUtil {

	public static DataObject createDO(String uri, String typeName) {
		return DataFactory.INSTANCE.create(uri, typeName);
	}
}
