/*
 * Lists the guides held in Data.list_guides, or shows an empty-list message when there are none.
 * Each row shows a decoded title and a description with its tags stripped, and rows alternate
 * between two layouts by position. Tapping a row stores that guide in the static guide field, sets
 * isDetailGuide and opens Detail_guide. Other screens read isDetailGuide to decide whether their
 * guide tab reopens that detail. Tab buttons start the other sections, and onStart sends the user
 * to Demarrage whenever an enabled data set in Data is empty.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.Guides;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Guide_activity extends Activity {

	private Button btn_sponsor,btn_guide,btn_news,btn_piante,btn_mappa,btn_prevision;

	private ListView list;
	private TextView txt_empty_list;
	/**
	 * The last tapped guide, stored just before Detail_guide starts; it stays null until a row is
	 * tapped.
	 */
	public static Guides guide; 
	/**
	 * Set to true on a row tap. After that, Detail_sponsor's GuideListener opens Detail_guide
	 * instead of this list.
	 */
	public static boolean isDetailGuide = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_guide);

		btn_prevision = (Button)findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());

		btn_mappa = (Button)findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());

		btn_piante = (Button)findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());

		btn_news = (Button)findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());

		// btn_guide gets no listener, so tapping it does nothing on this screen.
		btn_guide = (Button)findViewById(R.id.btn_guide);

		btn_sponsor = (Button)findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());

		txt_empty_list = (TextView)findViewById(R.id.txt_empty_list);
		list = (ListView)findViewById(R.id.list);
		
		LayoutInflater inflater = getLayoutInflater();
		// The header and the footer are both inflated from list_header and added as non-selectable
		// with null data, so tapping them fires no item click.
		ViewGroup header = (ViewGroup)inflater.inflate(R.layout.list_header, list, false);
		// Headers are added before setAdapter, which older Android versions require for
		// addHeaderView.
		list.addHeaderView(header, null, false);
		list.addFooterView(inflater.inflate(R.layout.list_header, list, false), null, false);
		
		// With no guides, only the empty message is made visible; no adapter or item click
		// listener is set.
		if(Data.list_guides.size() == 0){
			txt_empty_list.setVisibility(View.VISIBLE);
		} else {

			// The adapter holds Data.list_guides itself, not a copy, so rows show that list as it
			// is when they are drawn.
			GuideAdapter adpt = new GuideAdapter(this, Data.list_guides);
			list.setAdapter(adpt);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
				{
					// The flag is set before the detail starts so that other tabs can return to
					// this detail later.
					isDetailGuide = true;
					// position counts the header row. The wrapper's getItem accounts for that offset,
					// whereas adpt.getItem(position) would return the next guide or go out of bounds
					// on the last row.
					guide = (Guides) ((WrapperListAdapter) list.getAdapter()).getItem(position);

					Intent intent = new Intent(Guide_activity.this, Detail_guide.class);
					startActivity(intent);
					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
			});
		}
	}



	/**
	 * Adapter over the shared guide list. It uses two row layouts and caches a ViewHolder in each
	 * row's tag.
	 */
	class GuideAdapter extends ArrayAdapter<Guides> {
		private Activity activity;
		public ArrayList<Guides> guides = new ArrayList<Guides>();
		private LayoutInflater mInflater;

		public class ViewHolder {
			TextView txtText,txtDesc;
			ImageView image;
		}

		public GuideAdapter(Context context, ArrayList<Guides> listGuides) {
			super(context, R.id.txt_title,listGuides);
			// Replaces the initial empty list, so getCount, getItem and getView all read the
			// caller's list.
			guides = listGuides;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return guides.size();
		}

		public Guides getItem(int position) {
			return guides.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Must stay 2 to match the two values getItemViewType returns. The ListView recycles views
		 * per type, so a reused convertView always has the layout of its type.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			// Even positions get type 0 (item_guide) and odd ones type 1 (item_guide_sec), so
			// positions 0, 1, 2 give 0, 1, 0. These are adapter positions; the header row is not
			// counted.
			return (position % 2 == 0) ? 0 : 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View rowView = convertView;

			// Only a freshly inflated row needs its child views looked up; a recycled row already
			// carries its ViewHolder in its tag.
			if (convertView == null) {

				if (this.getItemViewType(position) == 0) {
					rowView = mInflater.inflate(R.layout.item_guide, null);
				} else {
					rowView = mInflater.inflate(R.layout.item_guide_sec, null);
				}

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.txtText = (TextView) rowView.findViewById(R.id.txt_title);
				viewHolder.txtDesc = (TextView) rowView.findViewById(R.id.desc);
				rowView.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) rowView.getTag();
			// Reads the list directly by position, the same lookup getItem does.
			Guides item = guides.get(position);
			
			try {
				// The title bytes are decoded as ISO-8859-1 text.
				holder.txtText.setText(new String(CustomBase64.decode(item.getTitle()),"ISO-8859-1"));
				// The non-greedy regex removes tags, so Html.fromHtml only decodes entities:
				// "<b>Pollen</b> &amp; co" becomes "Pollen & co". Because "." does not match
				// newlines, a tag that spans lines is not removed.
				String desc = new String(CustomBase64.decode(item.getDescription()),"ISO-8859-1").replaceAll("\\<.*?>","");        
				holder.txtDesc.setText(Html.fromHtml(desc) );
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return rowView;
		}
	}



	class SponsorListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {

			// Opens Detail_sponsor while Sponsor_activity.isDetailSponsor is set (the back button
			// there clears it); otherwise it opens the sponsor list.
			if(Sponsor_activity.isDetailSponsor){
				Intent intent = new Intent(Guide_activity.this, Detail_sponsor.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Guide_activity.this, Sponsor_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class MappaListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Guide_activity.this, Map_activity.class); 
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}
	}

	class PrevisionListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Guide_activity.this, Prevision.class); 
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
				Intent intent = new Intent(Guide_activity.this, Detail_piante.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Guide_activity.this, Piante_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class NewsListener implements View.OnClickListener { 
		@Override
		public void onClick(View v) {

			// Reopens the news detail when News_activity.isDetailNews is set; otherwise it opens
			// the news list.
			if(News_activity.isDetailNews){
				Intent intent = new Intent(Guide_activity.this, Detail_news.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}else{
				Intent intent = new Intent(Guide_activity.this, News_activity.class); 
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference counts as "true", and any other stored value skips its check. One
		// enabled data set that is empty is enough to start Demarrage; this activity stays on the
		// back stack.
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
