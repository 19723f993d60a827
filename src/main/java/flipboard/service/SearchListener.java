package flipboard.service;

import java.util.List;

import flipboard.model.Group;
import flipboard.model.NavigationItem;

/** Listener for search results*/
public interface SearchListener {

	/** called after the search has delivered its results */
	public void onStart();

	/** called every time a navigation item is read */
	public void onItem(NavigationItem item);
	
	/** called when error occurs*/
	public void onError(Throwable e);
	
	/** called with the results of a category search*/
	public void onResults(List<Group> groups);
	
	/** called when category search fetches a page*/
	public void onPage(List<Group> groups, int page);

}
