/*
 * Replaces the parent's flat bar with a grid-cell square holding a 3-pixel black diagonal, drawn
 * when added to a world.
 */
package com.velterex.longdivision;

import com.velterex.greenfoot.Color;
import com.velterex.greenfoot.GreenfootImage;
import com.velterex.greenfoot.World;

public class Garing extends Garis{

    @Override
    public void addedToWorld(World world) {

        // Square image of one grid cell.
        GreenfootImage gambar = new GreenfootImage(Latari.GRIDSIZE, Latari.GRIDSIZE);

        gambar.setColor(Color.BLACK);

        gambar.getPaint().setStrokeWidth(3);

        // Runs from the top-right corner to the bottom middle; a 20-pixel cell gives (19,0) to
        // (10,19).
        gambar.drawLine(gambar.getWidth()-1, 0, (int)(gambar.getWidth()*0.5), gambar.getHeight()-1);

        setImage(gambar);
    }

}
