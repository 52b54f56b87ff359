/*
 * Draws a solid black 80 by 3 pixel bar as its image once added to a world; act does nothing.
 */
package com.velterex.equationcalculator;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Cabang extends Actor
{
    @Override
    public void addedToWorld(World world)
    {
        GreenfootImage img = new GreenfootImage(80, 3);
        img.setColor(Color.BLACK);
        img.fill();
        setImage(img);
    }

    public void act()
    {
    }
}
