package com.velterex.greenfoot;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The default typeface in a style (0 plain, 1 bold, as in android.graphics.Typeface) and a size in
 * pixels.
 */
public class Font
{
    private int style = Typeface.NORMAL;
    /**
     * 24 pixels until deriveFont gives another size.
     */
    private float size = 24f;

    public void setStyle(int style)
    {
        this.style = style;
    }

    /**
     * A new font of the same style in the given size.
     */
    public Font deriveFont(float size)
    {
        // A new Font, so the one derived from is unchanged.
        Font font = new Font();
        font.style = style;
        font.size = size;
        return font;
    }

    /**
     * Applied right before each text draw, because the paint is shared with lines and fills.
     */
    void applyTo(Paint paint)
    {
        paint.setTypeface(Typeface.defaultFromStyle(style));
        paint.setTextSize(size);
    }
}
