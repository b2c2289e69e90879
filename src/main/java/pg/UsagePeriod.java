package pg;

import java.util.Calendar;

/** Periods of data usage. The order is persisted by index: realtime first, then TODAY..YEAR. */
public enum UsagePeriod {
    REALTIME, TODAY, WEEK, MONTH, YEAR;

    /** Start of the period that contains now: the last hour for REALTIME, else its calendar start. */
    public long start(long now) {
        if (this == REALTIME) {
            return now - 60 * 60 * 1000L;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (this == WEEK) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (c.getTimeInMillis() > now) {
                c.add(Calendar.WEEK_OF_YEAR, -1);
            }
        } else if (this == MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (this == YEAR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        }
        return c.getTimeInMillis();
    }
}
