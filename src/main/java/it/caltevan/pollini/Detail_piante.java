/*
 * Shows one plant record held in the static Piante_activity.piante, decoding its CustomBase64
 * title, pollen text, HTML description and image path into the detail_piante layout. A bottom bar
 * of buttons opens the other sections. For News, Guide and Sponsor it reopens that section's
 * detail screen when the section's static isDetail flag is set, and its list otherwise. onStart
 * checks the shared Data lists against preference flags and pushes the Demarrage loading screen
 * when a needed list is empty.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.Piante;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class Detail_piante extends Activity{
	/**
	 * Plant shown here. It is read from the static Piante_activity.piante, not from the intent, so
	 * whoever opens this screen must set that field first.
	 */
	private Piante piante;
	private TextView txt_title,txt_pollini,txt_kind;
	private ImageButton btn_back;
	private WebView txt_desc;
	private Button btn_prevision,btn_mappa,btn_piante,btn_news,btn_guide,btn_sponsor;
	private ImageView img_sponsor;
	private DisplayImageOptions options;
	private LinearLayout layout_kind;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.detail_piante);		
		btn_prevision = (Button) findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());
		btn_mappa = (Button) findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());
		btn_piante = (Button) findViewById(R.id.btn_piante);
		btn_news = (Button) findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());
		btn_guide= (Button) findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());
		btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());
		// Options for the image loader call below: the stub drawable shows while loading, results
		// are cached in memory and on disk, and decoding uses the library's memory-saving mode.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)
		.cacheInMemory()
		.cacheOnDisc()
		.decodingType(DecodingType.MEMORY_SAVING)
		.build();
				
        try {
        	
        // Piante_activity.piante is null when the system recreates this screen in a new process.
        // onCreate then stops here, and onStart sends the user to the loading screen.
        piante = Piante_activity.piante;
        if (piante == null)
        	return;
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_pollini = (TextView) findViewById(R.id.val_pollini);
		txt_kind  = (TextView) findViewById(R.id.val_kind);
		layout_kind  = (LinearLayout) findViewById(R.id.layout_kind);
		// An empty genus string hides the whole genus row. A leading comma is dropped, so
		// ",Betula,Alnus" becomes "Betula,Alnus". replaceFirst removes the first comma, which here
		// is always the leading one because of the startsWith check.
		if(piante.genereString.length()==0)
			layout_kind.setVisibility(View.GONE);
		 else if(piante.genereString.startsWith(","))
			 txt_kind.setText(piante.genereString.replaceFirst(",", ""));
		 else
			 txt_kind.setText(piante.genereString);
		
		txt_desc = (WebView) findViewById(R.id.txt_desc);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		img_sponsor = (ImageView) findViewById(R.id.image);
	     txt_desc.setBackgroundColor(Color.TRANSPARENT);
	     // The description bytes are turned into text with the platform default charset. Then
	     // every occurrence of that exact doubled inline style attribute is removed, so the body
	     // rule in the head below sets the text size and line height.
	     String newStr = new String(CustomBase64.decode(piante.getDescription())).replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"","");
	     
	     // The decoded fragment goes straight after the head and is closed with
	     // "</p></body></html>". The WebView background was set transparent above so the layout's
	     // background shows through.
	     String webData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>"+newStr+"</p></body></html>";
	     // A null base URL means relative links or images inside the description have no server to
	     // resolve against.
	     txt_desc.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
	     // Title and pollen text are decoded as ISO-8859-1, which maps each byte to one character.
	     // That charset is required on every Java platform, so the catch below exists only because
	     // this constructor declares the checked exception.
	     txt_title.setText(new String(CustomBase64.decode(piante.getTitle()),"ISO-8859-1"));
	     txt_pollini.setText(new String(CustomBase64.decode(piante.getPollen()),"ISO-8859-1"));
	     // The image URL is the url_image resource string followed by the decoded image path. The
	     // loader is the static instance owned by Map_activity. On failure the stub is set again
	     // so the view never stays empty.
	     Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image)+new String(CustomBase64.decode(piante.getImage()),"ISO-8859-1"),img_sponsor,options,new ImageLoadingListener() {
					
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
		// Going back clears Piante_activity.isDetail, so the plants button on other screens (such
		// as Detail_poi's PianteListener) opens the plant list instead of returning here. A new
		// Piante_activity is started rather than finishing this one.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Piante_activity.isDetail = false;
				Intent intent=new Intent(Detail_piante.this,Piante_activity.class);
		        Detail_piante.this.startActivity(intent);
		        Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		});
	}
	
	
	/**
	 * Opens Prevision directly, with the same transition pair used by every button on this screen.
	 */
	class PrevisionListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Detail_piante.this,Prevision.class);
	         Detail_piante.this.startActivity(intent);
	         Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			
		}
		
	}
	class MappaListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Detail_piante.this,Map_activity.class);
	         Detail_piante.this.startActivity(intent);
	         Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			
			
		}
		
	}
	/**
	 * The News, Guide and Sponsor buttons share one rule. If that section's static isDetail flag
	 * is true, the user is returned to its detail screen; otherwise its list screen opens.
	 */
	class NewsListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(News_activity.isDetailNews){
				Intent intent = new Intent(Detail_piante.this, Detail_news.class);
				Detail_piante.this.startActivity(intent);
				Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_piante.this,News_activity.class);
			Detail_piante.this.startActivity(intent);
			Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);	
			}
		}
		
	}
	
	class GuideListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(Guide_activity.isDetailGuide){
				Intent intent = new Intent(Detail_piante.this, Detail_guide.class);
				Detail_piante.this.startActivity(intent);
				Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_piante.this,Guide_activity.class);
	         Detail_piante.this.startActivity(intent);
	         Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			
		}
		
	}
	
	class SponsorListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(Sponsor_activity.isDetailSponsor){
				Intent intent = new Intent(Detail_piante.this, Detail_sponsor.class);
				Detail_piante.this.startActivity(intent);
				Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else {
			Intent intent=new Intent(Detail_piante.this,Sponsor_activity.class);
	         Detail_piante.this.startActivity(intent);
	         Detail_piante.this.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			
		}
		
	}

	
	@Override
	protected void onStart() {
		
		super.onStart();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// && binds tighter than ||, so each pair reads "preference is 'true' and the matching Data
		// list is empty". A missing key counts as "true". For example, with "Guida" unset and
		// Data.list_guides empty, Demarrage starts. If "Guida" is "false", an empty guide list is
		// ignored. This screen is not finished, so Demarrage opens on top of it.
		if(sp.getString("Guida", "true").equals("true") && Data.list_guides.size()==0 || sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size()==0 || sp.getString("NEWS", "true").equals("true") && Data.list_news.size()==0 || sp.getString("Piante", "true").equals("true") && Data.list_piantes.size()==0 || sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size()==0 || sp.getString("POI", "true").equals("true") && Data.list_pois.size()==0 || sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size()==0 || sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size()==0 ||  sp.getString("Genere", "true").equals("true") && Data.list_genere.size()==0 ||  sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size()==0){
			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
			
		}	
	}
}
