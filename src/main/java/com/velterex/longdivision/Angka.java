/*
 * Draws a string as black text centered on a 250-pixel-wide image and keeps that string for
 * getValue; the int overload turns the number into its decimal text first.
 */
package com.velterex.longdivision;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Angka extends Actor {

    private static int FONTSIZE = 48;
    private String value = "";

    public void setGambar(int number) {
        setGambar("" + number);
    }

    public void setGambar(String nilai) {

        value = nilai;

        // Height is FONTSIZE * 1.25 truncated, so 48 gives 60 pixels, a little taller than the
        // text.
        GreenfootImage gambar = new GreenfootImage(250, (int)(FONTSIZE * 1.25));

        gambar.setFont(gambar.getFont().deriveFont(FONTSIZE));

        gambar.setColor(Color.BLACK);

        gambar.drawStringCentered(nilai, (int)(gambar.getWidth() * 0.5), (int)(gambar.getHeight() * 0.5));

        setImage(gambar);
    }

    public String getValue(){
        return value;
    }

    @Override
    public void addedToWorld(World world) {
    }

    @Override
    public void act() {
    }
}
