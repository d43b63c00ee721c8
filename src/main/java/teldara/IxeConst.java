/*
 * One shared random number generator, created once for the program.
 */
package teldara;

import java.util.Random;

public class IxeConst
{
    public static Random random = new Random();
}
