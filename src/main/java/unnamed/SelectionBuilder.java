package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Joins where-clauses with AND and collects their arguments in order. */
public class SelectionBuilder {
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public SelectionBuilder(String initial) {
        if (initial != null && initial.length() > 0) {
            selection.append('(').append(initial).append(')');
        }
    }

    public SelectionBuilder append(String clause, Object[] clauseArgs) {
        if (clause == null || clause.trim().length() == 0) {
            if (clauseArgs != null && clauseArgs.length > 0) {
                throw new IllegalArgumentException("arguments without a selection");
            }
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(clause).append(')');
        if (clauseArgs != null) {
            for (Object a : clauseArgs) {
                args.add(String.valueOf(a));
            }
        }
        return this;
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
