/*
 * Shows the plant entries held in Data.list_piantes as a list with alternating row layouts, and
 * opens Detail_piante for the tapped entry. onCreate wires the bottom navigation buttons and
 * builds the list once; PiantesAdapter decodes each entry's Base64 title, description and image
 * name, and loads the image through the loader shared from Map_activity. A tap stores the chosen
 * entry in the static piante field and sets isDetail, so other screens can jump straight to the
 * detail view. Each time the activity starts, onStart compares preference flags with the Data
 * lists and starts Demarrage if any flagged list is empty.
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
import com.calvelor.it.pojo.Piante;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Piante_activity extends Activity 
{
	
	private Button  btn_prevision, btn_mappa , btn_piante, btn_news , btn_guide , btn_sponsor ;
	private DisplayImageOptions options;
	private TextView txt_empty_list;
	private ListView list;
	private boolean displaylist =false;
	/**
	 * Set on each tap just before Detail_piante is started; being static, it outlives this
	 * activity instance.
	 */
	public static Piante piante;
	/**
	 * Set to true on the first tap and never reset in this class; Prevision's PianteListener reads
	 * it to open Detail_piante directly instead of this list.
	 */
	public static boolean isDetail=false;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_piantes);
		
		
		btn_prevision =  (Button) findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());
		
		
		btn_mappa =  (Button) findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());
		

		btn_piante = (Button) findViewById(R.id.btn_piante);

		btn_news =  (Button) findViewById(R.id.btn_news);
		btn_news.setOnClickListener(new NewsListener());

		btn_guide = (Button) findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());
		
		
		btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());
		
		
		 // Shared by every row: a stub drawable shows while loading, and decoded images are cached
		 // in memory and on disk.
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.stub)
			.cacheInMemory()
			.cacheOnDisc()
			.decodingType(DecodingType.MEMORY_SAVING).build();
		
		txt_empty_list = (TextView) findViewById(R.id.txt_empty_list);

		 list= ( ListView ) findViewById( R.id.list ); 
	        LayoutInflater inflater = getLayoutInflater();
	        // Header and footer come from the same layout and are added as not selectable, so they
	        // only pad the list; with them present, list position 0 is the header and position 1
	        // is the first entry.
	        ViewGroup header = ( ViewGroup ) inflater.inflate( R.layout.list_header, list , false );
	        list.addHeaderView( header , null , false );
	        list.addFooterView( inflater.inflate( R.layout.list_header, list , false ) , null , false );
		
		
		// Checked only once, in onCreate; onStart does not rebuild the list, so with an empty list
		// no adapter or click listener is set.
		if(Data.list_piantes.size()==0)
			txt_empty_list.setVisibility(View.VISIBLE);
		else
		{
			PiantesAdapter adpt = new PiantesAdapter(this,Data.list_piantes);
			list.setAdapter(adpt);
			
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			 {
					 @Override
				 	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					 {
			        	 // the list adapter is wrapped because of the header and footer views
			        	 piante = (Piante) ((WrapperListAdapter) list.getAdapter()).getItem(position);
							// Stays true afterwards, so later Piante taps from Prevision go to the
							// detail screen.
							isDetail=true;
							Intent intent = new Intent(Piante_activity.this,
									Detail_piante.class);
							startActivity(intent);
							overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
							
					 }
			});
		}
		
	}



	


	@Override
	protected void onStart() {
		super.onStart();
		
		
		// A list counts as required when its flag is "true" or missing (the default is "true"); an
		// empty required list triggers Demarrage. For example, "NEWS" absent and Data.list_news
		// empty starts Demarrage, while "NEWS" = "false" accepts an empty list. This activity is
		// not finished, so it stays under Demarrage on the back stack.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		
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
			
			Intent	intentDem = new Intent(Piante_activity.this,
						Demarrage.class);
				startActivity(intentDem);
		
		}
		 
	}



	/**
	 * Holds the same list reference as Data.list_piantes, so count and items follow that list;
	 * getView is overridden, so the resource passed to the superclass constructor is not used to
	 * build rows.
	 */
	private class PiantesAdapter extends ArrayAdapter<Piante> {
		private LayoutInflater mInflater;
		 private Activity activity;
		 public ArrayList<Piante> piantes = new ArrayList<Piante>();

		public PiantesAdapter(Context context, ArrayList<Piante> listpiantes) {
			super(context, R.id.title, listpiantes);
			piantes = listpiantes;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}



		@Override
		public int getCount() {
			return piantes.size();
		}

		@Override
		public Piante getItem(int position) {
			return piantes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types make the list recycle even rows only into even rows and odd rows only
		 * into odd rows; without them a recycled view could carry the other layout.
		 */
		public int getViewTypeCount() {
		    return 2;
		}
		 
		/**
		 * Parity picks the layout: positions 0, 2, 4 use item_list, positions 1, 3 use
		 * item_list_sec.
		 */
		public int getItemViewType(int position) {
		    if(position%2==0)
		        return 0;
		    else
		        return 1; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			
			// A new row is inflated and its three child views are looked up once and kept in a
			// ViewHolder tag; a recycled row reuses that holder.
			if (convertView == null) {
				
				if (getItemViewType(position) == 0)
		            view = mInflater.inflate(R.layout.item_list, null);
		        else
		            view = mInflater.inflate(R.layout.item_list_sec, null);
				
				holder = new ViewHolder();
				holder.txtText = (TextView) view.findViewById(R.id.title);
				holder.txtDesc = (TextView) view.findViewById(R.id.desc);
				holder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder ) convertView.getTag();
				
			}
			
			Piante item =  piantes.get(position);
			
			
			try {
				// The title is stored Base64-encoded; the decoded bytes are read as ISO-8859-1.
				holder.txtText.setText(new String(CustomBase64.decode(item.getTitle()), "ISO-8859-1"));
				
				
				String desc=new String(CustomBase64.decode(item.getDescription()), "ISO-8859-1"); 
				// Tags are stripped with a non-greedy match, so the text between tags survives.
				// Html.fromHtml then turns leftover entities into characters; for example "<b>A
				// &amp; B</b>" becomes "A & B".
				desc=desc.replaceAll("\\<.*?>","");

			 holder.txtDesc.setText(Html.fromHtml(desc));
				
				 // The image URL is the url_image string resource followed by the decoded image
				 // name; if loading fails, the row goes back to the stub drawable.
				 Map_activity.imageLoader.displayImage(
			        		getResources().getString(R.string.url_image) + new String(CustomBase64.decode(piantes.get(position).getImage()), "ISO-8859-1"),
			        		holder.image,
			        		options,new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted() {
									
								}
								
								@Override
								public void onLoadingFailed(FailReason failReason) {
									holder.image.setImageResource(R.drawable.stub);
								}
								
								@Override
								public void onLoadingComplete() {
									
								}
							});
				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			
			return view;
		}

		/**
		 * Caches the row's child views so getView does not call findViewById on every bind.
		 */
		public class ViewHolder {
			TextView txtText,txtDesc;
			ImageView image;
		}

	}
	
	/**
	 * Each listener below starts its target screen with the same next_outgoing/next_incoming
	 * animation pair.
	 */
	class PrevisionListener implements View.OnClickListener {

		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Piante_activity.this,
					Prevision.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);

		}

	}
	
	
	class MappaListener implements View.OnClickListener {

		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Piante_activity.this,
					Map_activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);

		}
	}
	
	
	/**
	 * If News_activity.isDetailNews is set, the news detail screen opens instead of the news list;
	 * the guide and sponsor listeners follow the same rule with their own flags.
	 */
	class NewsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(News_activity.isDetailNews)
			{
				Intent intent = new Intent(Piante_activity.this,
						Detail_news.class);
				startActivity(intent);

				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else
			{
				
			Intent intent = new Intent(Piante_activity.this,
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
				Intent intent = new Intent(Piante_activity.this,
						Detail_guide.class);
				startActivity(intent);

				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else
			{
				
			 Intent intent = new Intent(Piante_activity.this,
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
				Intent intent = new Intent(Piante_activity.this,
						Detail_sponsor.class);
				startActivity(intent);

				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
			else
			{
			 Intent intent = new Intent(Piante_activity.this,
					Sponsor_activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}
	}}
	
	
}
