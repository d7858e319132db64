/*
 * Maps each top-level JSON key to its list of Prevision records.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Previsions extends HashMap<String, ArrayList<Prevision>>{
	private static final long serialVersionUID = 1L;
}
