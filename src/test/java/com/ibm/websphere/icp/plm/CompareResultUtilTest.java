/*
 * Checks how CompareResultUtil sorts the records of a compare output into one list per status. A
 * helper wraps record XML in the compare envelope and parses it, and each test passes the result
 * along with the packaged PLM container. One test gives an object or relation record for each
 * status and checks where each lands; the other checks that a null document, or one without a
 * compare result, gives null.
 */
package com.ibm.websphere.icp.plm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.websphere.fabric.industry.support.util.SDOTransformationUtils;

import commonj.sdo.DataObject;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CompareResultUtilTest {

	/**
	 * Places the records under compare/compareResult/sourceTorefCompareOutput, the path every test
	 * here uses; the stub's createDataObject defines the module's schemas before the XML is
	 * loaded.
	 */
	private static DataObject compareOutput(String records) throws Exception {
		String xml = "<compare><compareResult><sourceTorefCompareOutput>" + records
				+ "</sourceTorefCompareOutput></compareResult></compare>";
		return SDOTransformationUtils.createDataObject(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void mapsEachRecordByItsStatus() throws Exception {
		DataObject compareRs = compareOutput(
				"<objectRecord><uid>it_piston</uid><entityType>Item</entityType><compareStatus>ENTITY_IN_SOURCE_ONLY</compareStatus></objectRecord>"
				+ "<objectRecord><uid>it_x</uid><entityType>Item</entityType><refuid>it_y</refuid><compareStatus>ENTITY_IN_BOTH_SOURCE_AND_REFERENCE</compareStatus></objectRecord>"
				+ "<objectRecord><uid>it_z</uid><entityType>Item</entityType><compareStatus>ENTITY_IN_REFERENCE_ONLY</compareStatus></objectRecord>"
				+ "<relationRecord><uid>it_engine</uid><relationName>Item_version</relationName><subEntityUid>iv_new</subEntityUid><compareStatus>RELATION_IN_SOURCE_ONLY</compareStatus></relationRecord>"
				+ "<relationRecord><uid>it_piston</uid><relationName>Item_version</relationName><subEntityUid>iv_piston</subEntityUid><compareStatus>RELATION_IN_BOTH_SOURCE_AND_REFERENCE</compareStatus></relationRecord>");
		// The container is passed so that item names can be looked up: uid it_piston is expected
		// back as Piston.
		DataObject result = CompareResultUtil.getCompareResult(ProductDataUtil.loadPLMContainer(), compareRs);

		assertEquals(1, result.getList("entityInSourceOnly").size());
		// an entity in the source only is named by its item's name
		assertEquals("Piston", result.getString("entityInSourceOnly.0/uid"));
		assertEquals("Item", result.getString("entityInSourceOnly.0/entityType"));
		assertEquals(1, result.getList("entityInBothSourceAndReference").size());
		// For a record in both source and reference, refuid it_y carries through as given.
		assertEquals("it_y", result.getString("entityInBothSourceAndReference.0/refuid"));
		assertEquals("iv_new", result.getString("relationInSourceOnly.0/subEntityUid"));
		// The record moved into a status list has a type named after that status, here
		// RELATION_IN_SOURCE_ONLY.
		assertEquals("RELATION_IN_SOURCE_ONLY", result.getDataObject("relationInSourceOnly.0").getType().getName());
		assertEquals("iv_piston", result.getString("relationInBothSourceAndReference.0/subEntityUid"));
		assertEquals("Item_version", result.getString("relationInBothSourceAndReference.0/relationName"));
	}

	@Test
	public void givesNullWithoutACompareResult() throws Exception {
		assertNull(CompareResultUtil.getCompareResult(ProductDataUtil.loadPLMContainer(), null));
		DataObject other = SDOTransformationUtils.createDataObject(new ByteArrayInputStream("<compare><other>x</other></compare>".getBytes("UTF-8")));
		// A parsed document without compareResult also gives null rather than an empty result.
		assertNull(CompareResultUtil.getCompareResult(ProductDataUtil.loadPLMContainer(), other));
	}
}
