/*
 * Shows a solid black bar one grid cell wide and 3 pixels tall, drawn when added to a world;
 * subclasses replace this image.
 */
package com.velterex.longdivision;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Garis extends Actor{

    @Override
    public void addedToWorld(World world) {

        GreenfootImage gambar = new GreenfootImage(Latari.GRIDSIZE, 3);

        gambar.setColor(Color.BLACK);

        gambar.fill();

        setImage(gambar);
    }
}
