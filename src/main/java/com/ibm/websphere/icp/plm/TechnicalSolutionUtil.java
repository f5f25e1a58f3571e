package com.ibm.websphere.icp.plm;

import com.ibm.websphere.fabric.industry.support.util.IndustrySupportUtil;
import com.ibm.websphere.icp.plm.util.PLMServicesUtil;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import omg.org.plm20.informational.model.DesignDisciplineItemDefinition;
import omg.org.plm20.informational.model.Item;
import omg.org.plm20.informational.model.ItemDefinitionInstanceRelationship;
import omg.org.plm20.informational.model.ItemInstance;
import omg.org.plm20.informational.model.ItemVersion;
import omg.org.plm20.informational.model.ProductConstituentSelect;
import omg.org.plm20.informational.model.ProductStructureRelationship;
import omg.org.plm20.informational.model.TechnicalSolution;

public class TechnicalSolutionUtil {

	/**
	 * Shared by every caller in the JVM and holds only the last value set; getAssemblyStructure
	 * clears it, then getItemInstanceDetails overwrites it once for each item instance it visits.
	 * loadTechnicalSolutionDetailsFromPLMContainer holds the class lock from clearing it to
	 * reading it.
	 */
	private static String assembly = new String("");

	public static synchronized String getAssembly() {
		return assembly;
	}

	public static synchronized void setAssembly(String assembly) {
		TechnicalSolutionUtil.assembly = assembly;
	}

	/**
	 * Builds a TechnicalSolutionDetails from the container: component, product family class,
	 * related specifications, assembly string, items and, when the container holds both an
	 * activity and a work request, a work request. The container must hold the Complex_product
	 * with this uid, its Base_element product, a 'product family' class and the referenced
	 * condition and specifications.
	 */
	public static synchronized DataObject loadTechnicalSolutionDetailsFromPLMContainer(
			String uid, DataObject plmContainer) {

		DataObject technicalSolutionDO = plmContainer
				.getDataObject("Complex_product[uid='" + uid + "']");
		String bElement = technicalSolutionDO.getString("Base_element");

		DataObject productComponentDO = plmContainer
				.getDataObject("Complex_product[uid='" + bElement + "']");
		// Only the first Configuration is read, so the technical solution needs at least one.
		DataObject configuration = (DataObject) technicalSolutionDO.getList(
				"Configuration").get(0);

		String isSolutionFor = configuration.getString("Is_solution_for");

		DataObject prodClass = plmContainer
				.getDataObject("Product_class[Level_type='product family']");
		// The association named by Is_solution_for is looked up only under this product family
		// class.
		DataObject classConditionAssociation = prodClass
				.getDataObject("Class_condition_association[uid='"
						+ isSolutionFor + "']");
		String asCondition = classConditionAssociation
				.getString("Associated_condition");
		/** Creating the DO to be returned */

		DataObject tsDetails = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/TechnicalSolutionDetails",
						"TechnicalSolutionDetails");

