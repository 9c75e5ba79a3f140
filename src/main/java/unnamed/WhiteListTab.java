package unnamed;

/** The white list of the high-flow screen: apps never reported; a button takes one off. */
public class WhiteListTab extends SoftwareTab {
	@Override
	protected boolean whiteList() {
		return true;
	}
}
