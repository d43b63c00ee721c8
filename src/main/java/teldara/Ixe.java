/*
 * Static numeric helpers: clamping to a range, a closeness test, and writing a double as a digit
 * string in any radix.
 */
package teldara;

public class Ixe
{
    // -- assure v is in range [min, max]
    public static int clamp(int v, int min, int max)
    {
        if (v < min) v = min;
        if (v > max) v = max;
        return v;
    }

    // -- returns if v1 is +/- dist of v2
    public static boolean near(float v1, float v2, float dist) { return v1 + dist > v2 && v1 - dist <= v2; }

    // -- returns the HEXA representation of v
    public static String rax(double v) { return rax(v, 16, 0); }
    /**
     * Writes the whole digits from the highest power of the radix down, then adds up to
     * dot_precision fraction digits only if a remainder is left; e.g. 255 in radix 16: floor(log16
     * 255) = 1, so the digits 15 and 15 give FF.
     */
    public static String rax(double v, int radix, int dot_precision)
    {
        String rax = "";
        if (v == 0.0) return "0";

        // -- the leftest digit
        double primary_digit = Math.floor(Math.log(v) / Math.log(radix));
        double pow = Math.pow(radix, primary_digit);
        int d;
        char c;
        for (int i = 0; i <= primary_digit; i ++)
        {
            d = (int)(v / pow);
            c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
            rax += c;
            v %= pow;
            pow /= radix;
        }

        if (v > 0 && dot_precision > 0)
        {
            rax += '.';
            for (int i = 0; i < dot_precision; i ++)
            {
                v *= radix;
                d = (int)v;
                c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
                rax += c;
                v %= 1.0;
            }
        }
        return rax;
    }
}
