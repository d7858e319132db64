/*
 * Process-wide store for the data loaded at startup, held in public static lists that Demarrage
 * fills on its loading thread and that the screens read. For example, CustomBalloonOverlayView
 * searches list_pois. Nothing here synchronises access.
 */
package it.caltevan.pollini;

import com.calvelor.it.pojo.Genere;
import com.calvelor.it.pojo.Guides;
import com.calvelor.it.pojo.News;
import com.calvelor.it.pojo.POI;
import com.calvelor.it.pojo.POI_piante;
import com.calvelor.it.pojo.Piante;
import com.calvelor.it.pojo.SousPollen;
import com.calvelor.it.pojo.Sponsor;
import com.calvelor.it.pojo.TimeStamp;

import java.util.ArrayList;

public class Data {

	/**
	 * Liste des guides
	 */
	public static ArrayList<Guides> list_guides = new ArrayList<Guides>();
	
	/**
	 * Liste des sponsors
	 */
	public static ArrayList<Sponsor> list_sponsor = new ArrayList<Sponsor>();
	
	/**
	 * After loading, Demarrage sets isFirst on the first entry and isLast on the last one; it does
	 * the same for list_piantes, list_guides and list_sponsor.
	 */
	public static ArrayList<News> list_news = new ArrayList<News>();
	
	public static ArrayList<Piante> list_piantes = new ArrayList<Piante>();
	
	public static ArrayList<com.calvelor.it.pojo.Prevision> list_previons = new ArrayList<com.calvelor.it.pojo.Prevision>();

	/**
	 * Every loaded POI; the region lists below hold subsets of these same objects, chosen by each
	 * POI's decoded value code.
	 */
	public static ArrayList<POI> list_pois = new ArrayList<POI>();
	
	public static ArrayList<POI_piante> list_poi_piante = new ArrayList<POI_piante>();
	
	public static ArrayList<SousPollen> list_sous_pollen = new ArrayList<SousPollen>();
	
	/**
	 * TimeStamp
	 */
	public static ArrayList<TimeStamp> timeStamp = new ArrayList<TimeStamp>();
	
	public static ArrayList<Genere> list_genere = new ArrayList<Genere>();
	
	/**
	 * Code "1". The others map as follows: "5" centroTirreno, "3" nordAdriatico, "2"
	 * pianuraPadana, "4" nordTirreno, "6" appenninoCentroAdriatico, "7" sudAdriatico, "8"
	 * sudTirreno, "9" sicilia, "10" sardegna.
	 */
	public static ArrayList<POI> list_pois_alpiPrealpi = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_centroTirreno = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_nordAdriatico = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_pianuraPadana = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_nordTirreno = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_appenninoCentroAdriatico = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_sudAdriatico = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_sudTirreno = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_sicilia = new ArrayList<POI>();
	public static ArrayList<POI> list_pois_sardegna = new ArrayList<POI>();
	
}
