/*
 * Shows the pollen density list for one point of interest, taken from the launching Intent's
 * extras, together with buttons that lead to the app's other sections. onCreate reads the plant
 * list, a second pollen list and the title from the extras, then sorts the plants. It builds rows
 * at three levels and appends them in order to one vertical container, so nesting shows only
 * through row order and the layout used for each level. Each row decodes its name and density with
 * CustomBase64 and turns a density of 0 to 3 into a colored, clipped progress bar. onStart sends
 * the user to Demarrage when any data set enabled in the shared preferences is still empty in
 * Data.
 */
package it.caltevan.pollini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvelor.it.pojo.CustomBase64;
import com.calvelor.it.pojo.POI_piante;
import com.calvelor.it.pojo.SousPollen;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Expects the extras "list_piante", "list_pollen_Withparent" and "namepoi" in the Intent that
 * starts it.
 */
public class List_pollini_poi extends Activity {

    /**
     * Inflates every row; it is assigned in onCreate before any row is built.
     */
    public LayoutInflater linflater;

    private ImageButton btn_back;

    private Button btn_prevision;
    private Button btn_piante;
    private Button btn_news;
    private Button btn_guide;
    private Button btn_sponsor;
    /**
     * The single container for rows from all three levels, in the order the loops in onCreate add
     * them.
     */
    private LinearLayout density_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_pollini_poi);
        btn_prevision = (Button) findViewById(R.id.btn_prev);
        btn_prevision.setOnClickListener(new PrevisionListener());
        btn_piante = (Button) findViewById(R.id.btn_piante);
        btn_piante.setOnClickListener(new PianteListener());
        btn_news = (Button) findViewById(R.id.btn_news);
        btn_news.setOnClickListener(new NewsListener());
        btn_guide = (Button) findViewById(R.id.btn_guide);
        btn_guide.setOnClickListener(new GuideListener());
        btn_sponsor = (Button) findViewById(R.id.btn_sponsor);
        btn_sponsor.setOnClickListener(new SponsorListener());

        density_content = (LinearLayout) findViewById(R.id.layout);
        linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        try {

            Bundle bundle = getIntent().getExtras();
            // Each entry of this list is checked once for every child row below, so an entry
            // appears under any child whose id_pollen matches its id_parent.
            ArrayList<POI_piante> list = bundle.getParcelableArrayList("list_piante");
            ArrayList<SousPollen> list_pollen_Withparent = bundle.getParcelableArrayList("list_pollen_Withparent");
            txt_title.setText(bundle.getString("namepoi"));
            if (list.size() > 0) {
                // Sorted by the first character of the name only
                Collections.sort(list, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        POI_piante p1 = (POI_piante) o1;
                        POI_piante p2 = (POI_piante) o2;
                        int result = 0;
                        // An empty name on either side makes compare return 0, which avoids
                        // calling charAt(0) on an empty string.
                        if (p2.getName().length() > 0 && p1.getName().length() > 0) {
                            char c1 = p1.getName().charAt(0);
                            char c2 = p2.getName().charAt(0);
                            String h1 = Character.toString(c1);
                            String h2 = Character.toString(c2);
                            // Comparing one-character strings while ignoring case: for first
                            // characters 'b' and 'A' the result is positive, so the plant starting
                            // with 'A' sorts first.
                            result = h1.compareToIgnoreCase(h2);
                        }
                        return result;
                    }
                });
            }
            for (POI_piante pp : list) {
                // Only plants with an empty id_parent become top-level rows. Other plants produce
                // no row here.
                if (pp.getId_parent().equals("")) {
                    // With a null root the row is inflated unattached and is added to
                    // density_content explicitly further down.
                    View density_plante = linflater.inflate(R.layout.view, null);

                    // For a view with no parent, getRootView() returns the view itself, so these
                    // lookups search only the new row.
                    TextView txt_name = (TextView) density_plante.getRootView().findViewById(R.id.txt_name);
                    ProgressBar pb_value = (ProgressBar) density_plante.getRootView().findViewById(R.id.pb_value);

                    // Density level 0-3 is mapped to a progress value and a color
                    int value = Integer.parseInt(new String(CustomBase64.decode(pp.getValue()), "ISO-8859-1"));
                    // Worked case: a decoded value of "2" gives progress 70 and color #ee6e23. Any
                    // integer other than 0 to 3 matches no case and keeps progress 0 with #000000.
                    // A decoded string that is not an integer throws NumberFormatException in the
                    // line above, which is caught at the end of onCreate.
                    int density_value = 0;
                    String color = "#000000";
                    switch (value) {
                        case 0:
                            density_value = 0;
                            break;
                        case 1:
                            density_value = 30;
                            color = "#f6bc18";
                            break;
                        case 2:
                            density_value = 70;
                            color = "#ee6e23";

                            break;
                        case 3:
                            density_value = 100;
                            color = "#e63334";
                            break;
                    }
                    // Eight radii, an x and y pair for each of the four corners, all 5 pixels. A
                    // null inset and null inner radii make the shape a filled rounded rectangle.
                    float[] roundedCorners = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
                    ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
                    pgDrawable.getPaint().setColor(Color.parseColor(color));

                    // The ClipDrawable shows only part of the shape, growing from the left,
                    // according to its level. ProgressBar sets that level from progress divided by
                    // max, so progress 30 on a max of 100 fills about 30 percent of the bar.
                    ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    pb_value.setProgressDrawable(progress);
                    // The platform's horizontal progress drawable is drawn behind the colored fill
                    // and serves as the visible unfilled track.
                    pb_value.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
                    pb_value.setProgress(density_value);
                    txt_name.setText(new String(CustomBase64.decode(pp.getName()), "ISO-8859-1"));
                    // The plant row is added before its children, so the child rows that follow
                    // appear directly beneath it.
                    density_content.addView(density_plante);
                    // Children of this plant come from its own list_sous_pollen and are sorted in
                    // place with the same first-character rule as the plants.
                    if (pp.list_sous_pollen.size() > 0) {
                        if (pp.list_sous_pollen.size() > 0) {
                            Collections.sort(pp.list_sous_pollen, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    SousPollen p1 = (SousPollen) o1;
                                    SousPollen p2 = (SousPollen) o2;
                                    int result = 0;
                                    if (p2.getName().length() > 0 && p1.getName().length() > 0) {
                                        char c1 = p1.getName().charAt(0);
                                        char c2 = p2.getName().charAt(0);
                                        String h1 = Character.toString(c1);
                                        String h2 = Character.toString(c2);
                                        result = h1.compareToIgnoreCase(h2);
                                    }
                                    return result;
                                }

                            });
                        }
                        // Second level: each child gets a view_sous_pollen row. The variables
                        // density_plante, value, density_value and color are reused from the plant
                        // row.
                        for (SousPollen ss : pp.list_sous_pollen) {
                            density_plante = linflater.inflate(R.layout.view_sous_pollen, null);
                            TextView txt_name1 = (TextView) density_plante.getRootView().findViewById(R.id.txt_name);
                            ProgressBar pb_value1 = (ProgressBar) density_plante.getRootView().findViewById(R.id.pb_value);
                            value = Integer.parseInt(new String(CustomBase64.decode(ss.getValue()), "ISO-8859-1"));
                            // Resetting density_value and color is required, or a child with an
                            // out-of-range value would inherit the previous row's bar.
                            density_value = 0;
                            color = "#000000";
                            switch (value) {
                                case 0:
                                    density_value = 0;
                                    break;
                                case 1:
                                    density_value = 30;
                                    color = "#f6bc18";
                                    break;
                                case 2:
                                    density_value = 70;
                                    color = "#ee6e23";

                                    break;
                                case 3:
                                    density_value = 100;
                                    color = "#e63334";
                                    break;
                            }
                            float[] roundedCorners1 = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
                            ShapeDrawable pgDrawable1 = new ShapeDrawable(new RoundRectShape(roundedCorners1, null, null));
                            pgDrawable1.getPaint().setColor(Color.parseColor(color));

                            ClipDrawable progress1 = new ClipDrawable(pgDrawable1, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                            pb_value1.setProgressDrawable(progress1);
                            pb_value1.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
                            pb_value1.setProgress(density_value);

                            // The name is decoded as ISO-8859-1, which maps each byte to exactly
                            // one character, so decoding never fails because of the byte content.
                            txt_name1.setText(new String(CustomBase64.decode(ss.getName()), "ISO-8859-1"));
                            density_content.addView(density_plante);
                            // Third level: the whole list_pollen_Withparent is scanned for every
                            // child. Each entry whose id_parent equals this child's id_pollen gets
                            // a view_ss_pollen row directly after the child, in the list's own
                            // order, because this list is not sorted.
                            for (SousPollen ssp : list_pollen_Withparent) {
                                if (ssp.getId_parent().equals(ss.getId_pollen())) {
                                    density_plante = linflater.inflate(R.layout.view_ss_pollen, null);
                                    TextView txt_name2 = (TextView) density_plante.getRootView().findViewById(R.id.txt_name);
                                    ProgressBar pb_value2 = (ProgressBar) density_plante.getRootView().findViewById(R.id.pb_value);
                                    value = Integer.parseInt(new String(CustomBase64.decode(ssp.getValue()), "ISO-8859-1"));
                                    density_value = 0;
                                    color = "#000000";
                                    switch (value) {
                                        case 0:
                                            density_value = 0;
                                            break;
                                        case 1:
                                            density_value = 30;
                                            color = "#f6bc18";
                                            break;
                                        case 2:
                                            density_value = 70;
                                            color = "#ee6e23";

                                            break;
                                        case 3:
                                            density_value = 100;
                                            color = "#e63334";
                                            break;
                                    }
                                    float[] roundedCorners2 = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
                                    ShapeDrawable pgDrawable2 = new ShapeDrawable(new RoundRectShape(roundedCorners2, null, null));
                                    pgDrawable2.getPaint().setColor(Color.parseColor(color));

                                    ClipDrawable progress2 = new ClipDrawable(pgDrawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                                    pb_value2.setProgressDrawable(progress2);
                                    pb_value2.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
                                    pb_value2.setProgress(density_value);

                                    txt_name2.setText(new String(CustomBase64.decode(ssp.getName()), "ISO-8859-1"));
                                    // Added inside the scan, so several matching entries stack
                                    // under the same child in the order they are found.
                                    density_content.addView(density_plante);
                                }
                            }
                        }
                    }
                }
            }

        } catch (NumberFormatException e) {

            // A value that does not parse stops building at that row. Rows already added stay on
            // screen, the remaining rows are skipped, and onCreate continues on to wire up the
            // back button.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {

            // ISO-8859-1 is a standard charset on every Java platform. This branch exists because
            // the String constructor declares the checked exception.
            e.printStackTrace();
        }


        // Back closes this screen instead of starting another one.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Must come right after finish() so that the custom animation replaces the default
                // exit transition.
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            }
        });
    }

    /**
     * Each section listener starts its target on top of this activity, which stays on the back
     * stack.
     */
    class PrevisionListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent(List_pollini_poi.this, Prevision.class);
            startActivity(intent);
            overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
        }
    }

    class PianteListener implements View.OnClickListener {
        public void onClick(View v) {
            // The static flag in Piante_activity decides whether to reopen the plant detail screen
            // or the plant list.
            if (Piante_activity.isDetail) {
                Intent intent = new Intent(List_pollini_poi.this, Detail_piante.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            } else {
                Intent intent = new Intent(List_pollini_poi.this, Piante_activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            }
        }
    }

    class NewsListener implements View.OnClickListener {
        public void onClick(View v) {
            // Same choice as for plants, based on News_activity.isDetailNews: the news detail
            // screen or the news list.
            if (News_activity.isDetailNews) {
                Intent intent = new Intent(List_pollini_poi.this, Detail_news.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            } else {
                Intent intent = new Intent(List_pollini_poi.this, News_activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            }
        }
    }

    class GuideListener implements View.OnClickListener {
        public void onClick(View v) {
            // Chooses between the guide detail screen and the guide list, based on
            // Guide_activity.isDetailGuide.
            if (Guide_activity.isDetailGuide) {
                Intent intent = new Intent(List_pollini_poi.this, Detail_guide.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            } else {
                Intent intent = new Intent(List_pollini_poi.this, Guide_activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            }
        }
    }

    class SponsorListener implements View.OnClickListener {
        public void onClick(View v) {
            // Chooses between the sponsor detail screen and the sponsor list, based on
            // Sponsor_activity.isDetailSponsor.
            if (Sponsor_activity.isDetailSponsor) {
                Intent intent = new Intent(List_pollini_poi.this, Detail_sponsor.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            } else {
                Intent intent = new Intent(List_pollini_poi.this, Sponsor_activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.next_outgoing, R.anim.next_incoming);
            }
        }
    }

    @Override
    protected void onStart() {

        // onStart runs on every start, including a return from any screen launched here, so the
        // check below is repeated each time.
        super.onStart();
        // Each flag is read as a string, and a missing key defaults to "true". A data set
        // therefore counts as enabled unless its key holds some other value.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Return to the start screen if any enabled data set has not been loaded
        if ((sp.getString("Guida", "true").equals("true") && Data.list_guides.size() == 0) ||
                (sp.getString("SPONSOR", "true").equals("true") && Data.list_sponsor.size() == 0) ||
                (sp.getString("NEWS", "true").equals("true") && Data.list_news.size() == 0) ||
                (sp.getString("Piante", "true").equals("true") && Data.list_piantes.size() == 0) ||
                (sp.getString("Previsioni", "true").equals("true") && Data.list_previons.size() == 0) ||
                (sp.getString("POI", "true").equals("true") && Data.list_pois.size() == 0) ||
                (sp.getString("POI_pollen", "true").equals("true") && Data.list_poi_piante.size() == 0) ||
                (sp.getString("TIMESTAMP", "true").equals("true") && Data.timeStamp.size() == 0) ||
                (sp.getString("Genere", "true").equals("true") && Data.list_genere.size() == 0) ||
                (sp.getString("sousPollenController", "true").equals("true") && Data.list_sous_pollen.size() == 0)) {
            // This activity is not finished, so it stays beneath Demarrage on the back stack.
            Intent intentDem = new Intent(List_pollini_poi.this, Demarrage.class);
            startActivity(intentDem);

        }

    }
}
