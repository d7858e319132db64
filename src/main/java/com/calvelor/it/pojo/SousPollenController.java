/*
 * Reads data.json from the pollini folder on external storage into a SousPollens map and keeps the
 * SousPollen list under the key passed to the constructor. Callers must call init() before findAll
 * or findById. init() prepares the folder, parses the entire file and picks out one list. Parse
 * and I/O failures are printed and leave the list null. The parser is closed in every case.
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

public class SousPollenController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Remains null if init() was never called, failed, or found no entry for the key.
	 */
	private ArrayList<SousPollen> sousPollenList = null;
	private SousPollens sousPollens = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public SousPollenController(String key)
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
			sousPollens = this.objectMapper.readValue(jp, SousPollens.class);
			// Only the chosen key's list is kept; the other entries in sousPollens remain in
			// memory but no method reads them.
			this.sousPollenList = sousPollens.get(key);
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
	    jsonOutputFile = new File(polliniDirectory_path, "/");
	    // If the folder is absent it is created, but data.json is never created, so the parser
	    // below then fails with FileNotFoundException.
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
	public ArrayList<SousPollen> findAll() {
		
		return sousPollenList;

	}
	/**
	 * Position-based lookup: with three entries, ids 0 to 2 are valid and 3 throws
	 * IndexOutOfBoundsException.
	 */
	public SousPollen findById(int id) {
		
		return sousPollenList.get(id);
	}
}
