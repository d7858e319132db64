/*
 * Loads the TimeStamp list stored under one key, like TimeStampController, but reads Newnews.json
 * instead of data.json in the pollini folder on external storage. init() must be called first. It
 * ensures the folder exists, parses the file into a TimeStamps map and keeps the keyed list.
 * Failures are printed and leave the list null.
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

public class TimeStampUpdateController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	private ArrayList<TimeStamp> tsList = null;
	private TimeStamps ts = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public TimeStampUpdateController(String key)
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
			// A missing Newnews.json raises FileNotFoundException, caught by the IOException
			// branch, leaving tsList null.
			ts = this.objectMapper.readValue(jp, TimeStamps.class);
			this.tsList = ts.get(key);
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
	    	// Called without checking exists(): mkdirs has no effect when the folder is already
	    	// there.
	    	jsonOutputFile.mkdirs();
	    	jsonFile = new File(jsonOutputFile, "Newnews.json");
	}
	public ArrayList<TimeStamp> findAll() {
		
		return tsList;

	}
	/**
	 * Index into the list parsed from Newnews.json, zero-based.
	 */
	public TimeStamp findById(int id) {
		
		return tsList.get(id);
	}
}
