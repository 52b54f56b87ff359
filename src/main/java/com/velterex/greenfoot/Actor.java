package com.velterex.greenfoot;

/**
 * Something that stands in a world at a place x, y, shown by its image turned by its rotation.
 */
public class Actor
{
    private World world;
    private GreenfootImage image;
    /**
     * World pixels of the image's centre, which is where Kertas draws it.
     */
    private int x = 0, y = 0;
    private int rotation = 0;

    /**
     * Called by World.addObject once the actor stands in the world, so getWorld() already gives it.
     */
    public void addedToWorld(World world)
    {
    }

    public void act()
    {
    }

    public void setImage(GreenfootImage image)
    {
        this.image = image;
    }

    public GreenfootImage getImage()
    {
        return image;
    }

    /**
     * Rotation in degrees, clockwise, about the centre of the image.
     */
    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public int getRotation()
    {
        return rotation;
    }

    public World getWorld()
    {
        return world;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    /**
     * Package-private, so only World places actors. A removed actor keeps its x and y.
     */
    void setWorld(World world, int x, int y)
    {
        this.world = world;
        this.x = x;
        this.y = y;
    }
}
