/*
 * Balloon shown above a map marker, displaying a CustomOverlayItem's title, snippet and remote
 * image; its disclosure icon opens the detail screen for the matching POI. setBalloonData runs for
 * each item and stores the item's GeoPoint in cord. The click listener built in setupView later
 * compares that point with the decoded coordinates of every POI in Data.list_pois, so that shared
 * list must already be filled. The image comes through Map_activity's image loader with the
 * options built in the constructor.
 */
package it.caltevan.pollini;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.POI;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.nostra13.universalimageloader.core.DecodingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.FailReason;
import com.nostra13.universalimageloader.core.ImageLoadingListener;

import java.io.UnsupportedEncodingException;

public class CustomBalloonOverlayView<Item extends OverlayItem> extends BalloonOverlayView<CustomOverlayItem> {
	
	/**
	 * Last POI matched by the click handler; it is read only when the current click found a match.
	 */
	private POI point;
	private ImageView open;
	private TextView title;
	private TextView snippet;
	private ImageView image;
	
	/**
	 * Cord
	 */
	private GeoPoint cord;
	
	/**
	 * Shows the stub drawable while loading, caches in memory and on disk, and decodes in
	 * memory-saving mode; built once and reused for every item.
	 */
	private DisplayImageOptions options;
	
	private Context context = null;
  /**
   * Create a new BalloonOverlayView.
   * 
   * @param context - The activity context.
   * @param balloonBottomOffset - The bottom padding (in pixels) to be applied 
   * when rendering this view.
   */
  public CustomBalloonOverlayView(Context context, int balloonBottomOffset) {
    super(context, balloonBottomOffset);
    
    // Kept so the click handler can build the Intent for the detail screen.
    this.context = context;
    
    options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.stub)
	.cacheInMemory()
	.cacheOnDisc()
	.decodingType(DecodingType.MEMORY_SAVING)
	.build();
  }

  /**
   * Inflate the balloon_overlay.xml file, and set the class variables to
   * reference views inside of the layout.
   * 
   * @param parent - The ViewGroup to attach the inflated View to.
   */
  @Override
  protected void setupView(Context context, final ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.balloon_overlay, parent);
    title = (TextView)v.findViewById(R.id.balloon_item_title);
    snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
    image = (ImageView) v.findViewById(R.id.balloon_item_image);
    open = (ImageView) v.findViewById(R.id.balloon_disclosuree);
    
    open.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean find = false;
			for(POI poi : Data.list_pois){
				GeoPoint point_com;
				try {
					// POIs whose decoded latitude or longitude is empty are skipped rather than
					// parsed.
					if(!new String(CustomBase64.decode(poi.getLatitude()), "ISO-8859-1").equals("")
							&& !new String(CustomBase64.decode(poi.getLongitude()), "ISO-8859-1").equals("")){
				// Decoded text is parsed as degrees and scaled by 1E6 with truncation to the int
				// microdegrees GeoPoint uses. For example, "1.5" becomes 1500000, so a match needs
				// both values equal to the millionth of a degree.
				point_com = new GeoPoint((int) (Double.parseDouble(new String(
						CustomBase64.decode(poi.getLatitude()), "ISO-8859-1")) * 1E6), 
						(int) (Double.parseDouble(new String(
						CustomBase64.decode(poi.getLongitude()), "ISO-8859-1")) * 1E6));
				// The loop does not stop at a match, so when several POIs share the same point the
				// last one in the list wins.
				if(point_com.getLatitudeE6() == cord.getLatitudeE6() && 
						point_com.getLongitudeE6() == cord.getLongitudeE6()){
					point = poi;
					find = true;
				}}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
			
			if(find){
				Intent intent = new Intent(context, Detail_poi.class);
				intent.putExtra("point", point);
				intent.putParcelableArrayListExtra("list_piante", point.list_piante);
				// Started from the map's parent activity rather than from this view's context,
				// followed by a custom transition animation.
				Map_activity.parentActivity.startActivity(intent);
				Map_activity.parentActivity.overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
			}
		}
	});
  }
  
  @Override
  protected void setBalloonData(CustomOverlayItem item, ViewGroup parent) {
    title.setText(item.getTitle());
    snippet.setText(item.getSnippet());
    // Saved so that a later disclosure click can find the POI at this position.
    cord = item.getPoint();
    
    // The full image address is the url_image string resource followed by the item's image path.
    Map_activity.imageLoader.displayImage(getResources().getString(R.string.url_image) + item.getImageURL(), image, options, new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted() {
			
		}

		@Override
		public void onLoadingFailed(FailReason failReason) {
			
			switch(failReason){
			case IO_ERROR:
				break;
			}
			// Any loading failure replaces the image with the stub drawable.
			image.setImageResource(R.drawable.stub);
		
		}

		@Override
		public void onLoadingComplete() {

		}

		
	});
  }
}
