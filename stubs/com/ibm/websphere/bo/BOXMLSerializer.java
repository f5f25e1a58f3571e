/* Stand-in for the server's business object XML serializer: reads XML through EclipseLink SDO. */
package com.ibm.websphere.bo;

import com.ibm.websphere.sca.ServiceManager;

import commonj.sdo.helper.XMLHelper;

import java.io.IOException;
import java.io.InputStream;

public class BOXMLSerializer {

	public BOXMLDocument readXMLDocument(InputStream in) throws IOException {
		ServiceManager.deploy();
		return new BOXMLDocument(XMLHelper.INSTANCE.load(in));
	}
}
