/*
 * Checks UIHelper on the product tree and the container: which technical solution is selected,
 * with its item id, and which uids make up a solution's extract.
 */
package com.ibm.websphere.icp.plm;

import static org.junit.Assert.assertEquals;

import commonj.sdo.DataObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UIHelperTest {

	@Test
	public void findsTheSelectedTechnicalSolutionOrTheDefault() {
		DataObject tree = ProductDataUtil.handlePlmContainer(ProductDataUtil.loadPLMContainer());
		// With no solution marked select, the first one, ts_1249984662421, is chosen.
		assertEquals("ts_1249984662421", UIHelper.getUidSelectedFromProductComponent(tree));
		assertEquals("EN-123.77", UIHelper.getItemId(tree));

		// Setting select to true on the second solution moves both answers to it.
		tree.getDataObject("productClass.0/component[name='Power train']/component[name='Engine']/ts[uid='ts_1249984662422']")
				.setString("select", "true");
		assertEquals("ts_1249984662422", UIHelper.getUidSelectedFromProductComponent(tree));
		assertEquals("EN-124.10", UIHelper.getItemId(tree));
	}

	@Test
	public void collectsTheUidsOfATechnicalSolutionExtract() {
		DataObject plmContainer = ProductDataUtil.loadPLMContainer();
		// The list is compared in order and cat_fuel appears twice, so order matters and repeated
		// uids are kept.
		assertEquals(Arrays.asList("ts_1249984662421", "si_engine", "psr_ts_engine", "cfg_petrol", "cca_power",
				"se_power", "spec_power", "cat_engine", "sch_engine_fuel", "cat_fuel", "spec_fuel", "cat_fuel",
				"ccat_engine", "cspa_power", "csr_car", "pcomp_engine", "psr_pt_engine", "pcomp_powertrain",
				"psr_car_pt", "pcomp_car"),
				UIHelper.getUidsForTechnicalSolutionExtract("ts_1249984662421", plmContainer));
		// A component's uid, not a solution's, gives a list of that uid alone.
		assertEquals(Collections.singletonList("pcomp_engine"),
				UIHelper.getUidsForTechnicalSolutionExtract("pcomp_engine", plmContainer));
	}
}
