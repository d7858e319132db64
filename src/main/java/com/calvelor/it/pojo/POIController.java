/*
 * Loads one keyed list of POI records from data.json in the pollini folder on external storage and
 * serves it by position. The constructor only stores the key and the Jackson objects, so init()
 * must run before findAll or findById. init() resolves the file path, parses the whole JSON object
 * into a POIs map and keeps just the list under the key. Read or parse errors, including a missing
 * file, are printed and leave the list null.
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

public class POIController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Null until init() succeeds, and still null when the JSON object has no entry for the key.
	 */
	private ArrayList<POI> poiList = null;
	private POIs pois = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public POIController(String key)
	{
		super();
		this.objectMapper = new ObjectMapper();
		this.jsonFactory = new JsonFactory();
		this.key = key;
	}
	public void init() throws FileNotFoundException {
		createFileAndDirectory();
		try {
			// A missing data.json surfaces here as FileNotFoundException, which the IOException
			// branch below catches, so init() returns normally with no data.
			jp = jsonFactory.createJsonParser(jsonFile);
			pois = this.objectMapper.readValue(jp, POIs.class);
			this.poiList = pois.get(key);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not readValue succeeded, so the file handle is released on both
			// paths.
			try {
				if (jp != null)
					jp.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// data file lives in the "pollini" folder on external storage
	private void createFileAndDirectory() throws FileNotFoundException
	{
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	    String polliniDirectory_path = extStorageDirectory + "/pollini";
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
	public ArrayList<POI> findAll() {

		return poiList;

	}
	/**
	 * The id is a zero-based list position, not a record field: with a list of 3, findById(2)
	 * gives the last record and findById(3) throws IndexOutOfBoundsException.
	 */
	public POI findById(int id) {
		
		return poiList.get(id);
	}
	
}
