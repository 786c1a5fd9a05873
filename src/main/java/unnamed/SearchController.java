package unnamed;

/**
 * Search of the main screen's file pages. flag chooses the local (downloaded) files instead of the
 * cloud box; search runs the listing for the keywords.
 */
public abstract class SearchController implements FileListener {
	public boolean flag;

	public abstract void search(String keywords);
}
