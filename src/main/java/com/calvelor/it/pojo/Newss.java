/*
 * Maps each string key to a list of News records, read from JSON by NewsController.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Newss extends HashMap<String,ArrayList<News>> {
	private static final long serialVersionUID = 1L;
}
