/*
 * Maps each string key to a list of Guides entries.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class GUIDs extends HashMap<String,ArrayList<Guides>> {
	private static final long serialVersionUID = 1L;
}
