/*
 * Reads data.json from the pollini directory on external storage, creating the directory if it is
 * absent, and returns the News list stored under one key. The constructor only records the key and
 * builds the Jackson factory and mapper, so init() must be called before findAll or findById. A
 * parse or I/O error is printed and then swallowed, which leaves newsList null.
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

public class NewsController { 

	private File jsonFile;
	private File jsonOutputFile;
	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	private ArrayList<News> newsList = null;
	private Newss newss = null;
	private String key;

	public NewsController(String key) {
		objectMapper = new ObjectMapper();
		jsonFactory = new JsonFactory();
		this.key = key;
	}

	public void init() throws FileNotFoundException {
		createFileAndDirectory();
		try {
			jp = jsonFactory.createJsonParser(jsonFile);
			newss = objectMapper.readValue(jp,
					Newss.class);
			// If the key is not present, get returns null, so findAll returns null and findById
			// throws NullPointerException.
			newsList = newss.get(key);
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

	private void createFileAndDirectory() throws FileNotFoundException {
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		String polliniDirectory_path = extStorageDirectory + "/pollini";
		// creo la cartella
		jsonOutputFile = new File(polliniDirectory_path, "/");
		if (!jsonOutputFile.exists()) {
			jsonOutputFile.mkdirs();
			jsonFile = new File(jsonOutputFile,
					"data.json");
		} else {
			jsonFile = new File(jsonOutputFile,
					"data.json");
		}
	}

	public ArrayList<News> findAll() {
		return newsList;
	}

	public News findById(int id) {
		// The id is a list index, and a value outside 0..size-1 throws IndexOutOfBoundsException.
		return newsList.get(id);
	}

}