		DataObject compDetails = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/TechnicalSolutionDetails",
						"ComponentDetails");
		compDetails.setString("id", productComponentDO.getString("Id"));
		compDetails.setString("name",
				getStringName(productComponentDO.getDataObject("Name")));

		DataObject pfClass = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/TechnicalSolutionDetails",
						"ProductFamilyClass");
		pfClass.setString("id", prodClass.getString("Id"));
		pfClass.setString("name",
				getStringName(prodClass.getDataObject("Name")));
		DataObject specificationExpression = plmContainer
				.getDataObject("Specification_expression[uid='" + asCondition
						+ "']");
		// the operand is a bracketed, space separated list of specification uids
		String operand = specificationExpression.getString("operand");
		// Drops the first and last character, so "(s1 s2)" becomes "s1 s2" and splits into ["s1",
		// "s2"].
		operand = operand.substring(1, operand.length() - 1);
		String[] operandArray = operand.split(" ");
		List<DataObject> rsList = new ArrayList<DataObject>();
		for (int i = 0; i < operandArray.length; i++) {

			DataObject specification = plmContainer
					.getDataObject("Specification[uid='"
							+ operandArray[i].trim() + "']");
			DataObject rs = IndustrySupportUtil
					.createDO(
							"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/TechnicalSolutionDetails",
							"RelatedSpecification");
			rs.setString("id", specification.getString("Id"));
			// A specification without a Description gets "NA", which differs from the "N.A." that
			// getStringName returns.
			if (specification.getDataObject("Description") != null)
				rs.setString("description",
						specification.getDataObject("Description").getString(0));
			else
				rs.setString("description", "NA");
			rsList.add(rs);
		}

		TechnicalSolution technicalSolution = (TechnicalSolution) PLMServicesUtil
				.getPLMServicesType(technicalSolutionDO);

		// Must run before ps.setString("assembly", ...), which reads the static assembly it sets.
		// If no realization relates an ItemInstance, the assembly is empty.
		getAssemblyStructure(technicalSolution);

		/**
		 * The partInformation section of the returned DO
		 */
		DataObject pi = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/PartInformation",
						"PartInformation");

		/**
		 * The partStructure section of the partInformation
		 */
		DataObject ps = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/PartInformation",
						"PartStructure");

		ps.setString("assembly", getAssembly());

		List activityList = plmContainer.getList("Activity");
		List workList = plmContainer.getList("Work_request");
		/**
		 * This DO would be an optional DO, if the PLM Container DO does not
		 * contain any request for work
		 */
		if (activityList != null && workList != null && !activityList.isEmpty()
				&& !workList.isEmpty()) {

			// Only the first work request and the first activity are mapped. The activity needs at
			// least one Supplying_organization, and its first entry is cast to String.
			DataObject wr = (DataObject) workList.get(0);
			DataObject act = (DataObject) activityList.get(0);

			DataObject workRequest = IndustrySupportUtil
					.createDO(
							"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/WorkRequest",
							"WorkRequest");
			workRequest.setString("id", wr.getString("uid"));
			workRequest.setString("name", wr.getString("Id"));
			workRequest.setString("requestor", wr.getString("Requestor"));
			workRequest.setString("activityType", act
					.getString("Activity_type"));
			workRequest.setString("designSupplier", (String) act.getList(
					"Supplying_organization").get(0));
			workRequest.setString("description", getStringName(act
					.getDataObject("Description")));
			tsDetails.setDataObject("workRequest", workRequest);
		}
		tsDetails.setDataObject("componentDetails", compDetails);
		tsDetails.setDataObject("productFamilyClass", pfClass);
		tsDetails.setList("relatedSpecification", rsList);
		tsDetails.setDataObject("partInformation", pi);
		DataObject pid = IndustrySupportUtil
				.createDO(
						"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/PartInformation",
						"PartIdentification");
		pi.setDataObject("partIdentification", pid);

		/**
		 * The item information of the partIdentification
		 */
		List itemList = new ArrayList();
		setItemInformation(plmContainer, itemList);
		pi.setDataObject("partStructure", ps);
		pid.setList("item", itemList);
		return tsDetails;
	}

	/**
	 * Each newPart item with non-null id, name and version becomes a new Item with exactly one
	 * Item_version. Other items are skipped, and nothing happens without newPart.
	 */
	public static void addProductPartToPLMContainer(DataObject plmContainerDO,
			DataObject technicalSolution) throws IllegalAccessException,
			InstantiationException {

		/** Get the hierarchy of newPart.partIdentification.Item List */
		DataObject partInformation = technicalSolution.getDataObject("newPart");
		if (partInformation != null) {
			DataObject pi = partInformation.getDataObject("partIdentification");

			/** For all the Item DOs do the mapping */
			List itemDOList = pi.getList("item");
			Iterator iterator = itemDOList.iterator();
			while (iterator.hasNext()) {
				DataObject item = (DataObject) iterator.next();
				String id = item.getString("id");
				String name = item.getString("name");
				String version = item.getString("version");

				if (id != null && name != null && version != null) {

					DataObject newItem = IndustrySupportUtil.createDO(
							"urn:omg.org/plm20/informational/model", "Item");

					List itemList = new ArrayList();
					DataObject itemVersion = IndustrySupportUtil.createDO(
							"urn:omg.org/plm20/informational/model",
							"Item_version");
					itemList.add(itemVersion);

					itemVersion.setString("Id", version);
					// Uids are "iv" or "it" plus ProductDataUtil.getRandomNumber(); they are not
					// checked against uids already in the container.
					itemVersion.setString("uid", "iv"
							+ ProductDataUtil.getRandomNumber());
					newItem.setString("uid", "it"
							+ ProductDataUtil.getRandomNumber());
					newItem.setString("Id", id);

					newItem.setList("Item_version", itemList);
					DataObject trsString = IndustrySupportUtil.createDO(
							"urn:omg.org/plm20/informational/model",
							"Translatable_string");
					trsString.setString(0, name);
					newItem.setDataObject("Name", trsString);

					plmContainerDO.getList("Item").add(newItem);
				}
			}// end of while
		}
	}

	/**
	 * A field holds "old/new" to mark a change. For example, id "P-1/P-2" with version "A/B"
	 * renames Item P-1 to P-2 and sets its first Item_version Id to B. Only the old id, or an
	 * unchanged id as it is, is used to find the item; old version and old name are never
	 * compared. Returns the same container it was given.
	 */
	public static DataObject modifyProductPartToPLMContainer(
			DataObject plmContainerDO, DataObject technicalSolution)
			throws IllegalAccessException, InstantiationException {

		/** Get the hierarchy of PartInformation.partIdentification.Item List */
		List itemList = technicalSolution
				.getList("partInformation/partIdentification/item");

		/** For all the Item DOs do the mapping */
		Iterator iterator = itemList.iterator();
		while (iterator.hasNext()) {
			DataObject item = (DataObject) iterator.next();
			String id = item.getString("id");
			String name = item.getString("name");
			String version = item.getString("version");
			DataObject itemDO = null;

			// changed values are given as "old/new"
			if (version != null && id != null && name != null
					&& (id.contains("/") || version.contains("/") || name.contains("/"))) {
				// Both sides must be non-empty: "P-1/" splits into one element, and strs[1] then
				// throws. An id without "/" keeps its value.
				String[] strs = id.split("/");
				String oldid = strs[0];
				String newid = id.contains("/") ? strs[1] : oldid;
				itemDO = plmContainerDO.getDataObject("Item[Id='" + oldid
						+ "']");
				itemDO.setString("Id", newid);

				if (version.contains("/")) {
					strs = version.split("/");
					String oldversion = strs[0];
					String newversion = strs[1];
					List _itemVersionList = itemDO.getList("Item_version");
					DataObject _iv = (DataObject) _itemVersionList.get(0);
					_iv.setString("Id", newversion);
				}

				// Now handle the modification of the name
				if (name.contains("/")) {
					strs = name.split("/");
					String oldname = strs[0];
					String newname = strs[1];
					itemDO.getDataObject("Name").set(0, newname);
				}

			}
		}// end of while

		return plmContainerDO;

	}

	/**
	 * Maps every container Item, but keeps only those whose id, name and first version are not
	 * blank. A missing name becomes "N.A." through getStringName, so it passes validate. Each Item
	 * needs at least one Item_version.
	 */
	private static void setItemInformation(DataObject plmContainer,
			List itemList) {

		List _itemList = plmContainer.getList("Item");

		Iterator iterator = _itemList.iterator();
		while (iterator.hasNext()) {
			DataObject item = IndustrySupportUtil
					.createDO(
							"http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/PartInformation",
							"Item");
			DataObject _item = (DataObject) iterator.next();
			item.setString("id", _item.getString("Id"));
			item.setString("name",
					getStringName(_item.getDataObject("Name")));
			List _itemVersionList = _item.getList("Item_version");
			DataObject _iv = (DataObject) _itemVersionList.get(0);
			String _ivId = _iv.getString("Id");
			item.setString("version", _ivId);
			if (validate(_item.getString("Id"))
					&& validate(getStringName(_item.getDataObject("Name")))
					&& validate(_ivId)) {
				itemList.add(item);
			}
		}

	}

	/**
	 * False for null or whitespace-only text.
	 */
	private static boolean validate(String name) {
		if (name == null) {
			return false;
		}
		if (name != null && name.trim().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * For every realization (case-insensitive) to an ItemInstance, assembly is set to that
	 * instance, then to each of its constituents. The final value is therefore the last
	 * constituent of the last such instance, or the instance itself if it has none, and empty when
	 * there is no such realization.
	 */
	private static void getAssemblyStructure(TechnicalSolution ts) {

		setAssembly("");

		if (ts != null) {
			List<ProductStructureRelationship> l = ts
					.getProductStructureRelationship();
			if (l != null && l.size() > 0) {
				Iterator<ProductStructureRelationship> iter = l.iterator();
				while (iter.hasNext()) {
					ProductStructureRelationship psr = iter.next();
					if ("realization".equalsIgnoreCase(psr.getRelationType())) {
						ProductConstituentSelect pcc = psr.getRelated();
						if (pcc instanceof ItemInstance) {
							ItemInstance ii = (ItemInstance) pcc;
							getItemInstanceDetails(ii);
							getConstituentItems(ii);
						}
					}
				}
			}
		}
	}

	private static void getConstituentItems(ItemInstance ii) {
		DesignDisciplineItemDefinition asydef = (DesignDisciplineItemDefinition) ((GeneratedWrapperClass) ii)
				._getParent();
		List<ItemDefinitionInstanceRelationship> idirs = asydef
				.getItemDefinitionInstanceRelationship();
		if (idirs != null && idirs.size() > 0) {
			Iterator<ItemDefinitionInstanceRelationship> iter = idirs.iterator();
			while (iter.hasNext()) {
				ItemDefinitionInstanceRelationship idir = iter.next();
				getItemInstanceDetails(idir.getRelated()); // has all the
				// details like itemid &
				// versionid

			}
		}
	}

	/**
	 * Relies on the parent chain ItemInstance, DesignDisciplineItemDefinition, ItemVersion, Item;
	 * any other nesting fails a cast.
	 */
	private static void getItemInstanceDetails(ItemInstance ii) {
		DesignDisciplineItemDefinition asydef = (DesignDisciplineItemDefinition) ((GeneratedWrapperClass) ii)
				._getParent();
		ItemVersion iv = (ItemVersion) ((GeneratedWrapperClass) asydef)
				._getParent();
		Item item = (Item) ((GeneratedWrapperClass) iv)._getParent();
		// Format is itemId,versionId,instanceId, e.g. "P-1,A,ii-3".
		setAssembly(item.getId() + "," + iv.getId() + "," + ii.getId());
	}

	/**
	 * Returns the first property of obj, or "N.A." when obj or that value is null.
	 */
	public static String getStringName(DataObject obj) {
		if (obj != null) {
			String name = obj.getString(0);
			if (name != null) {
				return name;
			}
		}
		return "N.A.";
	}

}
