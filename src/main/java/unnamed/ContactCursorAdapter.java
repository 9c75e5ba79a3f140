package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.pickproof.ContactSelect;

/** The contact picker's rows: name (column 1) and number (column 2). */
public class ContactCursorAdapter extends ResourceCursorAdapter {
    public ContactCursorAdapter(Context context, ContactSelect picker, int layout, Cursor c) {
        super(context, layout, c, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
        ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(2));
    }
}
