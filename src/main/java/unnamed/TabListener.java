package unnamed;

/** What the record tabs of HarassFilterActivity tell it. */
public interface TabListener {
	/** A tab entered (true) or left edit mode. */
	void onEditModeChanged(TabItem tab, boolean editMode);

	/** The number of checked rows changed. */
	void onSelectionChanged(TabItem tab, int selected, int total);
}
