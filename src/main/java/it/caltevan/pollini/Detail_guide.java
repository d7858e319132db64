/*
 * Shows one guide entry chosen on another screen. onCreate reads the static Guide_activity.guide
 * and decodes its Base64 title and HTML description with CustomBase64. The title goes into a
 * TextView, and the description, wrapped in a small HTML page, goes into a WebView. A bottom bar
 * of buttons opens the other sections, and for plants, news and sponsors a static flag on the list
 * activity picks between the list and its detail screen. The back button clears
 * Guide_activity.isDetailGuide and returns to the guide list, and each onStart sends the user to
 * Demarrage when an enabled Data list is empty.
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
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.Guides;

import java.io.UnsupportedEncodingException;

public class Detail_guide extends Activity{ 
	
	
	private Button	btn_prevision;
	private Button	btn_mappa;
	private Button	btn_piante;
	private Button	btn_news;
	private Button	btn_guide;
	private Button 	btn_sponsor;
	
	/**
	 * Holds the same object as Guide_activity.guide when onCreate runs, since the assignment
	 * copies the reference, not the guide.
	 */
	private Guides guide;
	private ImageButton btn_back;
	 
	private WebView txt_desc;
	private TextView txt_title;

		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_guide);
		
		btn_prevision = (Button)this.findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());
		
		btn_mappa = (Button)this.findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());
		
		btn_piante = (Button)this.findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());
		
		btn_news = (Button)this.findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());
		
		// No listener is set on the guide tab, so tapping it on this screen does nothing.
		btn_guide = (Button)this.findViewById(R.id.btn_guide);
		
		btn_sponsor = (Button)this.findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());

		try {
			// Guide_activity.guide is null when the system recreates this screen in a new process.
			// onCreate then stops here, and onStart sends the user to the loading screen.
			guide = Guide_activity.guide;
			if (guide == null)
				return;
			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_desc = (WebView)findViewById(R.id.txt_desc);
			btn_back = (ImageButton)findViewById(R.id.btn_back);
			
			txt_desc.setBackgroundColor(Color.TRANSPARENT);
			// The description bytes are turned into text with the platform default charset, while
			// the title below is read as ISO-8859-1.
			final String description = new String(CustomBase64.decode(guide.getDescription()));
			// strip the inline font style so the page stylesheet applies
			String unstyledDescription = description.replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"","");
			// Wraps the cleaned markup in a page whose only style sets 12px text with a 17px line
			// height. The closing tags are added after the description without checking what it
			// already contains.
			String summary = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>" + unstyledDescription+"</p></body></html>";
			// With a null base URL the page has no origin for relative links or images. The markup
			// is passed directly as a string labelled UTF-8.
			txt_desc.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
			
			// The String(byte[], String) constructor is what declares
			// UnsupportedEncodingException. The catch below only logs it, and any other runtime
			// exception from decoding leaves onCreate.
			txt_title.setText(new String(CustomBase64.decode(guide.getTitle()),"ISO-8859-1"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// This line is reached only when a guide was present, because a null guide returns from
		// onCreate first. btn_back was looked up inside the try.
		btn_back.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Clearing the flag makes the guide tab on other screens open the list instead of
				// this detail, as in Detail_news's GuideListener.
				Guide_activity.isDetailGuide = false;
				Intent intent = new Intent(Detail_guide.this,Guide_activity.class);
				startActivity(intent);  
       	 		// This is called right after startActivity so that the custom slide animations
       	 		// replace the default transition.
       	 		overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming); 
			}
		});	
	}
	
	/**
	 * The forecast and map tabs open their main screen with no flag check, unlike the plant, news
	 * and sponsor tabs.
	 */
	class PrevisionListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(Detail_guide.this,Prevision.class); 
				Detail_guide.this.startActivity(intent);    
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	
	class MappaListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {				
			Intent intent = new Intent(Detail_guide.this,Map_activity.class); 
			Detail_guide.this.startActivity(intent);  
 	 		overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
		}
	}

	class PianteListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// When the static Piante_activity.isDetail is true the tab opens Detail_piante,
			// otherwise it opens the plant list.
			if(Piante_activity.isDetail)
			{
				Intent intent = new Intent(Detail_guide.this,Detail_piante.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_guide.this,Piante_activity.class); 
				Detail_guide.this.startActivity(intent);   
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	class NewsListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {				
			// This reads the flag that Detail_news's back button clears, so the tab opens
			// Detail_news while that flag is still true.
			if(News_activity.isDetailNews)
			{
				Intent intent = new Intent(Detail_guide.this,Detail_news.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_guide.this,News_activity.class); 
				Detail_guide.this.startActivity(intent);  
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	

	class SponsorListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {				
			
			// Detail_sponsor opens only while Sponsor_activity.isDetailSponsor is true, otherwise
			// Sponsor_activity opens.
			if(Sponsor_activity.isDetailSponsor)
			{
				Intent intent = new Intent(Detail_guide.this,Detail_sponsor.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_guide.this,Sponsor_activity.class); 
				Detail_guide.this.startActivity(intent);  
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	// go back to the loading screen if any enabled data list is still empty
	@Override
	protected void onStart() {
		super.onStart();

		// Each setting is stored as a string. Only the exact text "true" turns a check on, and a
		// missing key counts as "true". For example, Guida stored as "false" with an empty
		// list_guides skips to the SPONSOR test.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		if( ((sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0)))
		{
			// Starts Demarrage without finishing this activity. Because the checks form an else-if
			// chain, it is started at most once per onStart, for the first enabled empty list in
			// this order.
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0)))
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);		
		}
		else if( ((sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_guide.this,Demarrage.class);
			startActivity(intentDem);
		}
		
	}
}
