package com.velterex.greenfoot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A sheet of width by height pixels holding actors in the order they were added, which is the
 * order they are drawn in. Every world here uses cells of one pixel and lets actors stand
 * anywhere, so cellSize and bounded are taken only for the callers' form.
 */
public class World
{
    private int width;
    private int height;
    private final List<Actor> actors = new ArrayList<Actor>();

    public World(int worldWidth, int worldHeight, int cellSize, boolean bounded)
    {
        width = worldWidth;
        height = worldHeight;
    }

    /**
     * Places the actor at x, y and hands it this world before calling its addedToWorld.
     */
    public void addObject(Actor actor, int x, int y)
    {
        // Added first, so during addedToWorld the actor already appears in getObjects.
        actors.add(actor);
        actor.setWorld(this, x, y);
        actor.addedToWorld(this);
    }

    public void removeObject(Actor actor)
    {
        // An actor not in this world is left untouched. Only its first entry is removed.
        if (actors.remove(actor))
        {
            // The actor keeps its x and y and loses only its world.
            actor.setWorld(null, actor.getX(), actor.getY());
        }
    }

    public void removeObjects(Collection<? extends Actor> objects)
    {
        // Copied, so a collection that changes while actors are removed can be passed.
        for (Actor actor : new ArrayList<Actor>(objects))
        {
            removeObject(actor);
        }
    }

    /**
     * A new list of the actors that are instances of cls, in drawing order.
     */
    public <A> List<A> getObjects(Class<A> cls)
    {
        // A new list, so callers may add or remove actors while going through it.
        List<A> found = new ArrayList<A>();
        for (Actor actor : actors)
        {
            if (cls.isInstance(actor))
            {
                found.add(cls.cast(actor));
            }
        }
        return found;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Actors do not move. Kertas refits only after setAwal(true).
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
