package unnamed;

/** Checks an IP dialling prefix: digits only, 3 to 8 of them. */
public class NumberValidator {
	public static boolean isValid(String prefix) {
		return prefix != null && prefix.matches("\\d{3,8}");
	}
}
