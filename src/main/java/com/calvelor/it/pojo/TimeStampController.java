/*
 * Reads the TimeStamp list stored under one key of data.json in the pollini folder on external
 * storage. Call init() once before the finders: it builds the path, parses the file into a
 * TimeStamps map and keeps the keyed list. A failed read or parse is printed and leaves tsList
 * null. findAll and findById then return from that list.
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

public class TimeStampController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Holds the result of the last init(); null when the key is absent or parsing failed.
	 */
	private ArrayList<TimeStamp> tsList = null;
	private TimeStamps ts = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public TimeStampController(String key)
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
			// Uses the same map shape as the other controllers, so a single data.json can hold
			// timestamp lists beside the other record lists under different keys.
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
	public ArrayList<TimeStamp> findAll() {
		
		return tsList;

	}
	/**
	 * The id is a list position; a one-entry list accepts only 0.
	 */
	public TimeStamp findById(int id) {
		
		return tsList.get(id);
	}
}
