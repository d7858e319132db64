/*
 * Reads data.json from the pollini folder on external storage into a POI_piantes map and keeps
 * only the list stored under the constructor's key. init() must be called before findAll or
 * findById. Before that call, or after a failed read or parse, the list stays null. Any
 * IOException, including a missing file, is printed and swallowed, so callers cannot tell an empty
 * file from a failed one except by the null result.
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

public class POI_piantesController {
	
	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	/**
	 * Null when the key is absent from the parsed map, because HashMap.get returns null for a
	 * missing key.
	 */
	private ArrayList<POI_piante> poi_piante_list = null;
	private POI_piantes poi_piantes = null;
	private File jsonFile;
	private File jsonOutputFile;
	private String key;
	public POI_piantesController(String key)
	{
		super();
		this.objectMapper = new ObjectMapper();
		this.jsonFactory = new JsonFactory();
		this.key = key;
	}
	public void init() throws FileNotFoundException {
		createFileAndDirectory();
		try {
			// The parser is built from the File itself, and the finally block below closes it on
			// success and on failure alike.
			jp = jsonFactory.createJsonParser(jsonFile);
			poi_piantes = this.objectMapper.readValue(jp, POI_piantes.class);
			this.poi_piante_list = poi_piantes.get(key);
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
	public ArrayList<POI_piante> findAll() {

		return poi_piante_list;

	}
	/**
	 * Takes a list index, not an id field: a list of 5 accepts 0 to 4, and findById(5) throws
	 * IndexOutOfBoundsException.
	 */
	public POI_piante findById(int id) {
		
		return poi_piante_list.get(id);
	}
}
