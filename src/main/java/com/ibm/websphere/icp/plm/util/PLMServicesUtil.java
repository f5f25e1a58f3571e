package com.ibm.websphere.icp.plm.util;

import com.ibm.websphere.icp.plm.CrossReferencer;
import com.ibm.websphere.icp.plm.GeneratedWrapperClass;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import omg.org.plm20.informational.model.PLMContainer;

/**
 * Gives the typed view of the PLM container's DataObjects.
 */
public final class PLMServicesUtil {

	private static final String PLM_URI = "urn:omg.org/plm20/informational/model";

	private static final String MODEL_PACKAGE = "omg.org.plm20.informational.model.";

	private PLMServicesUtil() {
		//Private Constructor
	}

	/**
	 * The typed object for the DataObject's type, named as the type without its underscores
	 * (PLM_container gives a PLMContainer, Technical_solution a TechnicalSolution); null where
	 * there is none.
	 */
	public static Object getPLMServicesType(DataObject dataObject) {
		return wrap(dataObject, new CrossReferencer[1]);
	}

	/**
	 * The proxies reached from one another share one index of the container, references[0], built
	 * when first needed.
	 */
	public static Object wrap(DataObject dataObject, CrossReferencer[] references) {
		if (dataObject == null || !PLM_URI.equals(dataObject.getType().getURI()))
			return null;
		StringBuilder name = new StringBuilder(MODEL_PACKAGE);
		for (String part : dataObject.getType().getName().split("_"))
			name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		try {
			Class<?> type = Class.forName(name.toString());
			return Proxy.newProxyInstance(PLMServicesUtil.class.getClassLoader(),
					new Class<?>[] { type, GeneratedWrapperClass.class }, new Wrapper(dataObject, references));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Answers getX() with the property X in the container's spelling (getRelationType reads
	 * Relation_type): text as it is, contained DataObjects typed, and a uid, or "(uid uid)",
	 * where a typed object is asked for as the object or the list of objects it names.
	 */
	private static final class Wrapper implements InvocationHandler {

		private final DataObject sdo;

		private final CrossReferencer[] references;

		Wrapper(DataObject sdo, CrossReferencer[] references) {
			this.sdo = sdo;
			this.references = references;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(sdo, args);
			if (method.getName().equals("_getSDO"))
				return sdo;
			if (method.getName().equals("_getParent"))
				return wrap(sdo.getContainer(), references);
			Object value = get(method.getName().substring(3));
			if (method.getReturnType() == String.class || value == null)
				return value;
			List<Object> typed = new ArrayList<Object>();
			if (value instanceof String)
				for (String uid : CrossReferencer.uids((String) value)) {
					GeneratedWrapperClass referenced = (GeneratedWrapperClass) references().getPLMObjectByUid(uid);
					typed.add(referenced == null ? null : wrap(referenced._getSDO(), references));
				}
			else if (value instanceof List)
				for (Object each : (List) value)
					typed.add(wrap((DataObject) each, references));
			else
				return wrap((DataObject) value, references);
			return method.getReturnType() == List.class ? typed : typed.get(0);
		}

		private Object get(String name) {
			for (Object each : sdo.getInstanceProperties()) {
				Property property = (Property) each;
				if (property.getName().replace("_", "").equalsIgnoreCase(name))
					return sdo.get(property);
			}
			return null;
		}

		private CrossReferencer references() {
			if (references[0] == null) {
				references[0] = new CrossReferencer((PLMContainer) wrap(sdo.getRootObject(), references));
				references[0].crossreference(true);
			}
			return references[0];
		}
	}
}
