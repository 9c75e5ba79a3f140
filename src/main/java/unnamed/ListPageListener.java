package unnamed;

/** What a black/white/keyword list page tells its screen. */
public interface ListPageListener {
	/** The page entered (true) or left edit mode. */
	void onEditModeChanged(ListPage page, boolean editMode);

	/** The number of checked rows changed in edit mode. */
	void onSelectionChanged(ListPage page, int selected, int total);
}
