/*
 * Shows a solid black bar half a grid cell wide and 3 pixels tall, drawn when added to a world.
 */
package com.velterex.longdivision;

import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class GarisMinus extends Garis{

    @Override
    public void addedToWorld(World world) {

        // The width truncates, so a 25-pixel cell gives 12.
        GreenfootImage gambar = new GreenfootImage((int)(Latari.GRIDSIZE * 0.5), 3);

        gambar.setColor(Color.BLACK);

        gambar.fill();

        setImage(gambar);
    }
}
