/*
 * Shows the sponsors held in the shared Data.list_sponsor as a scrolling list, with a bar of
 * buttons that open the other screens of the app. onCreate connects the buttons, builds the image
 * options and adds a header and a footer that cannot be selected. It then either shows the
 * empty-list text or attaches SponsorAdapter, whose rows open Detail_sponsor after the tapped
 * sponsor is stored in the static field sponsor. onStart opens Demarrage whenever an enabled data
 * category in Data is still empty. Each row decodes its title, description and image path with
 * CustomBase64 as ISO-8859-1 text and loads its picture through Map_activity.imageLoader.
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

import com.calvelor.it.pojo.Sponsor;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Sponsor_activity extends Activity {

	private ListView				list;
	private TextView				txt_empty_list;

	private Button					btn_prevision;
	private Button					btn_mappa;
	private Button					btn_sponsor;
	private Button					btn_guide;
	private Button					btn_news;
	private Button					btn_piante;

	/**
	 * Holds the sponsor tapped in the list and is set just before Detail_sponsor starts; being
	 * static, it outlives this activity instance.
	 */
	public static Sponsor			sponsor			= null;

	/**
	 * Set to true whenever a row is opened; nothing in this class sets it back to false.
	 */
	public static boolean			isDetailSponsor	= false;

	private DisplayImageOptions		options;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_sponsor);

		this.btn_prevision = (Button) findViewById(R.id.btn_prev);
		this.btn_prevision.setOnClickListener(new PrevisionListener());

		this.btn_mappa = (Button) findViewById(R.id.btn_mappa);
		this.btn_mappa.setOnClickListener(new MappaListener());

		this.btn_piante = (Button) findViewById(R.id.btn_piante);
		this.btn_piante.setOnClickListener(new PianteListener());

		this.btn_news = (Button) findViewById(R.id.btn_news);
		this.btn_news.setOnClickListener(new NewsListener());

		this.btn_guide = (Button) findViewById(R.id.btn_guide);
		this.btn_guide.setOnClickListener(new GuideListener());


		this.btn_sponsor = (Button) findViewById(R.id.btn_sponsor);

		// Every row passes these options to displayImage: the stub drawable shows while loading,
		// results are cached in memory and on disk, and decoding uses the memory-saving mode.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub).cacheInMemory().cacheOnDisc()
				.decodingType(DecodingType.MEMORY_SAVING).build();

		this.txt_empty_list = (TextView) findViewById(R.id.txt_empty_list);
		this.list = (ListView) findViewById(R.id.list);

		LayoutInflater inflater = getLayoutInflater();
		// The list is passed as parent with attachToRoot false, so the header gets list layout
		// params without being attached twice.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.list_header, list, false);
		// The header and footer are added as not selectable, so taps on them never reach the item
		// listener; the header still shifts every data row down by one position.
		list.addHeaderView(header, null, false);
		list.addFooterView(inflater.inflate(R.layout.list_header, list, false), null, false);

		// When the list is empty no adapter or click listener is set, so only the empty-list text
		// is shown.
		if (Data.list_sponsor.size() == 0) {
			this.txt_empty_list.setVisibility(View.VISIBLE);
		} else {
			SponsorAdapter adpt = new SponsorAdapter(this, Data.list_sponsor);
			list.setAdapter(adpt);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					isDetailSponsor = true;
					// The position counts the header, so the item is read through the wrapping
					// adapter, which subtracts it: tapping the first sponsor gives position 1 and
					// returns sponsors.get(0).
					sponsor = (Sponsor) ((WrapperListAdapter) list.getAdapter()).getItem(position);
					Intent intent = new Intent(Sponsor_activity.this, Detail_sponsor.class);
					startActivity(intent);
					overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The check runs on every start, including returns from other screens. Each clause is a
		// pair: its preference must be "true", which is also the default when the key is absent,
		// and its list in Data must be empty; && binds tighter than ||, so any one matching pair
		// starts Demarrage. For example, "SPONSOR" set to "false" with an empty list_sponsor does
		// not trigger it, but an unset "Guida" with an empty list_guides does.
		if (sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0
				|| sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0
				|| sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0
				|| sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0
				|| sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0
				|| sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0
				|| sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0
				|| sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0
				|| sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0
				|| sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0) {

			Intent intentDem = new Intent(this, Demarrage.class);
			startActivity(intentDem);
		}

	}

	class PrevisionListener implements View.OnClickListener {
		public void onClick(View v) {

			Intent intent = new Intent(Sponsor_activity.this, Prevision.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}

	}

	class MappaListener implements View.OnClickListener {
		public void onClick(View v) {

			Intent intent = new Intent(Sponsor_activity.this, Map_activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
		}

	}

	class GuideListener implements View.OnClickListener {
		public void onClick(View v) {

			// While the guide screen's detail flag is set, the button reopens the guide detail
			// screen directly instead of the guide list; the news and plant buttons below follow
			// the same pattern.
			if (Guide_activity.isDetailGuide) {
				Intent intent = new Intent(Sponsor_activity.this, Detail_guide.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Sponsor_activity.this, Guide_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}

	}

	class NewsListener implements View.OnClickListener {
		public void onClick(View v) {

			if (News_activity.isDetailNews) {
				Intent intent = new Intent(Sponsor_activity.this, Detail_news.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Sponsor_activity.this, News_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	}

	class PianteListener implements View.OnClickListener {
		public void onClick(View v) {

			if (Piante_activity.isDetail) {
				Intent intent = new Intent(Sponsor_activity.this, Detail_piante.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			} else {
				Intent intent = new Intent(Sponsor_activity.this, Piante_activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}

	}

	// ----------------------------"Sponsor_activity"
	// Adapter----------------------------------------------------------------------------------

	private class SponsorAdapter extends ArrayAdapter<Sponsor> {

		private LayoutInflater	mInflater;

		private Activity		activity;

		public ArrayList<Sponsor>	sponsors	= new ArrayList<Sponsor>();


		public SponsorAdapter(Context context, ArrayList<Sponsor> listSponsors) {

			// The base class never builds rows itself here, because getView is overridden.
			super(context, R.id.title, listSponsors);

			// Only the reference is stored, so getCount and getItem read the caller's list, here
			// Data.list_sponsor, directly.
			this.sponsors = listSponsors;

			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return this.sponsors.size();
		}

		public Sponsor getItem(int position) {
			return this.sponsors.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types let ListView recycle an item_list row only into another even row, and an
		 * item_list_sec row only into another odd row.
		 */
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			// Positions here exclude the header: position 3 gives 3 % 2 = 1, so it uses
			// item_list_sec.
			return position % 2 == 0 ? 0 : 1;
		}

		public class ViewHolder {
			TextView txtText;
			TextView txtDesc;
			ImageView image;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;

			// New rows are inflated only when there is no recycled view; the holder stored in the
			// tag saves repeating findViewById on reuse.
			if (convertView == null) {

				if (getItemViewType(position) == 0) {
					rowView = this.mInflater.inflate(R.layout.item_list, null);
				} else {
					rowView = this.mInflater.inflate(R.layout.item_list_sec, null);
				}
				ViewHolder newHolder = new ViewHolder();

				newHolder.txtText = (TextView) rowView.findViewById(R.id.title);
				newHolder.txtDesc = (TextView) rowView.findViewById(R.id.desc);
				newHolder.image = (ImageView) rowView.findViewById(R.id.image);
				rowView.setTag(newHolder);
			}

			final ViewHolder holder = (ViewHolder) rowView.getTag();

			Sponsor item = this.sponsors.get(position);

			try {
				// The decoded bytes are read as ISO-8859-1, which maps each byte to exactly one
				// character.
				holder.txtText.setText(new String(com.calvelor.it.pojo.CustomBase64.decode(item.getTitle()), "ISO-8859-1"));

				// Tags are stripped first, so fromHtml only resolves entities. For example
				// "<b>Ciao</b> &amp; co" becomes "Ciao &amp; co", then "Ciao & co".
				String desc = new String(com.calvelor.it.pojo.CustomBase64.decode(item
						.getDescription()), "ISO-8859-1").replaceAll("\\<.*?>", "");
				holder.txtDesc.setText(Html.fromHtml(desc));

				// The image URL is the url_image string resource followed by the decoded image
				// path of this row.
				Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image)
						+ (new String(com.calvelor.it.pojo.CustomBase64.decode(this.sponsors
								.get(position).getImage()), "ISO-8859-1")), holder.image, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted() {

							}

							@Override
							public void onLoadingFailed(FailReason failReason) {
								// With only a default branch, every failure reason falls back to
								// the stub drawable.
								switch (failReason) {
								default:
									holder.image.setImageResource(R.drawable.stub);
									break;
								}
							}

							@Override
							public void onLoadingComplete() {
							}
						});

			} catch (UnsupportedEncodingException e1) {
				// UnsupportedEncodingException is a checked exception, so it must be caught,
				// although ISO-8859-1 is a charset every Java platform is required to support.
				e1.printStackTrace();
			}
			return rowView;
		}

	}
}
