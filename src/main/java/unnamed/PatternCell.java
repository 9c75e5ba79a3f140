package unnamed;

/** One dot of the 3x3 pattern grid. */
public class PatternCell {
    private static final PatternCell[] CELLS = new PatternCell[9];
    static {
        for (int i = 0; i < 9; i++) CELLS[i] = new PatternCell(i / 3, i % 3);
    }

    public final int row;
    public final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        return CELLS[row * 3 + column];
    }

    /** 1..9, row by row: the digit this dot adds to a stored pattern. */
    public int index() {
        return row * 3 + column + 1;
    }
}
