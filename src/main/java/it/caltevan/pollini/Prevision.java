/*
 * Shows the pollen forecast screen for the first entry of Data.list_previons: a title with the
 * entry's date, the HTML description in a WebView and an image. onCreate only wires the bottom
 * navigation buttons; the content is filled in onStart, so it is refreshed each time the screen
 * becomes visible. onStart first applies the same readiness check as Piante_activity and starts
 * Demarrage instead of filling the screen if a flagged Data list is empty. The navigation
 * listeners use the static detail flags of the other screens to choose between a list and its
 * detail view.
 */
package it.caltevan.pollini;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

/**
 * ActivityGroup is deprecated on Android, hence the suppressed warning.
 */
@SuppressWarnings("deprecation")
public class Prevision extends ActivityGroup
{
	
	
	private Button  btn_prevision, btn_mappa , btn_piante, btn_news , btn_guide , btn_sponsor ;
	private ImageView img_prev;
	private TextView title_page;
	private WebView txt_desc;

	 @Override
     public void onCreate(Bundle savedInstanceState) 
	 {
         super.onCreate(savedInstanceState);

         setContentView(R.layout.prevision);

         
			
			btn_prevision =  (Button) findViewById(R.id.btn_prev);
			
			btn_mappa =  (Button) findViewById(R.id.btn_mappa);
			btn_mappa.setOnClickListener(new MappaListener());

			
			btn_piante = (Button) findViewById(R.id.btn_piante);
			btn_piante.setOnClickListener(new PianteListener());
			
			
			btn_news =  (Button) findViewById(R.id.btn_news);
			btn_news.setOnClickListener(new NewsListener());

			btn_guide = (Button) findViewById(R.id.btn_guide);
			btn_guide.setOnClickListener(new GuideListener());
			
			
			btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
			btn_sponsor.setOnClickListener(new SponsorListener());

		
	 }
	 
	 
	 @Override
		protected void onStart() {
		 super.onStart();
		 
		 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

			// A list is required when its flag is "true" or missing; any required list that is
			// empty sends the user to Demarrage, and the content below is then not bound.
			if ((sp.getString("Guida", "true").equals("true")
					&& Data.list_guides.size() == 0)
					|| (sp.getString("SPONSOR", "true").equals("true")
							&& Data.list_sponsor.size() == 0)
					|| (sp.getString("NEWS", "true").equals("true")
							&& Data.list_news.size() == 0)
					|| (sp.getString("Piante", "true").equals("true")
							&& Data.list_piantes.size() == 0)
					|| (sp.getString("Previsioni", "true").equals("true")
							&& Data.list_previons.size() == 0)
					|| (sp.getString("POI", "true").equals("true")
							&& Data.list_pois.size() == 0)
					|| (sp.getString("POI_pollen", "true").equals("true")
							&& Data.list_poi_piante.size() == 0)
					||(sp.getString("TIMESTAMP", "true").equals("true")
							&& Data.timeStamp.size() == 0)
					||(sp.getString("Genere", "true").equals("true")
							&& Data.list_genere.size() == 0)
					||(sp.getString("sousPollenController", "true").equals("true")
							&& Data.list_sous_pollen.size() == 0)
					)
			{
				
				Intent	intentDem = new Intent(Prevision.this,
							Demarrage.class);
					startActivity(intentDem);
			
			}else
			{
		 // Views are looked up and filled here rather than in onCreate, so content that Data
		 // receives later appears when the screen is shown again.
		 try
		 {
         DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.stub)
			.cacheInMemory()
			.cacheOnDisc()
			.decodingType(DecodingType.MEMORY_SAVING).build();
		 
        

		 title_page = (TextView)findViewById(R.id.txtnamePage);
		 img_prev= (ImageView)findViewById(R.id.image);
         
			// Only the first forecast entry is shown; with an empty list the title, description
			// and image keep their layout defaults.
			if(Data.list_previons.size()> 0)
			 {
				 // date is stored as yyyy-mm-dd and shown as dd/mm/yyyy
				 String[] date=new String(CustomBase64.decode(Data.list_previons.get(0) .getDate())).split("-");
				 
				// With fewer than three dash-separated parts the date is left out and the title
				// keeps its layout text; with three, the parts are reversed and joined by slashes.
				if(date.length>2)
				{
					String txt_date=date[2]+"/"+date[1]+"/"+date[0];
					title_page.setText(getResources().getString(R.string.txt_prevision)+" ["+txt_date+"]");
				}
		
                txt_desc = (WebView)findViewById(R.id.txt_desc);
                // The transparent background lets the layout behind the WebView show through.
                txt_desc.setBackgroundColor(Color.TRANSPARENT);
                // Date and description are decoded with the platform default charset, unlike the
                // image name.
                String desc=new String(CustomBase64.decode(Data.list_previons.get(0).getDescription())); 
				  // Removes only this exact, repeated inline style string; any other style
				  // attribute in the description is kept.
				  desc=desc.replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"", "");
			      // The description is wrapped in an HTML page whose stylesheet sets a 12px body
			      // font and a 17px line height.
			      String summary = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>" + desc + "</p></body></html>";
                // A null base URL and UTF-8 encoding are passed; the page is built in memory, not
                // loaded from a URL.
                txt_desc.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
               
                // The image URL is the url_image string resource followed by the
                // ISO-8859-1-decoded image name; if loading fails, the stub drawable is set again.
                Map_activity.imageLoader.displayImage(
		        		getResources().getString(R.string.url_image) + new String(CustomBase64.decode(Data.list_previons.get(0).getImage()), "ISO-8859-1"),
		        		img_prev,
		        		options,
		        		new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted() {
								
							}
							
							@Override
							public void onLoadingFailed(FailReason failReason) {
								img_prev.setImageResource(R.drawable.stub);
							}
							
							@Override
							public void onLoadingComplete() {
								
								
							}
						});
			 }
			
		 } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		 }
	 }
		
	 class MappaListener implements View.OnClickListener {

			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Prevision.this,
						Map_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);

			}
		}
		
		
		/**
		 * Once any plant has been tapped in Piante_activity, isDetail stays true, so this button
		 * opens Detail_piante instead of the plant list.
		 */
		class PianteListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if(Piante_activity.isDetail)
				{
					Intent intent = new Intent(Prevision.this,
							Detail_piante.class);
					startActivity(intent);

					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
				else
				{
				
				 Intent intent = new Intent(Prevision.this,
						Piante_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}}
		
		
		/**
		 * Same rule as PianteListener, with News_activity.isDetailNews choosing between the news
		 * detail and the news list.
		 */
		class NewsListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if(News_activity.isDetailNews)
				{
					Intent intent = new Intent(Prevision.this,
							Detail_news.class);
					startActivity(intent);

					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
				else
				{
				 Intent intent = new Intent(Prevision.this,
						News_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}}
		
		
		class GuideListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if(Guide_activity.isDetailGuide)
				{
					Intent intent = new Intent(Prevision.this,
							Detail_guide.class);
					startActivity(intent);

					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
				else
				{
				 Intent intent = new Intent(Prevision.this,
						Guide_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}}
		
		class SponsorListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if(Sponsor_activity.isDetailSponsor)
				{
					Intent intent = new Intent(Prevision.this,
							Detail_sponsor.class);
					startActivity(intent);

					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
				else
				{
				 Intent intent = new Intent(Prevision.this,
						Sponsor_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}}
		
}
