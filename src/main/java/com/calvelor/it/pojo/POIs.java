/*
 * Maps each top-level JSON key to its list of POI records.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class POIs extends HashMap<String, ArrayList<POI>>{
	private static final long serialVersionUID = 1L;

}
