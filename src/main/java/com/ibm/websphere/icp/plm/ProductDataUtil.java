package com.ibm.websphere.icp.plm;

import com.ibm.websphere.bo.BOFactory;
import com.ibm.websphere.bo.BOXMLDocument;
import com.ibm.websphere.bo.BOXMLSerializer;
import com.ibm.websphere.fabric.industry.support.util.IndustrySupportUtil;
import com.ibm.websphere.fabric.industry.support.util.SDOTransformationUtils;
import com.ibm.websphere.sca.ServiceManager;
import com.ibm.websphere.sca.sdo.DataFactory;

import commonj.sdo.DataObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Static helpers that build, read and write the PLM container and derive the ProductTree view from
 * it.
 */
public final class ProductDataUtil {

	
	private ProductDataUtil(){
		//Private Constructor
	}
	
	/**
	 * Utility method to create the SCA Business object for the given namespace and element 
	 * @param nameSpace
	 * @param element
	 * @return DataObject
	 */
    public static DataObject createDO(String nameSpace, String element){
		
		// The BOFactory comes from the SCA service locator, so this needs the SCA runtime that
		// provides it.
		BOFactory factory = (BOFactory) ServiceManager.INSTANCE.locateService("com/ibm/websphere/bo/BOFactory");
        DataObject icpDO = factory.create(nameSpace,element);
		return icpDO;
		
	}


    /**
     * Utility method to add the Work Request related data to the PLM Container
     * @param plmContainer
     * @param workRequest
     */
    public static void addWorkRequestToPLMContainer(DataObject plmContainer, DataObject workRequest){

    	List wrList = new ArrayList();
    	DataObject wr = IndustrySupportUtil.createDO("urn:omg.org/plm20/informational/model", "Work_request");
    	       wr.setString("Id", workRequest.getString("name"));
    	       // Spaces are stripped before the prefix is added. For example, id "A 12" becomes
    	       // uid "wr_A12".
    	       String id=workRequest.getString("id").replaceAll(" ","");
    	       wr.setString("uid", "wr_"+id);
    	//activity obj
    	List activityList = new ArrayList();
    	DataObject activity = IndustrySupportUtil.createDO("urn:omg.org/plm20/informational/model", "Activity");
    	           activity.setString("uid", "activity_1234455");
    	
    	List idrefs=new ArrayList();
    	     idrefs.add(workRequest.getString("activityType"));
    	     activity.setList("Activity_type", idrefs);
    	     idrefs.clear();
    	     idrefs.add(workRequest.getString("designSupplier"));
    	     activity.setList("Supplying_organization", idrefs);
    	     
    	 String requestor=workRequest.getString("requestor").replaceAll(" ","");
    	 wr.setString("Requestor", requestor);
    	 activityList.add(activity);

    	 wrList.add(wr);
    	   
    	 // Replaces any existing Activity and Work_request lists in the container with
    	 // single-entry lists.
    	 plmContainer.setList("Activity", activityList);
    	 plmContainer.setList("Work_request", wrList);

    }
	
	/**
     * Utility method to write the data object in a file
     * @param object
	 * @param nameSpace
	 * @param rootElement
	 * @param basefilename
	 * @param modifiedfilename
	 * @return
	 */
	public  static String writeDataObjectToFile(DataObject object,String nameSpace, String rootElement,String basefilename,String modifiedfilename){
		
		
		try{
			
			ByteArrayOutputStream bos = (ByteArrayOutputStream)SDOTransformationUtils.createOutputStream(object,nameSpace, rootElement);
		
			File plmContainerFile = null;
			// Name choice: with only basefilename, the file is temp/<base><random>.xml (e.g. "plm"
			// and 42 give temp/plm42.xml). With only modifiedfilename, it is the same pattern on
			// that name. With both, basefilename is used as the path itself.
			if(modifiedfilename==null)
				 plmContainerFile = new File("temp/"+basefilename+getRandomNumber()+".xml");
			if(basefilename==null)
			     plmContainerFile = new File("temp/"+modifiedfilename+getRandomNumber()+".xml");

			if(basefilename!=null && modifiedfilename!=null)
			     plmContainerFile = new File(basefilename);

			FileWriter fw=new FileWriter(plmContainerFile, StandardCharsets.UTF_8);
			fw.write(bos.toString(StandardCharsets.UTF_8));
			fw.close();
		    bos.close();
		    
			return plmContainerFile.getPath();
		    
		}catch(IOException e){
			e.printStackTrace();
		}

		// Null after an IOException, whose stack trace is printed: nothing was written.
		return null;
	}
	
	/**
	 * Utility method to provide a random number below 10000
	 * @return String
	 */
	public static String getRandomNumber(){
		
		Random randomGenerator = new Random();
		// nextInt(10000) yields 0 to 9999, so two calls with the same base name can produce the
		// same file name.
		int randomInt = randomGenerator.nextInt(10000);
		
		return Integer.toString(randomInt);
	}
	
