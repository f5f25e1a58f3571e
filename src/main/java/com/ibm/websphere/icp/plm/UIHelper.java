/*
 * Reads a UI product tree to find the chosen technical solution's uid or item id, falling back to
 * fixed defaults when none is selected, and collects the uids of PLM objects tied to a technical
 * solution. getUidsForTechnicalSolutionExtract wraps the container, cross-references it, then
 * walks realizations, usage configurations with their class condition associations, specification
 * expressions, specifications and categories, and finally the base product component and the
 * decomposition chain above it. getProductClassEntitiesAssociatedWithCca filters on uids already
 * in the list, so it depends on running after those additions. Nothing checks for repeats, so the
 * list can hold duplicates.
 */
package com.ibm.websphere.icp.plm;

import com.ibm.websphere.icp.plm.util.PLMServicesUtil;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import omg.org.plm20.informational.core.PLMObject;
import omg.org.plm20.informational.model.ClassCategoryAssociation;
import omg.org.plm20.informational.model.ClassConditionAssociation;
import omg.org.plm20.informational.model.ClassSpecificationAssociation;
import omg.org.plm20.informational.model.ClassStructureRelationship;
import omg.org.plm20.informational.model.Configuration;
import omg.org.plm20.informational.model.ConfiguredSpecificationSelect;
import omg.org.plm20.informational.model.PLMContainer;
import omg.org.plm20.informational.model.ProductClass;
import omg.org.plm20.informational.model.ProductComponent;
import omg.org.plm20.informational.model.ProductConstituentSelect;
import omg.org.plm20.informational.model.ProductStructureRelationship;
import omg.org.plm20.informational.model.SingleInstance;
import omg.org.plm20.informational.model.Specification;
import omg.org.plm20.informational.model.SpecificationCategory;
import omg.org.plm20.informational.model.SpecificationCategoryHierarchy;
import omg.org.plm20.informational.model.SpecificationExpression;
import omg.org.plm20.informational.model.SpecificationOperandSelect;
import omg.org.plm20.informational.model.TechnicalSolution;

/**
 * This is not intended to be a public class. Just an internal helper, to separate out the presentation
 * layer from the data. All methods are static. This class should not be instantiated.
 */

public final class UIHelper {

    private UIHelper() {
        //Do nothing.
    }

	/**
	 * Only the first productClass entry is searched, down the fixed path component 'Power train',
	 * then component 'Engine', then the ts whose select is 'true'.
	 */
	public static String getUidSelectedFromProductComponent (DataObject productTree) {
		DataObject productClass = (DataObject)productTree.getList("productClass").get(0);
		DataObject pwcomponent = productClass.getDataObject("component[name = 'Power train']");
		DataObject engComp = pwcomponent.getDataObject("component[name ='Engine']");
		DataObject ts = engComp.getDataObject("ts[select ='true']");
		
		String uid = "";
		
		// A null ts means no ts is marked selected; the fixed default uid is returned and a notice
		// is printed to standard output.
		if (ts == null) {
			uid = "ts_1249984662421"; /*default: the technical solution for configuration EN-123.77*/
			System.out.println("Since user has selected a Technical Solution for which an Id is N.A. hence EN-123.77"
					+ " has been selected by default.");
		}
		else 			
		uid = ts.getString("uid");
		
		return uid;
	}
	
	//Gets the itemId of the selected ts, or of the default ts if none is selected
	public static String getItemId (DataObject productTree) {
		DataObject productClass = (DataObject)productTree.getList("productClass").get(0);
		DataObject pwcomponent = productClass.getDataObject("component[name = 'Power train']");
		DataObject engComp = pwcomponent.getDataObject("component[name ='Engine']");
		DataObject ts = engComp.getDataObject("ts[select ='true']");
		
		String id = "";
		
		// Same fallback configuration as getUidSelectedFromProductComponent, but this returns its
		// id rather than its uid.
		if (ts == null) {
			id = "EN-123.77"; /*default: the technical solution for configuration EN-123.77*/
			
		}
		else 			
		id = ts.getString("id");
		
		return id;
	}
	
