package unnamed;

/** Projections over NumberLabelProvider for the call screen's label lookup. */
public class QueryProjections {
	/** Column 4 is the label id. */
	public static final String[] MARKED_NUMBER_PROJECTION = { "_id", "number", "type", "time", "label", "area" };
	/** Column 1 is the label name. */
	public static final String[] LABEL_PROJECTION = { "_id", "name", "type" };
}
