/*
 * Shows one news item chosen on another screen. onCreate reads the static News_activity.news and
 * decodes its Base64 title, HTML description, date and image name. It fills a TextView, a WebView,
 * a date label set in a bundled typeface, and an ImageView loaded through the image loader held by
 * Map_activity. The bottom bar opens the other sections, using static flags on the guide, plant
 * and sponsor activities to choose between a list and its detail screen. The back button clears
 * News_activity.isDetailNews and returns to the news list, and each onStart sends the user to
 * Demarrage when an enabled Data list is empty.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.News;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class Detail_news extends Activity{ 
	
	private Button	btn_prevision;
	private Button	btn_mappa;
	private Button	btn_piante;
	private Button	btn_news;
	private Button	btn_guide;
	private Button 	btn_sponsor;
	
	private News news;
	private ImageButton btn_back;
	   
	private WebView txt_desc;
	private TextView txt_title;
	private TextView date;
	
	private ImageView img_news;
	
	/**
	 * These options are built before the try, so they exist even when news is null. They are
	 * passed to the single displayImage call below.
	 */
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_news); 
		
		btn_prevision = (Button)this.findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());
		
		btn_mappa = (Button)this.findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());
		
		btn_piante = (Button)this.findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());
		
		// No listener is set on the news tab, so tapping it on this screen does nothing.
		btn_news = (Button)this.findViewById(R.id.btn_news);
		
		btn_guide = (Button)this.findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());
		
		btn_sponsor = (Button)this.findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());
		
		// The stub drawable is shown while the image loads. The bitmap is cached in memory and on
		// disk and decoded in the memory-saving mode.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)
		.cacheInMemory()
		.cacheOnDisc()
		.decodingType(DecodingType.MEMORY_SAVING)
		.build();
		
		try {
			// News_activity.news is null when the system recreates this screen in a new process.
			// onCreate then stops here, and onStart sends the user to the loading screen. A bad
			// image name or a malformed date throws outside the catch, which only handles
			// UnsupportedEncodingException.
			news = News_activity.news;
			if (news == null)
				return;
			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_desc = (WebView)findViewById(R.id.txt_desc);
			btn_back = (ImageButton)findViewById(R.id.btn_back);
			img_news = (ImageView)findViewById(R.id.image);
			date = (TextView)findViewById(R.id.date);
			
			txt_desc.setBackgroundColor(Color.TRANSPARENT);
			// The description bytes are turned into text with the platform default charset, while
			// the title, date and image name are read as ISO-8859-1.
			final String description = new String(CustomBase64.decode(news.getDescription()));
			// strip the inline font style so the page stylesheet applies
			String unstyledDescription = description.replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"","");
			// Wraps the cleaned markup in a page whose only style sets 12px text with a 17px line
			// height. The closing tags are added after the description as they stand.
			String summary = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>" + unstyledDescription+"</p></body></html>";
			// With a null base URL the page has no origin for relative links or images. The markup
			// is passed directly as a string labelled UTF-8.
			txt_desc.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
			txt_title.setText(new String(CustomBase64.decode(news.getTitle()),"ISO-8859-1"));
			// The font is loaded from the app assets again on every onCreate and applied to the
			// date label only.
			Typeface face = Typeface.createFromAsset(getAssets(), "candara.TTF");
			date.setTypeface(face);
			// date comes as yyyy-mm-dd, shown as dd/mm/yyyy
			String tabDate[] = new String(CustomBase64.decode(news.getDate_custom()),"ISO-8859-1").split("-");
			// Reverses the parts produced by splitting at each hyphen: index 2 comes first, then
			// 1, then 0, joined with slashes. Any parts after the third are dropped.
			date.setText(tabDate[2]+"/"+tabDate[1]+"/"+tabDate[0]);
			
		
			
			// The address is the url_image string resource followed directly by the decoded file
			// name, so any separator between them must already be in the resource. The listener
			// only acts on failure.
			Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image)+new String(CustomBase64.decode(news.getImage()),"ISO-8859-1"), img_news, options,new ImageLoadingListener() {  
     	 		
     	 		@Override  
     	 	    public void onLoadingStarted() {}  
     	 	    
     	 		@Override
     	 		public void onLoadingFailed(FailReason failReason) {
     	 			// Puts back the stub image that was shown while loading, so a failed download
     	 			// leaves the stub in place.
     	 			img_news.setImageResource(R.drawable.stub);
     	 		} 

     	 		@Override 
     	 		public void onLoadingComplete() {} 
     	 	});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// This line is reached only when a news item was present, because a null news returns from
		// onCreate first. btn_back was looked up inside the try.
		btn_back.setOnClickListener(new  View.OnClickListener() {  
			@Override
			public void onClick(View v) {				
				// Clearing the flag makes the news tab on other screens open the list instead of
				// this detail, as in Detail_guide's NewsListener.
				News_activity.isDetailNews = false;
				Intent intent = new Intent(Detail_news.this,News_activity.class);
				startActivity(intent);  
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming); 
			}
		});
	}
	
	public void openBrowser(String url)
	{
		if(!url.startsWith("http://") && !url.startsWith("https://"))
	         url = "http://" + url;
	 
	    // ACTION_VIEW with the parsed Uri lets the system pick the app. startActivity throws
	    // ActivityNotFoundException when no app can handle it.
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(launchBrowser);
	}
	
	/**
	 * The forecast and map tabs open their main screen with no flag check, unlike the plant, guide
	 * and sponsor tabs.
	 */
	class PrevisionListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {				
				Intent intent = new Intent(Detail_news.this,Prevision.class); 
				Detail_news.this.startActivity(intent);      
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	
	class MappaListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {				
			Intent intent = new Intent(Detail_news.this,Map_activity.class); 
			Detail_news.this.startActivity(intent);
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
				Intent intent = new Intent(Detail_news.this,Detail_piante.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_news.this,Piante_activity.class); 
				Detail_news.this.startActivity(intent);  
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	class GuideListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {				
			// This reads the flag that Detail_guide's back button clears, so Detail_guide reopens
			// only while that flag is still true.
			if(Guide_activity.isDetailGuide)
			{
				Intent intent = new Intent(Detail_news.this,Detail_guide.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_news.this,Guide_activity.class); 
				Detail_news.this.startActivity(intent);  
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
				Intent intent = new Intent(Detail_news.this,Detail_sponsor.class);
				startActivity(intent); 
        	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else
			{
				Intent intent = new Intent(Detail_news.this,Sponsor_activity.class); 
				Detail_news.this.startActivity(intent);  
	       	 	overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}
	
	// go back to the loading screen if any enabled data list is still empty
	@Override
	protected void onStart() {
		super.onStart();

		// Each setting is stored as a string. Only the exact text "true" turns a check on, and a
		// missing key counts as "true". For example, NEWS stored as "false" with an empty
		// list_news skips to the Piante test.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		if( ((sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0)))
		{
			// Starts Demarrage without finishing this activity. Because the checks form an else-if
			// chain, it is started at most once per onStart, for the first enabled empty list in
			// this order.
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0)))
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);		
		}
		else if( ((sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		else if( ((sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0)) )
		{
			Intent intentDem = new Intent(Detail_news.this,Demarrage.class);
			startActivity(intentDem);
		}
		
	}
}