	/**
	 * The given uid is always the first entry. If the container wraps to null or the uid does not
	 * resolve to a TechnicalSolution, the list holds only that uid.
	 */
	public static List getUidsForTechnicalSolutionExtract (String uid, DataObject plmContainerDO){
		PLMContainer plmContainer = (PLMContainer)PLMServicesUtil.getPLMServicesType(plmContainerDO);
		
		List<String> uidsOfInterest = new ArrayList<String>();
		uidsOfInterest.add(uid);
			
		if(plmContainer != null){
			
			CrossReferencer plmCR = new CrossReferencer(plmContainer);
			// Cross-referencing is done before any lookup on plmCR, both here and in
			// parseProductComponentTreeToBase.
			plmCR.crossreference(true);
		
			PLMObject plmobj = plmCR.getPLMObjectByUid(uid);
		
			if (plmobj instanceof TechnicalSolution){
			
				TechnicalSolution plmTs = (TechnicalSolution) plmobj;
				List<ProductStructureRelationship> listPlmPsr = plmTs.getProductStructureRelationship();
				Iterator iter = listPlmPsr.iterator();
				while (iter.hasNext()){
					ProductStructureRelationship plmPsr = ( ProductStructureRelationship) iter.next();
					// Exact, case-sensitive match on "realization"; only SingleInstance targets
					// are kept, adding the instance uid and then the relationship uid.
					if (plmPsr.getRelationType().equals("realization")){
						ProductConstituentSelect plmPcs = plmPsr.getRelated();
						if (plmPcs instanceof SingleInstance){
							SingleInstance plmSi = (SingleInstance) plmPcs;
							uidsOfInterest.add(plmSi.getUid());
							uidsOfInterest.add(plmPsr.getUid());
						}
				
					}
				}//end of iterator
			
				
			
				List<Configuration> listPlmConfiguration = plmTs.getConfiguration();
				Iterator iter1 = listPlmConfiguration.iterator();
				while (iter1.hasNext()){
					Configuration plmConfiguration = (Configuration)iter1.next();
					// Only "usage" configurations whose Is_solution_for is a
					// ClassConditionAssociation contribute; other configurations add nothing, not
					// even their own uid.
					if (plmConfiguration.getConfigurationType().equals("usage")){
						ConfiguredSpecificationSelect plmCss = plmConfiguration.getIsSolutionFor();
						if (plmCss instanceof ClassConditionAssociation){
							uidsOfInterest.add(plmConfiguration.getUid());
							ClassConditionAssociation plmCca = (ClassConditionAssociation)plmCss;
							uidsOfInterest.add(plmCca.getUid());
							SpecificationExpression plmSe = plmCca.getAssociatedCondition();
							
							// After the expression, each Specification operand adds its uid, its
							// category, and each hierarchy entry with its sub-category;
							// sub-categories are taken one level deep and not walked further.
							uidsOfInterest.add(plmSe.getUid());
							List<SpecificationOperandSelect> listPlmSos = plmSe.getOperand();
							Iterator iter2 = listPlmSos.iterator();
							while (iter2.hasNext()){
								SpecificationOperandSelect plmSos = (SpecificationOperandSelect)iter2.next();
								if (plmSos instanceof Specification){
									Specification plmSpec = (Specification)plmSos;
									uidsOfInterest.add(plmSpec.getUid());
									SpecificationCategory plmSpecCat = plmSpec.getCategory();
									uidsOfInterest.add(plmSpecCat.getUid());
									List<SpecificationCategoryHierarchy> plmSpecCatHierList = plmSpecCat.getSpecificationCategoryHierarchy();
									Iterator iter3 = plmSpecCatHierList.iterator();
									while (iter3.hasNext()){
										SpecificationCategoryHierarchy plmSpecCatHier = (SpecificationCategoryHierarchy)iter3.next();
										uidsOfInterest.add(plmSpecCatHier.getUid());
										SpecificationCategory plmSubCategory = plmSpecCatHier.getSubCategory();
										uidsOfInterest.add(plmSubCategory.getUid());											
									}	
								}
							}
							// Called only after this configuration's specification and category
							// uids are in the list, because it keeps associations whose targets
							// are already present.
							getProductClassEntitiesAssociatedWithCca (plmCca,uidsOfInterest );
							
						}
					
					}
				}
				
				// Base_element is read from the underlying SDO and resolved through the
				// cross-referencer; only a ProductComponent result starts the upward walk.
				DataObject plmTsDO =  plmTs._getSDO();
				String objectUid = (String)plmTsDO.get("Base_element");
				Object o = plmCR.getPLMObjectByUid(objectUid);
				if(o instanceof ProductComponent){
					ProductComponent plmPc = (ProductComponent)o;
					String plmPcUid = plmPc.getUid();
					uidsOfInterest.add(plmPcUid);	
					//walk up the decomposition relationships to the base product component
				
					parseProductComponentTreeToBase(plmPcUid,uidsOfInterest,plmCR);						
				}
				
			}
		}
		
		return uidsOfInterest;
	}
	
	
	/**
	 * For each ProductStructureRelationship that points at this component through its "related"
	 * feature with type "decomposition", adds the relationship uid and its parent component uid,
	 * then recurses on the parent. Example: engine E referenced by r1 under power train P, and P
	 * referenced by r2 under vehicle V, adds r1, P, r2, V in that order. Other relation types and
	 * other referencing features are skipped.
	 */
	private static void parseProductComponentTreeToBase (String productComponentUid,List<String> uidsOfInterest, CrossReferencer plmCR){
		List<CrossReferencer.IdrefUsage> listIdref = plmCR.getIdrefUsages(productComponentUid);
		Iterator iter = listIdref.iterator();
		while (iter.hasNext()){
			CrossReferencer.IdrefUsage idrefUsage = (CrossReferencer.IdrefUsage) iter.next();
			PLMObject o = idrefUsage.getPLMObject();
			FeatureInfo fi = idrefUsage.getFeatureInfo();
			if(o instanceof ProductStructureRelationship && fi.getName().equals("related")){
				ProductStructureRelationship plmPsr = (ProductStructureRelationship) o;
				
				if (plmPsr.getRelationType().equals("decomposition")){
					uidsOfInterest.add(plmPsr.getUid());
					ProductComponent plmPc = (ProductComponent)((GeneratedWrapperClass) plmPsr)._getParent();
					uidsOfInterest.add(plmPc.getUid());
					parseProductComponentTreeToBase (plmPc.getUid(),uidsOfInterest,plmCR);
				}						
		    }
	    }
	}
	
