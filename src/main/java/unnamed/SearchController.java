package unnamed;

/**
 * Search of the main screen's file pages. local chooses the local (downloaded) files instead of the
 * cloud box; search runs the listing for the keywords.
 */
public abstract class SearchController implements FileListener {
	public boolean local;

	public abstract void search(String keywords);
}
