/*
 * Maps each top-level JSON key to its list of POI_piante records.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class POI_piantes extends HashMap<String, ArrayList<POI_piante>>{
	private static final long serialVersionUID = 1L;

}
