/*
 * Declares two setters that each take a View to use as an empty view.
 */
package it.caltevan.pollini;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
