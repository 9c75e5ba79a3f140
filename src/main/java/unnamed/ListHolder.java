package unnamed;

/** The area screen's public list holder field; the screen keeps its lists itself and sets none. */
public class ListHolder {
}
