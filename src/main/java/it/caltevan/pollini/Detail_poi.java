/*
 * Shows one point of interest passed in the intent as a Parcelable "point", together with its
 * plant list "list_piante", decoding the CustomBase64 title, address, HTML description and image
 * into the detail_poi layout. After the views are filled, it matches the global
 * Data.list_sous_pollen against the point and its plants. Matches are attached to each plant, and
 * those with a parent id are collected for the pollen-list button, which forwards everything to
 * List_pollini_poi. The other buttons navigate between sections with the same static detail-flag
 * rule as the plant detail screen. onStart pushes the Demarrage loading screen when a needed Data
 * list is empty.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.POI;
import com.calvelor.it.pojo.POI_piante;
import com.calvelor.it.pojo.SousPollen;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Detail_poi extends Activity{
	private POI point;
	private TextView txt_title,txt_adr;
	private ArrayList<POI_piante> list;
	private ImageButton btn_back;
	private WebView txt_desc;
	private Button btn_prevision,btn_mappa,btn_piante,btn_news,btn_guide,btn_sponsor,btn_detail;
	private ImageView img_sponsor;
	private DisplayImageOptions options;
	/**
	 * Sub-pollen entries matched to this point whose parent id is not empty. It is filled at the
	 * end of onCreate and sent as an extra by DetailPolliniListener.
	 */
	private ArrayList<SousPollen> list_pollen_Withparent = new ArrayList<SousPollen>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.detail_poi);
		btn_mappa = (Button) findViewById(R.id.btn_mappa);
		btn_prevision = (Button) findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());
		
		btn_piante = (Button) findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());
		
		btn_news = (Button) findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());
		
		btn_guide= (Button) findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());
		
		btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());
		
		btn_detail = (Button) findViewById(R.id.btn_detail);
		btn_detail.setOnClickListener(new DetailPolliniListener());
		
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)
		.cacheInMemory()
		.cacheOnDisc()
		.decodingType(DecodingType.MEMORY_SAVING)
		.build();
		
		
        try {
        // The intent must carry both the "point" and "list_piante" extras; the rest of onCreate
        // dereferences both without checks.
        Bundle bundle = this.getIntent().getExtras();
			
		point = bundle.getParcelable("point");
		list = bundle.getParcelableArrayList("list_piante");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_adr = (TextView) findViewById(R.id.txt_adr);
		txt_desc = (WebView) findViewById(R.id.txt_desc);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		img_sponsor = (ImageView) findViewById(R.id.image);
	     txt_desc.setBackgroundColor(Color.TRANSPARENT);
	     // The description goes through the same steps as on the plant screen: default-charset
	     // decode, removal of the doubled inline style, and wrapping in a shell whose body CSS
	     // sets the size and spacing.
	     String newStr = new String(CustomBase64.decode(point.getDescription())).replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"","");
	     
	     String webData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>"+newStr+"</p></body></html>";
	     txt_desc.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
	     txt_title.setText(new String(CustomBase64.decode(point.getTitle()),"ISO-8859-1"));
	     txt_adr.setText(new String(CustomBase64.decode(point.getAdresse()),"ISO-8859-1"));
	     // With no plants for this point, the button that opens the pollen list is disabled, so
	     // List_pollini_poi is never started with an empty list from here.
	     if(list.size()==0){
	    	 btn_detail.setEnabled(false);
	     }
	     // Same image handling as the plant screen: url_image prefix plus decoded path, the shared
	     // Map_activity loader, and the stub restored on failure.
	     Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image)+new String(CustomBase64.decode(point.getImage()),"ISO-8859-1"),img_sponsor,options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted() {
						
					}
					
					@Override
					public void onLoadingFailed(FailReason failReason) {
						img_sponsor.setImageResource(R.drawable.stub);
						
					}
					
					@Override
					public void onLoadingComplete() {
						
					}
				}
	     		);
   
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Back finishes this screen and returns to whatever started it, instead of starting a new
		// list screen.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Detail_poi.this.finish();
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		});
		
		// Every plant is checked against every global sub-pollen. A sub-pollen matches when its
		// zone equals the point's title as stored, before the CustomBase64 decoding used for
		// display, and its parent id equals the plant's pollen id. For example, with plant id "7"
		// and a sub-pollen whose parent is "7" and whose zone equals the title, it is added to
		// that plant and to list_pollen_Withparent. If both ids are "", it is added only to the
		// plant.
		for(POI_piante p : list){
			for(SousPollen sp : Data.list_sous_pollen){
				if(point.getTitle().equals(sp.getZone()) && p.getId_pollen().equals(sp.getId_parent())){
					p.list_sous_pollen.add(sp);
					if(!sp.getId_parent().equals(""))
						list_pollen_Withparent.add(sp);
				}
				
			}
		}
	}
	class PrevisionListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Detail_poi.this,Prevision.class);
	         Detail_poi.this.startActivity(intent);
	         Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			
		}
		
	}
	/**
	 * When Piante_activity.isDetail is set, Detail_piante reopens and shows the plant stored in
	 * Piante_activity.piante; otherwise the plant list opens.
	 */
	class PianteListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(Piante_activity.isDetail){
				Intent intent = new Intent(Detail_poi.this, Detail_piante.class);
				Detail_poi.this.startActivity(intent);
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_poi.this,Piante_activity.class);
			Detail_poi.this.startActivity(intent);
			Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);	
			}
		}
		
	}
	
	/**
	 * Sends the decoded point name, the plant list and the matched sub-pollens to
	 * List_pollini_poi. The catch exists only because the ISO-8859-1 String constructor declares a
	 * checked exception.
	 */
	class DetailPolliniListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Detail_poi.this, List_pollini_poi.class);
			try {
				intent.putExtra("namepoi", new String(CustomBase64.decode(point.getTitle()),"ISO-8859-1"));
				intent.putParcelableArrayListExtra("list_piante",list);
				intent.putParcelableArrayListExtra("list_pollen_Withparent",list_pollen_Withparent);
				Detail_poi.this.startActivity(intent);
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same flag rule as the other section buttons: reopen the news detail screen if
	 * News_activity.isDetailNews is set, else the news list.
	 */
	class NewsListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(News_activity.isDetailNews){
				Intent intent = new Intent(Detail_poi.this, Detail_news.class);
				Detail_poi.this.startActivity(intent);
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_poi.this,News_activity.class);
			Detail_poi.this.startActivity(intent);
			Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);	
			}
		}
		
	}
	/**
	 * Reopens the guide detail screen when Guide_activity.isDetailGuide is set, otherwise the
	 * guide list.
	 */
	class GuideListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(Guide_activity.isDetailGuide){
				Intent intent = new Intent(Detail_poi.this, Detail_guide.class);
				Detail_poi.this.startActivity(intent);
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_poi.this,Guide_activity.class);
	         Detail_poi.this.startActivity(intent);
	         Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			
		}
		
	}
	
	/**
	 * Reopens the sponsor detail screen when Sponsor_activity.isDetailSponsor is set, otherwise
	 * the sponsor list.
	 */
	class SponsorListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			if(Sponsor_activity.isDetailSponsor){
				Intent intent = new Intent(Detail_poi.this, Detail_sponsor.class);
				Detail_poi.this.startActivity(intent);
				Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_poi.this,Sponsor_activity.class);
	         Detail_poi.this.startActivity(intent);
	         Detail_poi.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			
		}
		
	}

	
	@Override
protected void onStart() {
		
		super.onStart();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Same check as the plant detail screen: for each pair, a preference that is "true" or
		// missing, together with an empty Data list, starts Demarrage on top of this screen.
		if(sp.getString("Guida", "true").equals("true") && Data.list_guides.size()==0 || sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size()==0 || sp.getString("NEWS", "true").equals("true") && Data.list_news.size()==0 || sp.getString("Piante", "true").equals("true") && Data.list_piantes.size()==0 || sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size()==0 || sp.getString("POI", "true").equals("true") && Data.list_pois.size()==0 || sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size()==0 || sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size()==0 ||  sp.getString("Genere", "true").equals("true") && Data.list_genere.size()==0 ||  sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size()==0){
			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
			
		}	
	}

}
