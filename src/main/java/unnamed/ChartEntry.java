package unnamed;

/** A point of a data-usage chart: its date (yyyyMMdd), the day's label and its value. */
public class ChartEntry {
    public long date;
    public String dateLabel;
    public String value;
}
