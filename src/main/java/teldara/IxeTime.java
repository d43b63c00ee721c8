/*
 * Turns wall-clock time into a count of hexadecimal units, with each day split into two halves of
 * 65536 units counted from a fixed start date. now produces that count, major, majors and
 * str_major split it into hex digits for display, and parse reads a hex string back into a count.
 */
package teldara;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

public class IxeTime
{
    // -- time is counted in hexadecimal
    // -- a day is split into two halves of 65536 units each
    public static final double SECONDS_TO_UNITS = 1.517037037;

    /**
     * Counts half-days since the start date, adds one for the second half of today, and puts the
     * whole units elapsed in the current half below them; e.g. one hour past midnight is 3600 ×
     * 1.517037037 ≈ 5461.3, whose four hex digits build 0x1555.
     */
    public static long now()
    {
        long days = ChronoUnit.DAYS.between(LocalDate.of(1992, 3, 20), LocalDate.now()) * 2;
        LocalTime time = LocalTime.now();
        double t = (time.getHour() * 3600.0 + time.getMinute() * 60.0 + time.getSecond() + time.getNano() / 1e9) * SECONDS_TO_UNITS;
        long half_day = 65536;
        if (t >= half_day)
        {
            t -= half_day;
            days ++;
        }
        long hex_time = (int)(t % 16);
        t /= 16.0;
        hex_time += (int)(t % 16) * 16;
        t /= 16.0;
        hex_time += (int)(t % 16) * 256;
        t /= 16.0;
        hex_time += (int)(t % 16) * 4096;

        return hex_time + days * half_day;
    }

    public static int major(int major, long time) { return (int)((time / (long)Math.pow(16, major)) % 16); }

    public static int majors(int major, long time) { return (int)(time / (long)Math.pow(16, major)); }

    /**
     * Joins the lowest range - 1 hex digits, each after a bullet separator, and puts all higher
     * digits in front; e.g. 0x1555 with range 3 gives 15 • 5 • 5.
     */
    public static String str_major(long time, int range)
    {
        String str = "";
        for (int i = 0; i < range; i ++)
        {
            if (i != range - 1)
            {
                str = hex(major(i, time)) + str;
                str = " \u2022\uFE0E " + str;
            }
            else str = hexes(majors(i, time)) + str;
        }
        return str;
    }

    private static char hex(int x)
    {
        if (x < 10) return (char)('0' + x);
        else return (char)('A' + x - 10);
    }

    private static String hexes(int x)
    {
        if (x == 0) return "0";
        String hexes = "";
        while (x > 0)
        {
            hexes = hex(x % 16) + hexes;
            x /= 16;
        }
        return hexes;
    }

    /**
     * Reads the digits right to left, multiplying the power by 16 each time, in either letter
     * case; an empty string gives 0 and any other character throws.
     */
    public static long parse(String value) throws Exception
    {
        long time = 0;
        long pow = 1;
        for (int i = value.length() - 1; i >= 0; i --)
        {
            char c = value.charAt(i);
            if (c >= '0' && c <= '9') time += pow * (c - '0');
            else if (c >= 'a' && c <= 'f') time += pow * ((c- 'a') + 10);
            else if (c >= 'A' && c <= 'F') time += pow * ((c- 'A') + 10);
            else throw new Exception("Invalid digit");
            pow *= 16;
        }
        return time;
    }
}
