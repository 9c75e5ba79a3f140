package unnamed;

/** Projections over NumberLabelProvider for LabelsView. */
public class LabelsProjection {
	/** Label id, name, type (0 built in, 1 added by the user). */
	public static final String[] LABELS = { "_id", "name", "type" };
	/** Row id, number, label id. */
	public static final String[] NUMBERS = { "_id", "number", "label" };
}