	/**
	 * The association's parent is cast to ProductClass. Category and specification associations
	 * are added only when their target uid was already collected; every class structure
	 * relationship of that class is added without a check.
	 */
	private static void getProductClassEntitiesAssociatedWithCca (ClassConditionAssociation plmCca, List<String> uidsOfInterest){
		ProductClass plmPc = (ProductClass)((GeneratedWrapperClass) plmCca)._getParent();
		List<ClassCategoryAssociation> plmClassCatAssocList = plmPc.getClassCategoryAssociation();
		Iterator iter = plmClassCatAssocList.iterator();
		while (iter.hasNext()){
			ClassCategoryAssociation plmCCatAssoc = (ClassCategoryAssociation)iter.next();
			SpecificationCategory plmSc = plmCCatAssoc.getAssociatedCategory();
			if (uidsOfInterest.contains(plmSc.getUid())){
				uidsOfInterest.add(plmCCatAssoc.getUid());
			}
		}
		
		List <ClassSpecificationAssociation> plmClassSpecAssocList = plmPc.getClassSpecificationAssociation();
		Iterator iter1 = plmClassSpecAssocList.iterator();
		while (iter1.hasNext()){
			ClassSpecificationAssociation plmClassSpecAssoc = (ClassSpecificationAssociation) iter1.next();
			Specification plmSpec = plmClassSpecAssoc.getAssociatedSpecification();
			if (uidsOfInterest.contains(plmSpec.getUid())){
				uidsOfInterest.add(plmClassSpecAssoc.getUid());
			}
		}
		
		List <ClassStructureRelationship> plmClassStrucRel = plmPc.getClassStructureRelationship();
		Iterator iter2 = plmClassStrucRel.iterator();
		while (iter2.hasNext()){
			ClassStructureRelationship plmCsr = (ClassStructureRelationship) iter2.next();
			uidsOfInterest.add(plmCsr.getUid());
		}
	}		
	
	

	
}
