/*
 * Exercises ProductDataUtil against the packaged PLM container: loading it, writing it to a file
 * and reading it back, creating module types, adding a work request, and building the product
 * tree. Paths such as Product_class[uid='pc_family'] pick a child by a property's value in SDO's
 * path syntax. The work request built by the helper here is shared with TechnicalSolutionUtilTest.
 */
package com.ibm.websphere.icp.plm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import commonj.sdo.DataObject;
import commonj.sdo.helper.EqualityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProductDataUtilTest {

	/**
	 * The namespace PLMServicesUtil requires of a DataObject's type before it gives a typed view.
	 */
	static final String PLM = "urn:omg.org/plm20/informational/model";

	/**
	 * Namespace of the module's own types; a type's URI is this prefix plus its name, as in
	 * createsADataObjectOfTheGivenType.
	 */
	static final String SCHEMA = "http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/";

	@Test
	public void loadsThePackagedContainer() throws Exception {
		// main must run with no arguments without throwing.
		ProductDataUtil.main(new String[0]);
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		assertEquals("PLM_container", plmContainer.getType().getName());
		// Picks the Complex_product whose uid is ts_1249984662421, then reads its Id.
		assertEquals("EN-123.77", plmContainer.getString("Complex_product[uid='ts_1249984662421']/Id"));
	}

	@Test
	public void writesAndReadsBackTheContainer() throws Exception {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		// The written file goes under temp with a generated name, so the folder must exist first.
		new File("temp").mkdirs();
		String written = ProductDataUtil.writeDataObjectToFile(plmContainer, PLM, "PLM_container", "plm", null);
		// With null as the last argument, plm is a prefix: the result matches temp/plm followed by
		// digits and .xml, with either separator.
		assertTrue(written, written.matches("temp[/\\\\]plm\\d+\\.xml"));
		DataObject read = ProductDataUtil.readPLMContainerFromFileSystem(written);
		// EqualityHelper compares the trees deeply, so the round trip must keep every value.
		assertTrue(EqualityHelper.INSTANCE.equal(plmContainer, read));
		assertTrue(new File(written).delete());

		File given = File.createTempFile("plm", ".xml");
		// With modified as the last argument, the given path is written to and returned as is.
		assertEquals(given.getPath(), ProductDataUtil.writeDataObjectToFile(plmContainer, PLM, "PLM_container", given.getPath(), "modified"));
		assertTrue(EqualityHelper.INSTANCE.equal(plmContainer, ProductDataUtil.readPLMContainerFromFileSystem(given.getPath())));
		given.delete();

		// A missing folder gives null from both read and write rather than an exception.
		assertNull(ProductDataUtil.readPLMContainerFromFileSystem("no/such/file.xml"));
		assertNull(ProductDataUtil.writeDataObjectToFile(plmContainer, PLM, "PLM_container", "no/such/file.xml", "modified"));
	}

	@Test
	public void createsADataObjectOfTheGivenType() {
		DataObject tree = ProductDataUtil.createDO(SCHEMA + "ProductTree", "ProductTree");
		assertEquals("ProductTree", tree.getType().getName());
		assertEquals(SCHEMA + "ProductTree", tree.getType().getURI());
	}

	@Test
	public void addsTheWorkRequestAndItsActivity() {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		ProductDataUtil.addWorkRequestToPLMContainer(plmContainer, workRequest());
		DataObject wr = (DataObject) plmContainer.getList("Work_request").get(0);
		// WR 12 becomes uid wr_WR12 and Jane Doe becomes JaneDoe, so spaces are dropped; Id takes
		// the request's name, not its id.
		assertEquals("wr_WR12", wr.getString("uid"));
		assertEquals("New engine", wr.getString("Id"));
		assertEquals("JaneDoe", wr.getString("Requestor"));
		DataObject activity = (DataObject) plmContainer.getList("Activity").get(0);
		// Both properties are many-valued, so each is copied into an ArrayList to compare;
		// activityType and designSupplier each become one entry.
		assertEquals(Arrays.asList("design"), new ArrayList(activity.getList("Activity_type")));
		assertEquals(Arrays.asList("Acme"), new ArrayList(activity.getList("Supplying_organization")));
	}

	static DataObject workRequest() {
		DataObject workRequest = ProductDataUtil.createDO(SCHEMA + "WorkRequest", "WorkRequest");
		workRequest.setString("id", "WR 12");
		workRequest.setString("name", "New engine");
		workRequest.setString("requestor", "Jane Doe");
		workRequest.setString("activityType", "design");
		workRequest.setString("designSupplier", "Acme");
		return workRequest;
	}

	@Test
	public void buildsTheProductTree() {
		DataObject tree = ProductDataUtil.handlePlmContainer(ProductDataUtil.loadPLMContainer());
		List classes = tree.getList("productClass");
		// The packaged container yields one product class, CAR-1, with two components, among them
		// the Power train that holds the Engine.
		assertEquals(1, classes.size());
		DataObject car = (DataObject) classes.get(0);
		assertEquals("CAR-1", car.getString("id"));
		assertEquals("Car", car.getString("name"));
		assertEquals(2, car.getList("component").size());
		DataObject engine = car.getDataObject("component[name='Power train']/component[name='Engine']");
		assertEquals("EN-1", engine.getString("id"));
		// The engine lists both technical solutions, each found by its uid.
		assertEquals(2, engine.getList("ts").size());
		assertEquals("EN-123.77", engine.getString("ts[uid='ts_1249984662421']/id"));
		assertNotNull(engine.getDataObject("ts[uid='ts_1249984662422']"));
	}

	@Test
	public void keepsEveryFamilyClassWhateverFollows() {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		// a second product family after the first, and a product model after both
		DataObject family = plmContainer.getDataObject("Product_class[uid='pc_family']");
		DataObject model = plmContainer.getDataObject("Product_class[uid='pc_model']");
		// A second family class whose one structure relationship names pcomp_body; no uid or Id is
		// set on it here.
		DataObject second = ProductDataUtil.createDO(PLM, "Product_class");
		second.setString("Level_type", "product family");
		DataObject csr = second.createDataObject("Class_structure_relationship");
		csr.setString("Related", "pcomp_body");
		List classes = plmContainer.getList("Product_class");
		// The model is removed and appended last, so the order is family, second family, model.
		classes.remove(model);
		classes.add(second);
		classes.add(model);
		assertEquals(family, classes.get(0));

		List tree = ProductDataUtil.handlePlmContainer(plmContainer).getList("productClass");
		// Each family gives one tree entry, in order; the model gives none.
		assertEquals(2, tree.size());
		assertEquals("CAR-1", ((DataObject) tree.get(0)).getString("id"));
		assertEquals("BD-1", ((DataObject) tree.get(1)).getString("id"));
	}
}
