package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;

/** The cursor the download provider hands out: the query's rows, not closable twice. */
public class FilteredCursor extends CursorWrapper {
    public FilteredCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public void close() {
        if (!isClosed()) {
            super.close();
        }
    }
}
