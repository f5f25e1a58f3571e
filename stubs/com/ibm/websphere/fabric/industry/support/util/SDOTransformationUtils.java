/* Stand-in for the server's SDO transformation helper: saves and loads XML through EclipseLink SDO. */
package com.ibm.websphere.fabric.industry.support.util;

import com.ibm.websphere.sca.ServiceManager;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDOTransformationUtils {

	public static OutputStream createOutputStream(DataObject object, String uri, String rootElement)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLHelper.INSTANCE.save(object, uri, rootElement, out);
		return out;
	}

	public static DataObject createDataObject(InputStream in) throws IOException {
		ServiceManager.deploy();
		return XMLHelper.INSTANCE.load(in).getRootObject();
	}
}
