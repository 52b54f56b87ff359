package com.velterex.equationcalculator;

import android.graphics.Typeface;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.Font;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

/**
 * Actor that draws one integer as bold black text on a fixed 250 by 80 image, set when added to a
 * world.
 */
public class Angka extends Actor
{
    private int value = 0;
    
    public Angka()
    {
    }
    
    public Angka(int number)
    {
        value = number;
    }
    
    @Override
    public void addedToWorld(World world)
    {
        cetak(value);
    }
    
    public void act()
    {
    }
    
    public void cetak(int number)
    {
        // Wide numbers can be clipped, since the canvas never grows to fit the text.
        GreenfootImage img = new GreenfootImage(250, 80);
        Font font = img.getFont();
        font.setStyle(Typeface.BOLD);
        img.setFont(font.deriveFont(48f));
        img.setColor(Color.BLACK);
        // Centered horizontally at x = 125; the line of text is centred on y = 56, a little below
        // the middle of the 80 px height.
        img.drawStringCentered(number+"", (int) (img.getWidth() * 0.5), 56);
        setImage(img);
    }
}
