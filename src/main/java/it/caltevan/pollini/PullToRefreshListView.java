/*
 * Supplies a ListView as the refreshable view and reports it ready for a pull only when its first
 * row is fully in view at the top. setAdapter and setOnItemClickListener pass straight through to
 * the list.
 */
package it.caltevan.pollini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The pull header is the ListView's one header view, so item
 * positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected void addRefreshableView(View header, ListView refreshableView) {
		// Adding the header as a non-selectable list header makes it scroll with the rows and
		// shifts adapter positions by one. It must be added before any setAdapter call.
		refreshableView.addHeaderView(header, null, false);
		// The base class's addRefreshableView is not called, so the header is not also added to
		// the LinearLayout itself.
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// first is null while the list has no children. A first child whose top lies above the top
		// padding is partly scrolled off, so no pull starts.
		return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
