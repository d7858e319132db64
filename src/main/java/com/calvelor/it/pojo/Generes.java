/*
 * Maps each string key to a list of Genere records, read from JSON by GenereController.
 */
package com.calvelor.it.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Generes extends HashMap<String,ArrayList<Genere>> {
	private static final long serialVersionUID = 1L;
}
