/*
 * Startup screen that loads all app data from the server and then opens the map. onCreate picks
 * the language code, checks the network and calls execute unless a loading thread survived a
 * configuration change; without a network it only shows a dialog whose button closes the activity.
 * execute runs one background thread that initialises each controller in turn, records in
 * preferences whether each returned rows, copies the results into Data, then derives flags, the
 * timestamp, genus strings and per-region POI lists. Its finally block always sets up the image
 * loader and opens Map_activity, even after an error.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.Genere;
import com.calvelor.it.pojo.GenereController;
import com.calvelor.it.pojo.Guidescontroller;
import com.calvelor.it.pojo.NewsController;
import com.calvelor.it.pojo.POI;
import com.calvelor.it.pojo.POIController;
import com.calvelor.it.pojo.POI_piante;
import com.calvelor.it.pojo.POI_piantesController;
import com.calvelor.it.pojo.Piante;
import com.calvelor.it.pojo.PiantesController;
import com.calvelor.it.pojo.PrevisionController;
import com.calvelor.it.pojo.SousPollenController;
import com.calvelor.it.pojo.SponsorController;
import com.calvelor.it.pojo.TimeStampController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Demarrage extends Activity {
	
	/**
	 * Loading thread, handed over through onRetainNonConfigurationInstance so that a recreated
	 * activity does not start a second load.
	 */
	private Thread SplashScreenThread;
	
	/**
	 * Ecran affiche, qui ouvre la carte a la fin du chargement
	 */
	private static volatile Demarrage current;
	
	/**
	 * TimeStamp (vide tant qu'aucune news n'est chargee)
	 */
	public static String timeStamp = "";
	
    /**
     * Langue
     */
    public static String langue;

    /**
     * Controleur de guides
     */
    private Guidescontroller guideController;
    
    /**
     * Controleur de sponsors
     */
    private SponsorController sponsorController;
    
    
    /**
     * Controleur de NEws
     */
    private NewsController newsController;
    
    /**
     * Controleur de Piantes
     */
    private PiantesController piantesController;
    
    private PrevisionController previsionController;
    
    private POIController poiController;
    
    private POI_piantesController poi_piante_controller;
    
    private TimeStampController timeStampController;
    
    private GenereController genereController;
    

    private SousPollenController sousPollenController;   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
          
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demarrage);
        
        /**
		 * Si ecran bloquee ou changement de configuration (rotation)
		 * Sinon on effectue les calculs
		 */
		SplashScreenThread = (Thread) this
				.getLastNonConfigurationInstance();
		// The thread finishes through whichever instance is current when loading ends, so after a
		// rotation the new activity, not the destroyed one, launches the map and closes.
		current = this;
		
		/**
    	 * Recuperation de la langue du telephone
    	 */
    	Locale localeActuelle = Locale.getDefault();
    	String maLangue = localeActuelle.getLanguage();
    	
    	// Only Italian maps to ITA; any other language, such as fr or de, gets ENG. This is set
    	// before execute, and UpdateNewsController's request URL reads this field.
    	if( maLangue.equalsIgnoreCase("it"))
    		langue = "ITA";
    	else
    		langue = "ENG";
    	
    	 /**
         * Sondage de l'etat du reseau
         */
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);          
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, so it is checked before the
        // two state calls.
        if (netInfo != null && netInfo.isConnected() 
        		      && netInfo.isAvailable()) {
        	// A retained thread means loading is already underway, so nothing is restarted; that
        	// thread will still open the map through current.
        	if (SplashScreenThread == null)
        		execute();
        }
        else {
        	AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	alert.setTitle(getResources().getString(R.string.txt_title_pb_cnx));
        	alert.setMessage(getResources().getString(R.string.txt_pb_cnx))
        			.setPositiveButton(getResources().getString(R.string.btn_exit),
                   				new DialogInterface.OnClickListener() {
                      	 	public void onClick(DialogInterface dialog,
                           	        		int id) {
                           	        			dialog.dismiss();
                          	   				    // When offline this is the only way out: no loading
                          	   				    // is attempted and the map is never opened.
                          	   				    finish();
                      					}
                  				}) .show();
        }
    }
    
    public void execute(){
        /**
          * Chargement des donnees en arriere-plan puis ouverture de la carte
          */	
         SplashScreenThread = new Thread() {
              @Override
               public void run() {
                    try {
                    	 /**
                          * Appel du Controller de guides
                          */
                         guideController = new Guidescontroller("Guida");
                         guideController.init();
                         // Stored as the string "true" or "false" under the same key; for example,
                         // three guides give Guida=true and none give Guida=false.
                         if(guideController.findAll().size() > 0)
                        	 saveParam("Guida", "true");
                         else
                        	 saveParam("Guida", "false");
                         
                         /**
                          * Appel du Controller de sponsors
                          */
                         sponsorController = new SponsorController("SPONSOR");
                         // The same init, check and save pattern repeats for every controller
                         // below, in a fixed order on this one thread.
                         sponsorController.init();
                         if(sponsorController.findAll().size() > 0)
                        	 saveParam("SPONSOR", "true");
                         else
                        	 saveParam("SPONSOR", "false");
                         
                         /**
                          * Appel du Controller de NEWS
                          */
                         newsController = new NewsController("NEWS");
                         newsController.init();
                         if(newsController.findAll().size() > 0)
                        	 saveParam("NEWS", "true");
                         else
                        	 saveParam("NEWS", "false");
                         
                         /**
                          *  Appel du Controller de Piantes
                          */
                         piantesController = new PiantesController("Piante");
                         piantesController.init();
                         if(piantesController.findAll().size() > 0)
                        	 saveParam("Piante", "true");
                         else
                        	 saveParam("Piante", "false");
                         
                         /**
                          * Appel du Controller de Previsions
                          */
                         previsionController = new PrevisionController("Previsioni");
                         previsionController.init();
                         if(previsionController.findAll().size() > 0)
                        	 saveParam("Previsioni", "true");
                         else
                        	 saveParam("Previsioni", "false");
                         
                         // POIs are loaded here but only split into regions and linked to
                         // POI_pollen entries after all lists are copied into Data.
                         poiController = new POIController("POI");
                         poiController.init();
                         if(poiController.findAll().size() > 0)
                        	 saveParam("POI", "true");
                         else
                        	 saveParam("POI", "false");
                         
                         poi_piante_controller = new POI_piantesController("POI_pollen");
                         poi_piante_controller.init();
                         if(poi_piante_controller.findAll().size() > 0)
                        	 saveParam("POI_pollen", "true");
                         else
                        	 saveParam("POI_pollen", "false");
                         
                         timeStampController = new TimeStampController("TIMESTAMP");
                         // The rows loaded here feed the timeStamp field further down.
                         timeStampController.init();
                         if(timeStampController.findAll().size() > 0)
                        	 saveParam("TIMESTAMP", "true");
                         else
                        	 saveParam("TIMESTAMP", "false");
                         
                         genereController = new GenereController("Genere");
                         genereController.init();
                         if(genereController.findAll().size() > 0)
                        	 saveParam("Genere", "true");
                         else
                        	 saveParam("Genere", "false");
                         
                         
                         // This uses the same POI_pollen key as the POI_piantes controller but
                         // records its result under the name sousPollenController.
                         sousPollenController = new SousPollenController("POI_pollen");
                         sousPollenController.init();
                         if(sousPollenController.findAll().size() > 0)
                        	 saveParam("sousPollenController", "true");
                         else
                        	 saveParam("sousPollenController", "false");
                         
                         /**
                          * Copie des resultats dans Data
                          */
                         Data.list_guides.clear();
                         // Clearing before addAll makes each list a copy of the latest load
                         // instead of appending to an earlier one.
                         Data.list_guides.addAll(guideController.findAll());
                         
                         Data.list_sponsor.clear();
                         Data.list_sponsor.addAll(sponsorController.findAll());
                         
                         Data.list_news.clear();
                         Data.list_news.addAll(newsController.findAll());
                         
                         Data.list_piantes.clear();
                         Data.list_piantes.addAll(piantesController.findAll());
                         
                         // The Data field is list_previons; it receives the forecast rows.
                         Data.list_previons.clear();
                         Data.list_previons.addAll(previsionController.findAll());
                         
                         Data.list_pois.clear();
                         Data.list_pois.addAll(poiController.findAll());
                         
                         Data.list_poi_piante.clear();
                         Data.list_poi_piante.addAll(poi_piante_controller.findAll());
                         
                         
                         Data.list_genere.clear();
                         Data.list_genere.addAll(genereController.findAll());
                         
                         Data.list_sous_pollen.clear();
                         Data.list_sous_pollen.addAll(sousPollenController.findAll());
                         
                         
                         Data.timeStamp.clear();
                         Data.timeStamp.addAll(timeStampController.findAll());
                         
                         /**
                          * Mise en forme
                          */
                         if(Data.list_piantes.size() > 0)
                         {
                        	 // With a single item, the same element gets both isFirst and isLast.
                        	 Data.list_piantes.get(0).isFirst = true;
                        	 Data.list_piantes.get(Data.list_piantes.size() - 1).isLast = true;
                         }
                         
                         /**
                          * Mise en forme
                          */
                         if(Data.list_news.size() > 0){
                        	 Data.list_news.get(0).isFirst = true;
                        	 Data.list_news.get(Data.list_news.size() - 1).isLast = true;
                         }
                         
                         /**
                          * Mise en forme
                          */
                         if(Data.list_guides.size() > 0){
                        	 Data.list_guides.get(0).isFirst = true;
                        	 Data.list_guides.get(Data.list_guides.size() - 1).isLast = true;
                         }
                         
                         /**
                          * Mise en forme
                          */
                         if(Data.list_sponsor.size() > 0)
                         {
                        	 Data.list_sponsor.get(0).isFirst = true;
                        	 Data.list_sponsor.get(Data.list_sponsor.size() - 1).isLast = true;
                         }
                         
                         /**
                          * Recuperation du timestamp
                          */
                         try {
                            // Only the first timestamp entry is used. Its field is decoded with
                            // CustomBase64 and read as ISO-8859-1, where each byte becomes one
                            // char; with no entries the field keeps its previous value.
                            if (Data.timeStamp.size() > 0)
                               timeStamp = new String(CustomBase64.decode(Data.timeStamp.get(0).getTimestamp()), "ISO-8859-1");
                         } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                         }

                         
                         /**
                          * Concatenation des generes de chaque plante
                          */
                         for(Piante p : Data.list_piantes){
                        	 // Compares every plant with every genus, size(list_piantes) ×
                        	 // size(list_genere) checks.
                        	 for(Genere genere : Data.list_genere){
                        	 if(p.getId().equals(genere.getId_piante())){
												// Each matching genus is appended after a comma. For
												// example, matches A then B add ",A,B" to whatever
												// genereString already held, in list_genere order.
												p.genereString = p.genereString + "," + new String(
														CustomBase64.decode(genere.getGenere()), "ISO-8859-1");
                        	 }
    							
                         }}
                         
                         /**
                          * Repartition des POI par zone et rattachement des piantes
                          */
                         for(POI poi : Data.list_pois){
                        
                        		 
                        		 // The value field is decoded again for each comparison, and codes
                        		 // are compared as exact text, so "01" matches nothing. A POI
                        		 // whose code is outside "1" to "10" joins no region list but
                        		 // still gets its piante attached below.
                        		 if(new String(
     									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("1")){
                				Data.list_pois_alpiPrealpi.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("5")){
                				Data.list_pois_centroTirreno.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("3")){
                				Data.list_pois_nordAdriatico.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("2")){
                				Data.list_pois_pianuraPadana.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("4")){
                				Data.list_pois_nordTirreno.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("6")){
                				Data.list_pois_appenninoCentroAdriatico.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("7")){
                				Data.list_pois_sudAdriatico.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("8")){
                				Data.list_pois_sudTirreno.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("9")){
                				Data.list_pois_sicilia.add(poi);
                			}
                			else if(new String(
         									CustomBase64.decode(poi.getValue()), "ISO-8859-1").equals("10")){
                				Data.list_pois_sardegna.add(poi);
                			}
                        	 // POI_piante entries are linked by comparing their zone text with the
                        	 // POI title, not by an id. These lists are what the balloon passes to
                        	 // the detail screen.
                        	 for(POI_piante poi_pia : Data.list_poi_piante){
                        	 if(poi.getTitle().equals(poi_pia.getZone())){
														poi.list_piante.add(poi_pia);
                        	 }
                        	 }
                         }
                         
                    } catch(FileNotFoundException e) {
                    	// Any of these exceptions skips the remaining loading steps and leaves
                    	// later Data lists as they were, but the finally block still opens the
                    	// map.
                    	e.printStackTrace();
                    } catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}finally{

                         /**
                          * Demarrage de la MapView
                          */
                         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                 		.threadPoolSize(3)
                 		.threadPriority(Thread.NORM_PRIORITY - 2)
                 		.memoryCacheSize(1500000)
                 		.discCacheSize(50000000)
                 		.httpReadTimeout(10000)
                 		.denyCacheImageMultipleSizesInMemory()
                 		.build();
                 		// Sets up the shared loader with three threads at priority 3
                 		// (NORM_PRIORITY 5 minus 2), about 1.5 MB of memory cache, 50 MB of disk
                 		// cache and a 10 s read timeout. This happens before the map activity is
                 		// started.
                 		ImageLoader.getInstance().init(config); 
                         Intent intent = new Intent();
                         intent.setClass(Demarrage.this, Map_activity.class);
                         // Uses current rather than Demarrage.this, so that after a rotation the
                         // live activity starts the map and is finished.
                         current.startActivity(intent);
                         current.finish();
                      }
                      }
               };
          // Started once; the thread keeps running even if this activity is destroyed by a
          // rotation.
          SplashScreenThread.start();
     
                }
   
   
    /**
    * Si ecran bloque ou changement de configuration, on sauvegarde le thread 
    * demarre dans onCreate()
    */
     @Override
     public Object onRetainNonConfigurationInstance() {
          // onCreate reads this back through getLastNonConfigurationInstance.
          return SplashScreenThread;
     }
     
     /**
 	 * Enregistrement d'une preference
 	 * 
 	 * @param name
 	 * @param value
 	 */
 	public void saveParam(String name, String value) {
 		// Writes to the app's default preference file. commit writes synchronously and blocks the
 		// caller, here the loading thread.
 		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
 	      SharedPreferences.Editor e = sp.edit();
 	      e.putString(name, value);
 	      e.commit();
 	}
   
     
}
