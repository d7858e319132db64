/*
 * Fetches the data set for the current language by HTTP POST and saves it as data.json in a
 * pollini folder on external storage. It then parses that file with Jackson into a GUIDs object
 * and keeps the list found under the key given at construction. init must run before findAll or
 * findById, because both read guidesList, which stays null until a parse succeeds. Download and
 * parse errors are only printed. If the request fails before the output file is opened, init
 * parses whatever data.json already holds.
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

/**
 * Downloads the whole data set into data.json, which the other controllers then read, and keeps
 * the Guides list stored under key.
 */
public class Guidescontroller {

	private JsonFactory jsonFactory = null;

	private JsonParser jp = null;

	private File jsonFile;

	private File jsonOutputFile;

	private ObjectMapper objectMapper = null;

	/**
	 * The whole parsed document; its get(key) yields the Guides list kept in guidesList.
	 */
	private GUIDs guids = null;

	/**
	 * Section name to look up in the parsed document; it is set once, in the constructor.
	 */
	private String key = null;

	public Guidescontroller(String key) {
		objectMapper = new ObjectMapper();
		jsonFactory = new JsonFactory();
		this.key = key;
	}

	/*
	 * Adresse du jeu de donnees, suivie de la langue
	 */
	public static final String DL_URL = "http://app.pollenfeed.example/pollini_json/data.php?lang=";

	private ArrayList<Guides> guidesList = null;

	public void init() throws FileNotFoundException {
		// Telechargement du jeu de donnees
		downloadJsonFile();
		// Parsing du fichier JSON
		try {
			// jsonFile is only assigned by createFileAndDirectory inside downloadJsonFile, so the
			// download step must run before this line even when the request itself fails.
			jp = jsonFactory.createJsonParser(jsonFile);
			guids = objectMapper.readValue(jp, GUIDs.class);
			guidesList = guids.get(key);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing here releases the file whether readValue succeeded or threw; jp stays
				// null when the parser could not be created.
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
			// The language code in Demarrage.langue is appended straight after lang=, so a langue
			// of it gives a query ending in lang=it.
			HttpPost httppost = new HttpPost(DL_URL + Demarrage.langue);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			fileOutput = new FileOutputStream(jsonFile);
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// Copies in chunks of at most 1024 bytes until read returns -1 at end of stream; a
			// read of 0 bytes would also end the loop.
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
		// mkdirs creates the pollini directory and any missing parents and leaves an existing one
		// as it is; if it cannot create them, opening the output stream later throws an
		// IOException, which the download catches.
		jsonOutputFile = new File(polliniDirectory_path, "/");
		jsonOutputFile.mkdirs();
		jsonFile = new File(jsonOutputFile, "data.json");
	}

	public ArrayList<Guides> findAll() {
		return guidesList;
	}

	public Guides findById(int id) {
		// id is a zero-based index into guidesList, not a field of Guides; an index out of range
		// throws IndexOutOfBoundsException.
		return guidesList.get(id);
	}
}
