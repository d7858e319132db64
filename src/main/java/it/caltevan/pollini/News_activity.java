/*
 * Shows the shared news list in a pull-to-refresh list, with a row of buttons that open the app's
 * other screens. The adapter wraps Data.list_news directly, and a pull starts a Refresh task that
 * reloads news and timestamps off the UI thread, then prepends new items and notifies the adapter.
 * On every start the activity sends the user to Demarrage if any preference-flagged data list is
 * still empty. Tapping a row stores that item in the static news field and opens Detail_news.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.News;
import com.calvelor.it.pojo.TimeStampUpdateController;
import com.calvelor.it.pojo.UpdateNewsController;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public class News_activity extends Activity {

	/**
	 * Set to the tapped item just before Detail_news starts; being static, it outlives this
	 * activity instance.
	 */
	public static News news;
	/**
	 * Set to true on the first row tap; nothing in this class sets it back to false.
	 */
	public static boolean isDetailNews = false;
	private Button btn_prevision;
	private Button btn_mappa;
	private Button btn_piante;
	private Button btn_news;
	private Button btn_guide;
	private Button btn_sponsor;
	private PullToRefreshListView list;
	private TextView txt_empty_list;
	private NewsAdapter adpt;
	/**
	 * Shows the stub drawable while loading, caches images in memory and on disc, and decodes with
	 * the memory-saving type.
	 */
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_news);
		
		btn_prevision = (Button) findViewById(R.id.btn_prev);
		btn_prevision.setOnClickListener(new PrevisionListener());

		btn_mappa = (Button) findViewById(R.id.btn_mappa);
		btn_mappa.setOnClickListener(new MappaListener());

		btn_piante = (Button) findViewById(R.id.btn_piante);
		btn_piante.setOnClickListener(new PianteListener());

		// No click listener is attached, so tapping the news button does nothing on this screen.
		btn_news = (Button) findViewById(R.id.btn_news);

		btn_guide = (Button) findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(new GuideListener());

		btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
		btn_sponsor.setOnClickListener(new SponsorListener());
		
		options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.stub)
        .cacheInMemory()
        .cacheOnDisc()
        .decodingType(DecodingType.MEMORY_SAVING)
        .build();

		txt_empty_list = (TextView) findViewById(R.id.txt_empty_list);
		list = (PullToRefreshListView) findViewById(R.id.list);
		
		// Each pull starts a new Refresh task, and its onPostExecute calls onRefreshComplete to
		// end the pull state.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				new Refresh().execute();
			}
		});
		
		// With no news at start the empty-list text is shown. The adapter and click listener are
		// set all the same, so a refresh can fill the list.
		if (Data.list_news.size() == 0){
			txt_empty_list.setVisibility(View.VISIBLE);
		}
		// The adapter receives Data.list_news itself rather than a copy, so items that Refresh
		// inserts appear once notifyDataSetChanged is called.
		adpt = new NewsAdapter(this, Data.list_news);
		list.setAdapter(adpt);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the pull-to-refresh header
				news = Data.list_news.get(position - 1);
				isDetailNews = true;
				Intent intent = new Intent(News_activity.this,Detail_news.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
				
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs on every start, including a return from another screen. It opens Demarrage when any
		// of the ten preference keys is "true" or unset while its matching Data list is empty.
		if(((sp.getString("Guida", "true").equals("true")) && Data.list_guides.size() == 0)
		|| (sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0)
		|| (sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0)
		|| (sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0)
		|| (sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0)
		|| (sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0)
		|| (sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0)
		|| (sp.getString("TIMESTAMP","true").equals("true") && Data.timeStamp.size() == 0)
		|| (sp.getString("Genere","true").equals("true") && Data.list_genere.size() == 0)
		|| (sp.getString("sousPollenController","true").equals("true") && Data.list_sous_pollen.size() == 0)){
			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
		}
	}
	

	private class NewsAdapter extends ArrayAdapter<News> {

		private Activity activity;
		public ArrayList<News> newss = new ArrayList<News>();
		private LayoutInflater mInflater;

		public NewsAdapter(Context context, ArrayList<News> listNews) {
			super(context, R.id.title , listNews);
			this.newss =listNews ;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return newss.size();
		}

		public News getItem(int position) {
			return newss.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Matches the five values 0 to 4 that getItemViewType can return, so ListView recycles
			// each row only into a row of the same layout.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions get type 0 and odd positions type 1, giving alternating row layouts.
			// The first row (4) and the "last" rows (2 and 3) have layouts and types of their own.
			if (newss.get(position).isFirst)
				return 4;
			// Worked example: position 3, marked last, in a list of 8 gives 1 + 2 = 3. The same
			// row in a list of 4 gives 1, because the "last" layouts are used only when there are
			// more than five items.
			return (position % 2 == 0 ? 0 : 1) + (newss.get(position).isLast && newss.size() > 5 ? 2 : 0);
		}

		public class ViewHolder {
			TextView txtText;
			ImageView image;
			TextView txtdate;
			TextView txtDesc;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			
			// A recycled convertView already carries its ViewHolder tag; only a new row is
			// inflated and has its views looked up.
			if (convertView == null) {
				
				if(!newss.get(position).isFirst){
					// An even type here means type 0 or 2, which are the even positions. isLast
					// and the size check then pick between the plain layout and the "last" layout.
					if(getItemViewType(position) % 2 == 0){
						
						if(newss.get(position).isLast  && newss.size() > 5)
							rowView = mInflater.inflate(R.layout.item_news_last, null);
						else
							rowView = mInflater.inflate(R.layout.item_news, null);
					}
					else{
						if(newss.get(position).isLast  && newss.size() > 5)
							rowView = mInflater.inflate(R.layout.item_news_sec_last, null);
						else
							rowView = mInflater.inflate(R.layout.item_news_sec, null);
					}	
				}
				else if(newss.get(position).isFirst){
					rowView = mInflater.inflate(R.layout.first_item_news, null);
				}
	
				// Holds the four child views in the row's tag, so a recycled row skips the
				// findViewById calls.
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.txtText = (TextView) rowView.findViewById(R.id.title);
				viewHolder.image= (ImageView) rowView.findViewById(R.id.image);
				viewHolder.txtdate = (TextView) rowView.findViewById(R.id.date);
				viewHolder.txtDesc = (TextView) rowView.findViewById(R.id.desc);

				rowView.setTag(viewHolder);
			}

			final ViewHolder holder = (ViewHolder) rowView.getTag();

			final News item = newss.get(position);
			try {
				// Title, date, description and image name are all stored encoded and are decoded
				// with CustomBase64, then read as ISO-8859-1 text.
				holder.txtText.setText(new String(CustomBase64.decode(item.getTitle()), "ISO-8859-1"));
				
				// The typeface is loaded from assets again on every getView call.
				Typeface face= Typeface.createFromAsset(getAssets(), "candara.TTF");
				// The date is split on '-' and printed in reverse order, so a value "a-b-c" is
				// shown as "c/b/a".
				String[] tabDate = new String(CustomBase64.decode(item.getDate_custom()), "ISO-8859-1").split("-");
				
				holder.txtdate.setTypeface(face);
				holder.txtdate.setText(tabDate[2] + "/" + tabDate[1] + "/" + tabDate[0]);
				String desc = new String(CustomBase64.decode(item.getDescription()), "ISO-8859-1");
				// Strips everything from '<' to the nearest '>', so Html.fromHtml only has
				// entities left to convert; for example "<b>x</b> &amp; y" becomes "x &amp; y" and
				// is displayed as "x & y".
				String text = desc.replaceAll("\\<.*?>","");
				holder.txtDesc.setText(Html.fromHtml(text));
				// The image URL is the url_image string resource followed by the decoded image
				// name, loaded through the loader held in Map_activity. If loading fails, the stub
				// drawable is set.
				Map_activity.imageLoader.displayImage(
						getResources().getString(R.string.url_image)
				+new String(CustomBase64.decode(newss.get(position).getImage()), "ISO-8859-1"), 
						holder.image, options, new ImageLoadingListener() {
					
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

			return rowView;
		}
	}

	private class Refresh extends AsyncTask<Void, Void, String>
	{
		UpdateNewsController updateNewsController;

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs on a background thread and loads the news controller first. The timestamp
				// list is then cleared and refilled from its own controller.
				updateNewsController = new UpdateNewsController("NEWS");
				updateNewsController.init();
				
				TimeStampUpdateController timeStamp = new TimeStampUpdateController("TIMESTAMP");
				
				timeStamp.init();
				
				Data.timeStamp.clear();
				Data.timeStamp.addAll(timeStamp.findAll());
				
				try {
					// Demarrage.timeStamp is updated only when at least one timestamp was loaded;
					// otherwise it keeps its previous value.
					if (Data.timeStamp.size() > 0)
						Demarrage.timeStamp = new String(CustomBase64.decode(Data.timeStamp.get(0).getTimestamp()), "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so Data.list_news is changed there. If findAll returns the
			// same list both times, reversing before prepending each item keeps the loaded order
			// at the top: [A,B,C] becomes [C,B,A], and inserting C, B, then A at index 0 gives
			// A,B,C ahead of the older items.
			Collections.reverse(updateNewsController.findAll());
			for(News news : updateNewsController.findAll()){
				// contains uses News equality, so items already in the list are not added again.
				if(!Data.list_news.contains(news))
					Data.list_news.add(0,news);
				
			}
			adpt.notifyDataSetChanged();
			// The empty-list text is hidden once items exist; nothing here shows it again.
			if (Data.list_news.size() > 0)
				txt_empty_list.setVisibility(View.GONE);
			// Ends the pull-to-refresh state whether or not any items were added.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Each navigation listener starts its target screen and then applies the same slide
	 * transition.
	 */
	class PrevisionListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(News_activity.this,
					Prevision.class);
			startActivity(intent);
			// overridePendingTransition must come right after startActivity to take effect for
			// that transition.
			overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
		}
	}

	class MappaListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(News_activity.this,
					Map_activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
		}
	}

	class PianteListener implements View.OnClickListener {
		public void onClick(View v) {
			// When the plant detail flag is set, this opens Detail_piante directly instead of the
			// list. The guide and sponsor listeners below do the same with their own flags.
			if(Piante_activity.isDetail){
				Intent intent = new Intent(News_activity.this, Detail_piante.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else{
				Intent intent = new Intent(News_activity.this,
						Piante_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	class GuideListener implements View.OnClickListener {
		public void onClick(View v) {
			if(Guide_activity.isDetailGuide){
				Intent intent = new Intent(News_activity.this, Detail_guide.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else{
				Intent intent = new Intent(News_activity.this,
						Guide_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

	class SponsorListener implements View.OnClickListener {
		public void onClick(View v) {
			if(Sponsor_activity.isDetailSponsor){
				Intent intent = new Intent(News_activity.this, Detail_sponsor.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
			else{
				Intent intent = new Intent(News_activity.this,
						Sponsor_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing,R.anim.next_incoming);
			}
		}
	}

}
