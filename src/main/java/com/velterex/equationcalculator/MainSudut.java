package com.velterex.equationcalculator;

/**
 * Number checks shared by the calculators.
 */
public class MainSudut
{
    /**
     * True when the text reads as a number, such as "2", "-3.5" or "1.0E7".
     */
    public static boolean isDouble(String str)
    {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * The value of the text, or num when it is not a number.
     */
    public static double isDouble(String str, double num)
    {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException | NullPointerException e) {
            // For example, isDouble("abc", 0) gives 0, and so does isDouble(null, 0).
            return num;
        }
    }
}
