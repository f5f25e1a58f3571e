package com.ibm.websphere.icp.plm;

import com.ibm.websphere.icp.plm.util.PLMServicesUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omg.org.plm20.informational.core.PLMObject;
import omg.org.plm20.informational.model.PLMContainer;

/**
 * Indexes the typed objects of a PLM container by uid, and the references made to each uid: the
 * properties other than uid whose text names it, such as related or the operand "(uid uid)".
 */
public class CrossReferencer {

	private final DataObject plmContainer;

	private Map<String, PLMObject> objects;

	private Map<String, List<IdrefUsage>> usages;

	/** Handed to the typed objects this index holds, so that they look their references up here. */
	private final CrossReferencer[] self = { this };

	public CrossReferencer(PLMContainer plmContainer) {
		this.plmContainer = ((GeneratedWrapperClass) plmContainer)._getSDO();
	}

	/**
	 * Builds the index; once built, it is built again only when reindex is true.
	 */
	public void crossreference(boolean reindex) {
		if (objects != null && !reindex)
			return;
		objects = new HashMap<String, PLMObject>();
		usages = new HashMap<String, List<IdrefUsage>>();
		index(plmContainer);
	}

	/** Null for a uid no typed object has, or before crossreference. */
	public PLMObject getPLMObjectByUid(String uid) {
		return objects == null ? null : objects.get(uid);
	}

	/** The references made to uid; empty for none, or before crossreference. */
	public List<IdrefUsage> getIdrefUsages(String uid) {
		List<IdrefUsage> list = usages == null ? null : usages.get(uid);
		return list == null ? Collections.<IdrefUsage> emptyList() : list;
	}

	private void index(DataObject dataObject) {
		PLMObject plmObject = (PLMObject) PLMServicesUtil.wrap(dataObject, self);
		for (Object each : dataObject.getInstanceProperties()) {
			Property property = (Property) each;
			List values = property.isMany() ? dataObject.getList(property)
					: Collections.singletonList(dataObject.get(property));
			for (Object value : values) {
				if (value instanceof DataObject && property.isContainment())
					index((DataObject) value);
				else if (value instanceof String && plmObject != null) {
					if (property.getName().equals("uid"))
						objects.put((String) value, plmObject);
					else
						for (String uid : uids((String) value)) {
							if (!usages.containsKey(uid))
								usages.put(uid, new ArrayList<IdrefUsage>());
							usages.get(uid).add(new IdrefUsage(plmObject, new FeatureInfo(property.getName())));
						}
				}
			}
		}
	}

	/** The uids in a reference's text: "a" or "(a b)". */
	public static String[] uids(String text) {
		return text.replaceAll("[()]", " ").trim().split("\\s+");
	}

	/**
	 * One reference: the object that holds it and the property it is held in.
	 */
	public static class IdrefUsage {

		private final PLMObject plmObject;

		private final FeatureInfo featureInfo;

		IdrefUsage(PLMObject plmObject, FeatureInfo featureInfo) {
			this.plmObject = plmObject;
			this.featureInfo = featureInfo;
		}

		public PLMObject getPLMObject() {
			return plmObject;
		}

		public FeatureInfo getFeatureInfo() {
			return featureInfo;
		}
	}
}
