/*
 * Reads data.json from external storage's pollini folder and keeps the Piante list found under one
 * key. Parsing yields a Piantes map holding every key in the file, but only the chosen list is
 * kept in pianteList. findAll returns that list itself. findById indexes into it. Calling init()
 * first is required, and an error during reading is printed, leaving pianteList null.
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

public class PiantesController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	private ArrayList<Piante> pianteList = null;
	private Piantes piantes = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public PiantesController(String key)
	{
		super();
		this.objectMapper = new ObjectMapper();
		this.jsonFactory = new JsonFactory();
		this.key = key;
	}
	/**
	 * Reparses the whole file on every call, so calling it again picks up changes to data.json.
	 */
	public void init() throws FileNotFoundException {

		createFileAndDirectory();
		try {
			jp = jsonFactory.createJsonParser(jsonFile);
			piantes = this.objectMapper.readValue(jp, Piantes.class);
			this.pianteList = piantes.get(key);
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
	    // Both branches point jsonFile at data.json; the only difference is that the folder is
	    // created first when it does not exist yet.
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
	public ArrayList<Piante> findAll() {
		
		return pianteList;

	}
	/**
	 * A zero-based position: findById(0) returns the first entry of the keyed list.
	 */
	public Piante findById(int id) {
		
		return pianteList.get(id);
	}
}
