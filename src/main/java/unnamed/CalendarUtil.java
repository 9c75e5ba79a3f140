package unnamed;

import java.util.Calendar;

public class CalendarUtil {
    /** The number of the last day of the calendar's month (28 to 31). */
    public static int getLastDayOfMonth(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
