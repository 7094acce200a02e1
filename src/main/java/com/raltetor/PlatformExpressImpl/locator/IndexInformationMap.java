package com.raltetor.PlatformExpressImpl.locator;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;

import java.util.HashMap;

/**
 * class can be used to store indexer information to objects
 */
public class IndexInformationMap {
	private HashMap<VLNVT, HashMap<String, Object>> information;
	private static int[] initFlags;
	
	static {
		if (IndexInformationMap.getInitFlags() == null) {
			IndexInformationMap.setInitFlags(new int[1]);
		}
		
	}

	/**
	 * Constructor to create empty IndexInformationMap
	 */
	public IndexInformationMap() {
		this.information = new HashMap<VLNVT, HashMap<String, Object>>();
	}
	
	/**
	 * Constructor to create an IndexInformationMap with a given (non null) information map
	 * 
	 * @param map the given information map
	 */
	public IndexInformationMap(HashMap<VLNVT, HashMap<String, Object>> map) {
		this.information = map;
	}

	/**
	 * returns the information map for the given VLNVT
	 * 
	 * @param vlnvt the given VLNVT
	 * @return the related map
	 */
	public HashMap<String, Object> getInformation(VLNVT vlnvt) {
		return this.information.get(vlnvt);
	}
	
	/**
	 * set the information map for the given VLNVT
	 * 
	 * @param vlnvt the given VLNVT
	 * @param map the information map to store
	 */
	public void setInformation(VLNVT vlnvt, HashMap<String, Object> map) {
		this.information.put(vlnvt, map);
	}
	
	/**
	 * extends the information map for the given VLNVT by an additional key and value
	 * 
	 * @param vlnvt the given VLNVT
	 * @param key the key for the information
	 * @param value the value for the information
	 */
	public void extendInformation(VLNVT vlnvt, String key, Object value) {
		HashMap<String, Object> tempHashMap = this.information.get(vlnvt);
		if (tempHashMap == null)
			tempHashMap = new HashMap<String, Object>();
		tempHashMap.put(key, value);
		this.information.put(vlnvt, tempHashMap);
	}
	
	/**
	 * return the value for the key of given VLNVT
	 * 
	 * @param vlnvt the given VLNVT
	 * @param key the given key
	 * @return the related value, null if either no map exists for the VLNVT or no value exists for the key
	 */
	public Object getObjectInformation(VLNVT vlnvt, String key) {
		Object returnVal = null;
		HashMap<String, Object> tempHashMap = this.information.get(vlnvt);
		if (tempHashMap != null) {
			returnVal = tempHashMap.get(key);
		}
		return returnVal;
	}

	/**
	 * @param initFlags the initFlags to set
	 */
	public static void setInitFlags(int[] initFlags) {
		IndexInformationMap.initFlags = initFlags;
	}

	/**
	 * @return the initFlags
	 */
	public static int[] getInitFlags() {
		return IndexInformationMap.initFlags;
	}
}
