/*
 * Parses data.json in the pollini folder into a Previsions map and caches the Prevision list
 * stored under the key given at construction. init() has to run first. It builds the path, parses
 * the file and selects the list. A missing file or malformed JSON is printed and leaves the list
 * null. Any later findAll or findById call works on that cached list.
 */
package com.calvelor.it.pojo;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class PrevisionController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Shared by findAll and findById; stays null until init() finds the key in a parsed file.
	 */
	private ArrayList<Prevision> previsionsList = null;
	private Previsions previsions = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public PrevisionController(String key)
	{
		super();
		this.objectMapper = new ObjectMapper();
		this.jsonFactory = new JsonFactory();
		this.key = key;
	}
	public void init() throws FileNotFoundException {

		createFileAndDirectory();
		try {
			jp = jsonFactory.createJsonParser(jsonFile);
			// Expects a top-level JSON object whose values are arrays of Prevision objects, for
			// example {"k":[{...},{...}]} yields a two-element list for key "k".
			previsions = this.objectMapper.readValue(jp, Previsions.class);
			this.previsionsList = previsions.get(key);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (jp != null)
					jp.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void createFileAndDirectory() throws FileNotFoundException
	{
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	    String polliniDirectory_path = extStorageDirectory + "/pollini";
	    // File with child "/" resolves to the folder path itself, which mkdirs below creates along
	    // with any missing parents.
	    jsonOutputFile = new File(polliniDirectory_path, "/");
	    if(!jsonOutputFile.exists())
    	{
	    	jsonOutputFile.mkdirs();
	    	jsonFile = new File(jsonOutputFile, "data.json");
    	}
	    else
		{
			jsonFile = new File(jsonOutputFile, "data.json");
		}
	}
	public ArrayList<Prevision> findAll() {
		
		return previsionsList;

	}
	/**
	 * Index into the cached list; for two entries, valid ids are 0 and 1 only.
	 */
	public Prevision findById(int id) {
		
		return previsionsList.get(id);
	}
}
