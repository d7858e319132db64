/*
 * Downloads a news JSON document into a file on external storage, parses it with Jackson into a
 * Newss object and keeps the list that Newss returns for the key passed to the constructor. init
 * must run first. It calls downloadJsonFile, which calls createFileAndDirectory to set jsonFile,
 * and then parses that file. findAll and findById only read the list that init left behind.
 * Download and parse errors are printed and swallowed, so after a failure the list stays null.
 */
package com.calvelor.it.pojo;

import android.os.Environment;

import it.caltevan.pollini.Demarrage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class UpdateNewsController {

	private JsonFactory jsonFactory = null;

	private JsonParser jp = null;

	private File jsonFile;

	private File jsonOutputFile;

	private ObjectMapper objectMapper = null;

	@SuppressWarnings("unused")
	private Newss newss = null;

	private String key = null;  

	public UpdateNewsController(String key) {
		objectMapper = new ObjectMapper();
		jsonFactory = new JsonFactory();
	this.key = key;

	}
	/*
	 * 
	 * Controleur de News
	 */
	public static final String DL_URL = "http://app.pollenfeed.example/pollini_json/update_news.php?lang="+Demarrage.langue+"&timestamp="+Demarrage.timeStamp.replace(" ", "%20");


	/**
	 * Stays null until init parses successfully, so findAll can return null rather than an empty
	 * list.
	 */
	private ArrayList<News> newsList = null;
	public void init() throws FileNotFoundException {
		// Telechargement des news
		downloadJsonFile();
		// Parsing du fichier JSON
		try {
			jp = jsonFactory.createJsonParser(jsonFile);
			newss = objectMapper.readValue(jp, Newss.class);
			// Chargement des news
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



	/*
	 * Telechargement du fichier Json
	 */
	private void downloadJsonFile() {
		InputStream is = null;
		FileOutputStream fileOutput = null;

		try {
			createFileAndDirectory();
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(DL_URL);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// Overwrites the previous download in the same file, so a request that fails before
			// this point leaves the older file in place for init to parse.
			fileOutput = new FileOutputStream(jsonFile);
			byte[] buffer = new byte[1024];
			int bufferLength = 0;		

			// read returns -1 at end of stream, which ends the loop, and each pass writes only the
			// bytes actually read. For example, a 2500-byte body is written as 1024, 1024 and 452
			// bytes.
			while ((bufferLength = is.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
			}

			fileOutput.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutput != null)
					fileOutput.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Creation du repertoire d'enregistrement
	 */
	private void createFileAndDirectory() throws FileNotFoundException {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		String polliniDirectory_path = extStorageDirectory + "/pollini";
		// The resulting path is external storage/pollini/Newnews.json; mkdirs creates the pollini
		// folder when it is missing, and its result is ignored.
		jsonOutputFile = new File(polliniDirectory_path, "/");
		jsonOutputFile.mkdirs();
		jsonFile = new File(jsonOutputFile, "Newnews.json");
	}
	
	
	public ArrayList<News> findAll() {
		return newsList;
	}

	public News findById(int id) {
		// id is a list position, not a field of News: findById(0) returns the first item, and an
		// index outside 0..size-1 throws.
		return newsList.get(id);
	}
}
