package cpdt.rule.util;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateUtils;

public class GenericValidationUtil {
	/**
	 * @return positive when cal1 is later than cal2, both truncated to field; zero when equal
	 */
	public static int compare(Calendar cal1, Calendar cal2, int field) {
		// Fields finer than field are ignored, e.g. MONTH ignores day and time.
		return DateUtils.truncatedCompareTo(cal1, cal2, field);
	}
}
