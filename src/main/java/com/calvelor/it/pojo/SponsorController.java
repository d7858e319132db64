/*
 * Loads the Sponsor list stored under one key of data.json in external storage's pollini folder.
 * The constructor only records the key. init() resolves the file, parses it into a Sponsors map
 * and keeps the keyed list. findAll and findById read that list afterwards. Errors while reading
 * are printed and swallowed, leaving the list null.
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

public class SponsorController {

	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Set only by init(); null before it runs, after an error, or when the key is missing.
	 */
	private ArrayList<Sponsor> sponsorList = null;
	private Sponsors sponsors = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public SponsorController(String key)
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
			// The file must be a JSON object of arrays; a top-level array fails mapping into the
			// HashMap subclass, and the IOException branch prints it.
			sponsors = this.objectMapper.readValue(jp, Sponsors.class);
			this.sponsorList = sponsors.get(key);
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
	    // The folder path is built from external storage plus "/pollini", so every controller
	    // reading data.json points at the same file.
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
	public ArrayList<Sponsor> findAll() {
		
		return sponsorList;

	}
	/**
	 * Zero-based index into sponsorList; findById(1) returns the second sponsor.
	 */
	public Sponsor findById(int id) {
		
		return sponsorList.get(id);
	}
}
