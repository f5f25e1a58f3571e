/*
 * Stand-in for the application server's SCA service manager, which this library's code is written
 * against and which can't be had outside the server. It locates the business object services,
 * handing the SDO work on to EclipseLink SDO, and defines the project's schemas once before first
 * use, as the server does when it deploys the module.
 */
package com.ibm.websphere.sca;

import com.ibm.websphere.bo.BOFactory;
import com.ibm.websphere.bo.BOXMLSerializer;

import commonj.sdo.helper.XSDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public class ServiceManager {

	public static final ServiceManager INSTANCE = new ServiceManager();

	/** The schemas under /xsd/ in the module; those they import are defined with them. */
	private static final String[] SCHEMAS = { "plm20.xsd", "ProductTree.xsd", "CompareResult.xsd",
			"TechnicalSolutionDetails.xsd" };

	private static boolean deployed;

	public Object locateService(String name) {
		if (name.equals("com/ibm/websphere/bo/BOFactory"))
			return new BOFactory();
		if (name.equals("com/ibm/websphere/bo/BOXMLSerializer"))
			return new BOXMLSerializer();
		return null;
	}

	/** Defines the module's schemas on the first call. */
	public static synchronized void deploy() {
		if (deployed)
			return;
		for (String schema : SCHEMAS) {
			URL url = ServiceManager.class.getResource("/xsd/" + schema);
			try (InputStream in = url.openStream()) {
				XSDHelper.INSTANCE.define(in, url.toString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		deployed = true;
	}
}
