package com.velterex.greenfoot;

/**
 * A drawing colour, held as an Android ARGB value.
 */
public class Color
{
    /**
     * Alpha 0xFF, fully opaque.
     */
    public static final Color BLACK = new Color(0xFF000000);

    private final int argb;

    /**
     * Private, so BLACK is the only colour there is.
     */
    private Color(int argb)
    {
        this.argb = argb;
    }

    int getArgb()
    {
        return argb;
    }
}
