package com.velterex.greenfoot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An image that actors show: a bitmap, transparent at first, drawn on with the current colour and
 * font.
 */
public class GreenfootImage
{
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Font font = new Font();

    public GreenfootImage(int width, int height)
    {
        // ARGB_8888 keeps alpha, so pixels not drawn on stay transparent and the paper shows
        // through.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setColor(Color.BLACK.getArgb());
    }

    public void setColor(Color color)
    {
        paint.setColor(color.getArgb());
    }

    /**
     * The paint that draws lines, fills and text; its stroke width sets the width of lines.
     */
    public Paint getPaint()
    {
        return paint;
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void fill()
    {
        paint.setStyle(Paint.Style.FILL);
        // Covers the whole bitmap in the current colour.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Draws the text centred on x, its line of text (ascent to descent) centred on y.
     */
    public void drawStringCentered(String text, int x, int y)
    {
        // Applied on each call, because setFont only swaps the reference.
        font.applyTo(paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive: with ascent -22 and descent 6 the baseline is y
        // + 8, centring the glyph box on y.
        canvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2, paint);
    }

    public int getWidth()
    {
        return bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap.getHeight();
    }

    Bitmap getBitmap()
    {
        return bitmap;
    }
}
