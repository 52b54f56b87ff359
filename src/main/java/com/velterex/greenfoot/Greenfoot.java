package com.velterex.greenfoot;

/**
 * Gives the view that shows the current world: the Kertas created last.
 */
public class Greenfoot
{
    private static Kertas kertas;

    public static Kertas getKertas()
    {
        return kertas;
    }

    /**
     * Each Kertas constructor calls this, so with several views the last one made wins.
     */
    static void setKertas(Kertas view)
    {
        kertas = view;
    }
}
