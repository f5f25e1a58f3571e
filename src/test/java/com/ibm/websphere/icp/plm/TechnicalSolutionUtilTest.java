/*
 * Checks TechnicalSolutionUtil: the details it builds for a technical solution, that one call's
 * assembly never reaches a later call whether calls run in turn or at once, and adding and
 * modifying parts in the container. Work request details appear only once ProductDataUtilTest's
 * request has been added. Part entries are built by the item helper under a partIdentification
 * node.
 */
package com.ibm.websphere.icp.plm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import commonj.sdo.DataObject;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.FutureTask;

import org.junit.Test;

public class TechnicalSolutionUtilTest {

	@Test
	public void loadsTheDetailsOfATechnicalSolution() {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		ProductDataUtil.addWorkRequestToPLMContainer(plmContainer, ProductDataUtilTest.workRequest());
		DataObject details = TechnicalSolutionUtil.loadTechnicalSolutionDetailsFromPLMContainer("ts_1249984662421", plmContainer);

		assertEquals("EN-1", details.getString("componentDetails/id"));
		assertEquals("Engine", details.getString("componentDetails/name"));
		assertEquals("PF-1", details.getString("productFamilyClass/id"));
		assertEquals("Compact cars", details.getString("productFamilyClass/name"));
		assertEquals("Power of at least 70 kW", details.getString("relatedSpecification.0/description"));
		assertEquals("SP-2", details.getString("relatedSpecification.1/id"));
		assertEquals("NA", details.getString("relatedSpecification.1/description"));
		// the engine's constituent piston is the last instance visited
		assertEquals("P-200,B,SI-200", details.getString("partInformation/partStructure/assembly"));
		List items = details.getList("partInformation/partIdentification/item");
		// Two items are identified: the engine block first, then one at version B.
		assertEquals(2, items.size());
		assertEquals("Engine block", ((DataObject) items.get(0)).getString("name"));
		assertEquals("B", ((DataObject) items.get(1)).getString("version"));

		// Present only because a request was added above; its uid wr_WR12 comes back as the id,
		// and description reads N.A.
		DataObject workRequest = details.getDataObject("workRequest");
		assertEquals("wr_WR12", workRequest.getString("id"));
		assertEquals("New engine", workRequest.getString("name"));
		assertEquals("JaneDoe", workRequest.getString("requestor"));
		assertEquals("design", workRequest.getString("activityType"));
		assertEquals("Acme", workRequest.getString("designSupplier"));
		assertEquals("N.A.", workRequest.getString("description"));
	}

	@Test
	public void leavesNoAssemblyOfAnEarlierCallWithoutARealization() {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		TechnicalSolutionUtil.loadTechnicalSolutionDetailsFromPLMContainer("ts_1249984662421", plmContainer);
		// After a call for a solution that has an assembly, this one must still give an empty
		// string, and without an added request no work request.
		DataObject details = TechnicalSolutionUtil.loadTechnicalSolutionDetailsFromPLMContainer("ts_1249984662422", plmContainer);
		assertEquals("", details.getString("partInformation/partStructure/assembly"));
		assertNull(details.getDataObject("workRequest"));
	}

	@Test
	public void keepsEachCallsAssemblyWhenCalledTogether() throws Exception {
		CyclicBarrier start = new CyclicBarrier(2);
		// The other thread checks the second solution, whose expected assembly is empty.
		FutureTask<String> other = new FutureTask<String>(() -> wrongAssembly(start, "ts_1249984662422", ""));
		new Thread(other).start();
		// Each thread loads its own container, so a wrong value could only come from state that
		// TechnicalSolutionUtil keeps between calls.
		assertNull(wrongAssembly(start, "ts_1249984662421", "P-200,B,SI-200"));
		assertNull(other.get());
	}

	/** Calls for half a second once both callers are ready: the first assembly that is not the expected one, or null. */
	private static String wrongAssembly(CyclicBarrier start, String uid, String expected) throws Exception {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		// Loading is done before the barrier so that both threads start calling together.
		start.await();
		// 500000000 nanoseconds is half a second; nanoTime is used because only elapsed time
		// matters.
		for (long end = System.nanoTime() + 500000000L; System.nanoTime() < end;) {
			String assembly = TechnicalSolutionUtil.loadTechnicalSolutionDetailsFromPLMContainer(uid, plmContainer)
					.getString("partInformation/partStructure/assembly");
			// The first mismatch is returned so that the assertion shows the wrong value.
			if (!expected.equals(assembly))
				return assembly;
		}
		return null;
	}

	@Test
	public void addsNewPartsWithAllTheirValues() throws Exception {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		DataObject details = ProductDataUtil.createDO(ProductDataUtilTest.SCHEMA + "TechnicalSolutionDetails", "TechnicalSolutionDetails");
		DataObject identification = details.createDataObject("newPart").createDataObject("partIdentification");
		item(identification, "P-300", "Turbo", "C");
		item(identification, "P-400", null, "D");
		TechnicalSolutionUtil.addProductPartToPLMContainer(plmContainer, details);

		List items = plmContainer.getList("Item");
		// The container starts with two items and only P-300 is added, so the part given without a
		// name is left out.
		assertEquals(3, items.size());
		DataObject added = (DataObject) items.get(2);
		assertEquals("P-300", added.getString("Id"));
		// Name is a contained object holding the text in value; the version becomes the first
		// Item_version's Id.
		assertEquals("Turbo", added.getString("Name/value"));
		assertEquals("C", added.getString("Item_version.0/Id"));
	}

	@Test
	public void modifiesPartsGivenAsOldAndNew() throws Exception {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		DataObject details = ProductDataUtil.createDO(ProductDataUtilTest.SCHEMA + "TechnicalSolutionDetails", "TechnicalSolutionDetails");
		DataObject identification = details.createDataObject("partInformation").createDataObject("partIdentification");
		// Old and new values are given as old/new: P-100 becomes P-101, and the name and version
		// change with it.
		item(identification, "P-100/P-101", "Engine block/Engine block XL", "A/B");
		item(identification, "P-200", "Piston/Piston XL", "B/C");
		item(identification, "P-999", "Spring", "A");

		TechnicalSolutionUtil.modifyProductPartToPLMContainer(plmContainer, details);
		// it_engine is the item whose old id, P-100, was given.
		DataObject engine = plmContainer.getDataObject("Item[uid='it_engine']");
		assertEquals("P-101", engine.getString("Id"));
		assertEquals("Engine block XL", engine.getString("Name/value"));
		assertEquals("B", engine.getString("Item_version.0/Id"));
		// an item that keeps its id still gets its new name and version
		assertEquals("Piston XL", plmContainer.getString("Item[uid='it_piston']/Name/value"));
		assertEquals("C", plmContainer.getString("Item[uid='it_piston']/Item_version.0/Id"));
	}

	/**
	 * Adds one item entry under identification; a null name leaves name unset rather than empty.
	 */
	private static void item(DataObject identification, String id, String name, String version) {
		DataObject item = identification.createDataObject("item");
		item.setString("id", id);
		if (name != null)
			item.setString("name", name);
		item.setString("version", version);
	}
}
