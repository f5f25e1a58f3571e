package com.ibm.websphere.icp.plm;

/**
 * The property through which a PLM object refers to another.
 */
public class FeatureInfo {

	private final String name;

	FeatureInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