	/**
	 * Utility method to read the Product Data object (PLM container) from the file system
	 * @param filewithpath
	 * @return
	 */
	public static DataObject readPLMContainerFromFileSystem(String filewithpath){
	
		String plmContainer = new String();
        StringBuffer sf = new StringBuffer();
        DataObject plmContainerDO = null;
        
		File basePLMContainer;
		try {
			basePLMContainer = new File(filewithpath);
			if(null!=basePLMContainer && basePLMContainer.exists()){
				
				BufferedReader reader = new BufferedReader(new FileReader(basePLMContainer, StandardCharsets.UTF_8));
				
				 if (reader != null) {
			            String line = null;
			            //read the file
			            while ((line = reader.readLine()) != null) {
			                sf.append(line).append('\n');
			            }
				 }
            
			        plmContainer = sf.toString();
			        
				    ByteArrayInputStream byis = new ByteArrayInputStream(plmContainer.getBytes(StandardCharsets.UTF_8));
			        plmContainerDO = SDOTransformationUtils.createDataObject(byis);
			        byis.close();
			        reader.close();
			}
		} catch (IOException e) {
			
		}
		
		// Null when the file does not exist or reading throws an IOException.
		return plmContainerDO;
	}
	
	/**
	 * Utility method to prepare the Product Data Mapping tree
	 * @param plmContainer
	 * @return DataObject
	 */
	public static DataObject handlePlmContainer(DataObject plmContainer){
		
		
		return performOperationOnPLMContainer(plmContainer);
	}
	
