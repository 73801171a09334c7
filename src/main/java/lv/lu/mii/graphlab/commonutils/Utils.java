package lv.lu.mii.graphlab.commonutils;

/**
 * Small helpers shared by the whole project.
 */
public class Utils {

	/**
	 * Checks a condition whether or not assertions are enabled.
	 * @throws IllegalStateException when the condition is false
	 */
	public static void assertTrue(boolean condition) {
		if (!condition)
			throw new IllegalStateException("Assertion failed");
	}
}
