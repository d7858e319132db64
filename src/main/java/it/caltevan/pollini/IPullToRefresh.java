package it.caltevan.pollini;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import it.caltevan.pollini.PullToRefreshBase.Mode;
import it.caltevan.pollini.PullToRefreshBase.OnRefreshListener;
import it.caltevan.pollini.PullToRefreshBase.OnRefreshListener2;
import it.caltevan.pollini.PullToRefreshBase.State;

/**
 * Pull to refresh interface
 * @param <T> type of the refreshable view
 */
public interface IPullToRefresh<T extends View> {

	/**
	 * Returns whether the Touch Events are filtered
	 * @return get Filter Touch Events
	 */
	public boolean getFilterTouchEvents();

	/**
	 * Returns whether the View is shown while Refreshing
	 * @return get Show View While Refreshing
	 */
	public boolean getShowViewWhileRefreshing();

	/**
	 * Returns the Current Mode for the Pull-to-Refresh View
	 * @return get Current Mode
	 */
	public Mode getCurrentMode();

	/**
	 * Returns the Mode for the Pull-to-Refresh View
	 * @return get Mode
	 */
	public Mode getMode();

	/**
	 * Get Pull to Refresh view
	 * @return the refreshable view
	 */
	public T getRefreshableView();

	/**
	 * Returns the State for the Pull-to-Refresh View
	 * @return get State
	 */
	public State getState();

	/**
	 * Whether scrolling is disabled while Refreshing
	 */
	public boolean isDisableScrollingWhileRefreshing();

	/**
	 * Whether PullToRefresh is currently enabled
	 * @return boolean isPullToRefreshEnabled()
	 */
	public boolean isPullToRefreshEnabled();

	/**
	 * Whether Pull-to-Refresh over-scrolling is enabled
	 * @return boolean isPullToRefreshOverScrollEnabled
	 */
	public boolean isPullToRefreshOverScrollEnabled();
	
	/**
	 * Whether the View is currently Refreshing
	 * @return boolean isRefreshing
	 */
	public boolean isRefreshing();

	/**
	 * Mark the current Refresh as complete
	 */
	public void onRefreshComplete();

	/**
	 * Set whether scrolling is disabled while Refreshing
	 * @param disableScrolling
	 */
	public void setDisableScrollingWhileRefreshing(boolean disableScrolling);

	/**
	 * Whether Touch Events are to be filtered 
	 * @param filterEvents 
	 */
	public void setFilterTouchEvents(boolean filterEvents);

	/**
	 * Set the Label to be used when displaying the 'Last Updated Label'
	 * @param label - the last update
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the Drawable to be used in the Loading Layout
	 * @param imageDrawable
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the Drawable to be used in the Loading Layout for the given mode
	 * @param imageDrawable
	 * @param mode
	 */
	public void setLoadingDrawable(Drawable imageDrawable, Mode mode);

	/**
	 * Set Mode
	 * @param mode
	 */
	public void setMode(Mode mode);

	/**
	 * @param onPullEventListener
	 */
	public void setOnPullEventListener(
			it.caltevan.pollini.PullToRefreshBase.OnPullEventListener<T> onPullEventListener);

	/**
	 * Set the OnRefreshListener for the Pull-to-Refresh View
	 * @param refreshListener - Listener to be used when the Pull-to-Refresh is refreshed
	 */
	public void setOnRefreshListener(OnRefreshListener<T> refreshListener);

	/**
	 * Set the OnRefreshListener2 for the Pull-to-Refresh View
	 * @param refreshListener - Listener to be used when the Pull-to-Refresh is refreshed
	 */
	public void setOnRefreshListener(OnRefreshListener2<T> refreshListener);

	/**
	 * Set the Pull Label to be used when the View is in the 'Pull To Refresh' state
	 * @param pullLabel - Pull Label to be used when the View is in the 'Pull To Refresh' state
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the Pull Label to be used when the View is in the 'Pull To Refresh' state
	 * @param pullLabel - Pull Label to be used when the View is in the 'Pull To Refresh' state
	 */
	public void setPullLabel(CharSequence pullLabel, Mode mode);

	/**
	 * Set the whether OverScroller is Enabled 
	 * @param enabled
	 */
	public void setPullToRefreshOverScrollEnabled(boolean enabled);

	/**
	 * Call to Set Refreshing
	 */
	public void setRefreshing();

	/**
	 * Call to Set Refreshing
	 * @param doScroll
	 */
	public void setRefreshing(boolean doScroll);

	/**
	 * Set the Refreshing Label to be used when the View is in the 'Refreshing' state
	 * @param refreshingLabel - Refreshing Label to be used when the View is in the 'Refreshing' state
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the Refreshing Label to be used when the View is in the 'Refreshing' state
	 * @param refreshingLabel - Refreshing Label to be used when the View is in the 'Refreshing' state
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel, Mode mode);

	/**
	 * Set the Release Label to be used when the View is in the 'Release To Refresh' state
	 * @param releaseLabel - Release Label to be used when the View is in the 'Release To Refresh' state
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Set the Release Label to be used when the View is in the 'Release To Refresh' state
	 * @param releaseLabel Release Label to be used when the View is in the 'Release To Refresh' state
	 */
	public void setReleaseLabel(CharSequence releaseLabel, Mode mode);

	/**
	 * Set the Interpolator to use while animating the scroll
	 * @param interpolator
	 */
	public void setScrollAnimationInterpolator(Interpolator interpolator);

	/**
	 * Sets whether the View is visible while Refreshing or not.
	 * @param showView 
	 */
	public void setShowViewWhileRefreshing(boolean showView);
	
}