	/**
	 * Utility Method to load the Product Data object (PLM container)
	 * @return DataObject 
	 */
	public static DataObject loadPLMContainer(){
		
		// The resource is resolved relative to this class's package.
		InputStream is=ProductDataUtil.class.getResourceAsStream("PDM_System.xml");
		
		DataObject plmContainer=null;
		
		if(null!=is){
			
			BOXMLSerializer xmlSerializerService = (BOXMLSerializer)new ServiceManager().locateService("com/ibm/websphere/bo/BOXMLSerializer");
		
			BOXMLDocument xmlDocument=null;
			try {
				xmlDocument = xmlSerializerService.readXMLDocument(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(null!=xmlDocument)
				plmContainer = xmlDocument.getDataObject(); 
		}	
		// Null when the resource is absent or reading it failed.
		return plmContainer;
	}
	
	
	/**
	 * For each Product_class whose Level_type is "product family", every
	 * Class_structure_relationship Related uid becomes a ProductClass with its nested Components.
	 */
	private static DataObject performOperationOnPLMContainer(DataObject plmContainer){
		
		//preapare the final productTree
		 DataObject _productList = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ProductTree", "ProductTree");
		
		 //Fetch the list of product classes from the organized plm container
		List productClassList = plmContainer.getList("Product_class");//hardcoded
		
		
		// Technical solutions are collected once up front, so each component scans this list
		// rather than the whole container.
		List<DataObject> TSList = new ArrayList<DataObject>();
		FetchTS(plmContainer,TSList);

		
		if(productClassList!=null)
		{

				List<DataObject>_productClassList=new ArrayList<DataObject>();
				//for each product class
				Iterator productClassIterator = productClassList.iterator();
				while(productClassIterator.hasNext()){
					
					DataObject productClass = (DataObject)productClassIterator.next();
					if(null != productClass)
					{
						
						// Level_type must be non-null for every product class.
						String level_type=productClass.getString("Level_type");
						
						//Fetch the Product family ProductClass
						if(level_type.equals("product family")){

							
							//Fetch the list of "Class_structure_relationship" of the product family
							List csrList=productClass.getList("Class_structure_relationship");

							if(csrList!=null)
							{
							  Iterator csrIterator = csrList.iterator();
							  while(csrIterator.hasNext())
							  {
								  //for each class structure relationship
								  DataObject csr = (DataObject)csrIterator.next();
									String related=csr.getString("Related");
									if(null!=related)
									{

										performOperationOnProductClass(related,plmContainer,productClass,_productClassList,TSList);				
									}
							  }
							}
								

						}

					}

				}
				_productList.setList("productClass", _productClassList);
				
			
			}
		  return _productList;


	}

	@SuppressWarnings("unchecked")
	private static void FetchTS(DataObject plmContainer,List TSList) 
	{
		//fetch complex product object list
		List<DataObject> CPList = plmContainer.getList("Complex_product");
		Iterator iterator =CPList.iterator();
		while(iterator.hasNext())
		//for each iteration fetch each complex proiduct
		{
		   DataObject prd_component=(DataObject)iterator.next();
		   //If the prd_component is of Technical solution type
		   if((prd_component.getType().getName()).equals("Technical_solution"))
		   {
			   // Selection is by the SDO type name of the entry, not by any property value.
			   TSList.add(prd_component);
		   }
		}
		
	}

	@SuppressWarnings("unchecked")
	/**
	 * Fetches the complex product with the given uid from the PLM container
	 * @param uid
	 * @param plmContainer
	 * @return
	 */
	private static DataObject fetchProductComponentFromUid(String uid,DataObject plmContainer) 
	{
		//fetch complex product object list
		List<DataObject> CPList = plmContainer.getList("Complex_product");
		Iterator iterator =CPList.iterator();
		while(iterator.hasNext())
		//for each iteration fetch each complex proiduct
		{
		   DataObject prd_component=(DataObject)iterator.next();
		   // The first match wins, and the result is null when no uid matches. Callers use it
		   // without a null check, so every related uid must exist in Complex_product.
		   if(uid.equals(prd_component.getString("uid")))
			   return prd_component;//return this complex product object
		}
		
		return null;
	}
	
	/**
	 * This method will do the further operatin on the given product class
	 * @param related
	 */
	private static void performOperationOnProductClass(String related,DataObject plmContainer,DataObject productClass,List<DataObject>_productClassList,List TSList) 
	{
				
		
		//fetch the complex product object from related
		DataObject prdComp = fetchProductComponentFromUid(related,plmContainer);//Complex product
		
      //make DO for product class-product trees xsd    
		DataObject _productClass = DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ProductTree", "ProductClass");
		// prdComp is dereferenced directly, so the Related uid must resolve to a Complex_product.
		_productClass.setString("id", prdComp.getString("Id"));
		_productClass.setString("name", getStringName(prdComp.getDataObject("Name")));
		_productClassList.add(_productClass);
	       
		//fetch the final list _componentList for that class i.e _component

		//wrapper method to fetch the list of 'component'
		workonProductComponent(plmContainer,prdComp,_productClass,TSList);
	    
	}
	
	/**
	 * Wrapper method to fetch the list of 'component'
	 * @param prdComp
	 * @param _productClass
	 */
	@SuppressWarnings("unchecked")
	private static void workonProductComponent(DataObject plmContainer ,DataObject prdComp, DataObject _productClass,List TSList) 
	{
		
		List<DataObject> psrList = prdComp.getList("Product_structure_relationship");
		List<DataObject> _componentList = new ArrayList<DataObject>();
		

			if(psrList!=null && psrList.size()>0)
			{

				Iterator iterator = psrList.iterator();

				while(iterator.hasNext())
				{//for each iteration do the following

					DataObject psr = (DataObject)iterator.next();
					String related = psr.getString("related");
						// Null or empty related values are skipped and produce no component.
						if(related!=null && !related.equals(""))
						{
							//make a new component for product tree

							DataObject _component=DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ProductTree", "Component");
							
							//find and attach T.S.s to this component
							performOnTS(related,_component,TSList); 
							
						     
						    //tokenname is : related
						    DataObject component=fetchProductComponentFromUid(related,plmContainer);
						     
							_component.setString("id", component.getString("Id"));
							_component.setString("name", getStringName(component.getDataObject("Name")));

							_componentList.add(_component);

							// The list is set again after every add, so the class always holds all
							// components built so far.
							_productClass.setList("component", _componentList);

							//recursive call to do more operation on the internal tree
							workonProductComponent(plmContainer,component,_component,TSList);
							
						}

				}

			}
                	
	}
	
	
	private static String getStringName(DataObject obj) {
		// Reads the first property of the name object by index. A null value becomes "".
		String name =obj.getString(0);
		if(name!=null)
			return name;
		else
			return "";
	}

	/**
	 * @param related
	 * @param _component
	 * @param TSList
	 */
	private static void performOnTS(String related, DataObject _component, List TSList) {
		
		List<DataObject> _tsList = new ArrayList<DataObject>();
		
		for(Iterator iterator=TSList.iterator();iterator.hasNext();){
			
			DataObject ts=(DataObject)iterator.next();
			String idref=ts.getString("Base_element");
			
			// Every technical solution whose Base_element equals the component uid is attached.
			// When none match, ts is never set on the component.
			if(related.equals(idref))
			{
			        DataObject _ts=DataFactory.INSTANCE.create("http://www.ibm.com/xmlns/prod/websphere/icp/2009/12/plm/schema/ProductTree", "TechnicalSolution");
					_ts.setString("uid", ts.getString("uid"));
					_ts.setString("id", ts.getString("Id"));
					_tsList.add(_ts);
					_component.setList("ts", _tsList);
			}
		}
		
	}
	
	public void fetchTechnicalSolutionDetails(String uid){
		
		loadPLMContainer();
	
		
	}


	public static void main(String[] args) throws IOException {
 
		ProductDataUtil.class.getResourceAsStream("PDM_System.xml");
		 
		 loadPLMContainer();
  
	} 
}
