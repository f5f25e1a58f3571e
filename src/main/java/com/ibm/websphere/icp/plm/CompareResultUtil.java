package com.ibm.websphere.icp.plm;

import com.ibm.websphere.sca.sdo.DataFactory;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * CompareResultUtil:
 * Utility class to get the compare result as per the provided xsd
 *
 */

public final class CompareResultUtil {
	
	private CompareResultUtil(){
		//Private Constructor
	}
	
	/**
	 * Utility Method to get the compare result in the custom format as per CompareResult xsd
	 * @param plmContainer: Container used as the container to check the reference against 
	 * @param compareRs: Container that contains the comparison result
	 * @return
	 */
	public static DataObject getCompareResult(DataObject plmContainer, DataObject compareRs){
	    
		// Stays null when compareRs or its compareResult child is missing, so callers receive null
		// rather than an empty CompareResult.
		DataObject compResult=null;
		
		
		if(null!=compareRs){
			
			//Infrastructure SDO
			DataObject _compareResult = compareRs.getDataObject("compareResult");
			
			if(null!=_compareResult){
				
				// Once compareResult is present, sourceTorefCompareOutput and both of its record
				// lists are used without a null check.
				DataObject sourceTorefCompareOutput = _compareResult.getDataObject("sourceTorefCompareOutput");
				
				//Object Record list
				List objectRecordList = sourceTorefCompareOutput.getList("objectRecord");
				
				//relation record list
				List relationRecordList = sourceTorefCompareOutput.getList("relationRecord");
				
				//create the result for custom xsd
				 compResult = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/CompareResult", "CompareResult");

				// An empty record list skips population, so the matching lists are never set on
				// the result.
				if(!objectRecordList.isEmpty()){
					CompareResultUtil.getObjectRecord(plmContainer,compResult,objectRecordList);
				}
				
				if(!relationRecordList.isEmpty()){
					CompareResultUtil.getRelationRecord(plmContainer,compResult,relationRecordList);
				}
				return compResult;
			}
			else return compResult;
		}
		else return compResult;
		
	}
	
	/**
	 * Utility Method to populate the compare result for Object record
	 * @param plmContainer 
	 * @param compResult
	 * @param objectRecordList: list of object records
	 */
	private static void getObjectRecord(DataObject plmContainer, DataObject compResult,List objectRecordList){
		
		List entityInSourceList=new ArrayList();
		List entityInBothSourceAndRefList=new ArrayList();

		Iterator iterator = objectRecordList.iterator();
		
		while(iterator.hasNext()){
			DataObject objectRecord = (DataObject) iterator.next();
			
			if(null!=objectRecord){
				
				String compareStatus = objectRecord.getString("compareStatus");
				
				// compareStatus must be non-null. Records with any other status are dropped
				// without trace.
				if(compareStatus.equals("ENTITY_IN_SOURCE_ONLY")){
					DataObject entityInSource = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ENTITY_IN_SOURCE_ONLY", "ENTITY_IN_SOURCE_ONLY");
					
					//get the name of the item
					DataObject item = plmContainer.getDataObject("Item[uid='"+objectRecord.getString("uid")+"']");
					// The SDO path Item[uid='...'] selects the container Item with the record's
					// uid. When none matches, uid is left unset on the result.
					if(null!=item){
						String name = TechnicalSolutionUtil.getStringName(item.getDataObject("Name"));
						  entityInSource.setString("uid", name);
					}
					entityInSource.setString("entityType", objectRecord.getString("entityType"));
					entityInSourceList.add(entityInSource);
					
				}
				
				else if(compareStatus.equals("ENTITY_IN_BOTH_SOURCE_AND_REFERENCE")){
					DataObject entityInSourceAndRef = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ENTITY_IN_BOTH_SOURCE_AND_REFERENCE", "ENTITY_IN_BOTH_SOURCE_AND_REFERENCE");
					entityInSourceAndRef.setString("uid", objectRecord.getString("uid"));
					entityInSourceAndRef.setString("entityType", objectRecord.getString("entityType"));
					entityInSourceAndRef.setString("refuid", objectRecord.getString("refuid"));
					entityInBothSourceAndRefList.add(entityInSourceAndRef);
				}	
			}
		}

	   //set in the main result object
	  compResult.setList("entityInSourceOnly", entityInSourceList);
	  // Both lists are set even when filtering left them empty, for example when every record had
	  // an unhandled status.
	  compResult.setList("entityInBothSourceAndReference", entityInBothSourceAndRefList);

	}

	/**
	 *  Utility Method to populate the compare result for Relation record
	 * @param plmContainer
	 * @param compResult
	 * @param relationRecordList: list of relation records
	 */
	private static void getRelationRecord(DataObject plmContainer, DataObject compResult,List relationRecordList){
		
		List relationInSourceList=new ArrayList();
		List relationInBothSourceAndRefList=new ArrayList();

		Iterator iterator = relationRecordList.iterator();
		
		while(iterator.hasNext()){
			DataObject relationRecord = (DataObject) iterator.next();
			
			if(null!=relationRecord){
				
				// compareStatus must be non-null. Statuses other than the two handled here are
				// ignored.
				String compareStatus = relationRecord.getString("compareStatus");
				
				
				//modify relation under source 
				if(compareStatus.equals("RELATION_IN_SOURCE_ONLY")){
					DataObject relationInSource = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/RELATION_IN_SOURCE_ONLY", "RELATION_IN_SOURCE_ONLY");				
					relationInSource.setString("uid", relationRecord.getString("uid"));	
					relationInSource.setString("relationName", relationRecord.getString("relationName"));
					relationInSource.setString("subEntityUid", relationRecord.getString("subEntityUid"));
					relationInSourceList.add(relationInSource);
				}
				//modify relation under both
				else if(compareStatus.equals("RELATION_IN_BOTH_SOURCE_AND_REFERENCE")){
					DataObject relationInSourceAndRef = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/RELATION_IN_BOTH_SOURCE_AND_REFERENCE", "RELATION_IN_BOTH_SOURCE_AND_REFERENCE");
					relationInSourceAndRef.setString("uid", relationRecord.getString("uid"));	
					relationInSourceAndRef.setString("relationName", relationRecord.getString("relationName"));
					relationInSourceAndRef.setString("subEntityUid", relationRecord.getString("subEntityUid"));
					relationInBothSourceAndRefList.add(relationInSourceAndRef);
				}
					
			}
		}
		

	   //set in the main result object
	  compResult.setList("relationInSourceOnly", relationInSourceList);
	  compResult.setList("relationInBothSourceAndReference", relationInBothSourceAndRefList);


	}
	
}
