/*
 * Shows one sponsor's details: a title, an HTML description in a WebView, an underlined website
 * link that opens a browser, and a remotely loaded image. The data comes from the static
 * Sponsor_activity.sponsor, and every text field is decoded with CustomBase64 before it is shown.
 * A row of tab buttons starts the other screens; for the guide, news and plant tabs, static flags
 * on those activities choose between their detail screen and their list. The back button clears
 * Sponsor_activity.isDetailSponsor before it returns to the sponsor list. On every start, onStart
 * sends the user to Demarrage when any enabled data set in Data is empty.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.Sponsor;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class Detail_sponsor extends Activity{

	private Button btn_sponsor, btn_guide,btn_news,btn_piante,btn_mappa,btn_prevision ;
	private ImageButton btn_back;
	private WebView txt_desc;
	private TextView txt_title,link;
	private ImageView img_sponsor;
	private DisplayImageOptions options;
	/**
	 * Copied from Sponsor_activity.sponsor in onCreate; the link's click listener reads it again
	 * each time it is tapped.
	 */
	private Sponsor sponsor;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_sponsor);

		btn_prevision = (Button)findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());

		btn_mappa = (Button)findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());

		btn_piante = (Button)findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());

		btn_news = (Button)findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());

		btn_guide = (Button)findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());

		// btn_sponsor gets no click listener, so tapping it does nothing on this screen.
		btn_sponsor = (Button)findViewById(R.id.btn_sponsor);

		// Shows the stub drawable until the image arrives, keeps loaded images in memory and on
		// disk, and decodes them with the memory-saving setting.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)
		.cacheInMemory()
		.cacheOnDisc()
		.decodingType(DecodingType.MEMORY_SAVING)
		.build();

		//text settings
		try
		{
			// This is a static field set by another activity. It is null when the system recreates
			// this screen in a new process: onCreate then stops here, and onStart sends the user to
			// the loading screen.
			sponsor = Sponsor_activity.sponsor;
			if (sponsor == null)
				return;

			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_desc = (WebView)findViewById(R.id.txt_desc);
			btn_back = (ImageButton)findViewById(R.id.btn_back);
			img_sponsor = (ImageView)findViewById(R.id.image);
			link = (TextView) findViewById(R.id.link);

			// A transparent WebView lets the layout's own background show behind the description.
			txt_desc.setBackgroundColor(Color.TRANSPARENT);


			// Removes only that exact inline style attribute, matched character for character, so
			// the body rule in the head's style block sets the font size and line height. These
			// decoded bytes are read with the platform default charset, unlike the other fields
			// here, which use ISO-8859-1.
			String myHtmlString = new String(CustomBase64.decode(sponsor.getDescription())).replaceAll("style=\"font-family:arial !important; font-size:12px !important;font-family:arial !important; font-size:12px !important;\"", "");
			String summary = "<?xml version=\"1.0\" encoding=\"utf-8\"?><html><head><style type='text/css'>body {font-size: 12px;line-height:17px }</style></head>" + myHtmlString + "</p></body></html>";
			// With a null base URL the page loads as about:blank, so relative links or images in
			// the description have nothing to resolve against.
			txt_desc.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
			txt_title.setText(new String(CustomBase64.decode(sponsor.getTitle()),"ISO-8859-1"));

			SpannableString contentUnderline = new SpannableString(new String(CustomBase64.decode(sponsor.getSito()),"ISO-8859-1"));
			// The underline spans the whole text, from 0 to length(), so the site reads as a link.
			contentUnderline.setSpan(new UnderlineSpan(),0,contentUnderline.length(),0);
			link.setText(contentUnderline);

			link.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// The site is decoded again at tap time instead of reusing the displayed
						// text; openBrowser adds a scheme when one is missing.
						openBrowser(new String(CustomBase64.decode(sponsor.getSito()),"ISO-8859-1"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
			});

			// The image URL is the url_image string resource followed by the decoded image path,
			// and it is loaded through the static Map_activity.imageLoader.
			Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image) + new String(CustomBase64.decode(sponsor.getImage()),"ISO-8859-1"), img_sponsor, options,
					new ImageLoadingListener() {
				@Override
				public void onLoadingStarted() {
				}
				@Override
				public void onLoadingFailed(FailReason failReason) {
					// any failure falls back to the stub image
					img_sponsor.setImageResource(R.drawable.stub);
				}
				@Override
				public void onLoadingComplete() {
				}
			});
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}

		// btn_back is looked up inside the try block above, so this listener is attached only when
		// onCreate gets past the null-sponsor return.
		btn_back.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {

				// Clearing the flag makes the sponsor tab on other screens, as in
				// Guide_activity.SponsorListener, open the sponsor list instead of this detail
				// screen.
				Sponsor_activity.isDetailSponsor = false;
				Intent intent = new Intent(Detail_sponsor.this, Sponsor_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		});
	}

	public void openBrowser(String url) {
		String curl = url;
		if (!curl.startsWith("http://") && !curl.startsWith("https://")) {
			curl = "http://" + curl;
		}
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
		startActivity(launch);

	}



	class GuideListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {

			// If a guide detail was opened last, the tab reopens Detail_guide; otherwise it opens
			// the guide list.
			if(Guide_activity.isDetailGuide){
				Intent intent = new Intent(Detail_sponsor.this, Detail_guide.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Detail_sponsor.this, Guide_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class MappaListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Detail_sponsor.this, Map_activity.class); 
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}
	}

	class NewsListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {

			// Reopens the news detail when News_activity.isDetailNews is set; otherwise it opens
			// the news list.
			if(News_activity.isDetailNews){
				Intent intent = new Intent(Detail_sponsor.this, Detail_news.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Detail_sponsor.this, News_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class PrevisionListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Detail_sponsor.this, Prevision.class); 
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}
	}

	class PianteListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {

			// Reopens the plant detail when Piante_activity.isDetail is set; otherwise it opens
			// the plant list.
			if(Piante_activity.isDetail){
				Intent intent = new Intent(Detail_sponsor.this, Detail_piante.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Detail_sponsor.this, Piante_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Each preference defaults to "true" when absent, and only a value equal to "true" enables
		// its check. If any enabled check finds its Data collection empty, Demarrage is started on
		// top of this screen, which is not finished here.
		if((sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0) ||
				(sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0) ||
				(sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0) ||
				(sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0) ||
				(sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0) ||
				(sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0) ||
				(sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0) ||
				(sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0) ||
				(sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0) ||
				(sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0)
				){
			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
		}
		
	}

}
