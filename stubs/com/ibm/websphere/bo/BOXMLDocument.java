/* Stand-in for the server's business object XML document: wraps an EclipseLink SDO XMLDocument. */
package com.ibm.websphere.bo;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;

public class BOXMLDocument {

	private final XMLDocument document;

	BOXMLDocument(XMLDocument document) {
		this.document = document;
	}

	public DataObject getDataObject() {
		return document.getRootObject();
	}
}
