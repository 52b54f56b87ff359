package com.velterex.greenfoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view that shows a world on white paper: each actor's image centred on its x, y and turned by
 * its rotation, the world and every actor's image, even one outside the world, scaled to fit the view.
 */
public class Kertas extends View
{
    private World world;
    /**
     * While true, the next draw fits the world and its actors to the view.
     */
    private boolean awal = true;
    private float scale = 1f, offsetX = 0f, offsetY = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Kertas(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Registers this view as the one Greenfoot.getKertas returns.
        Greenfoot.setKertas(this);
    }

    public void setWorld(World world)
    {
        this.world = world;
        // A new world is fitted afresh.
        setAwal(true);
    }

    public World getWorld()
    {
        return world;
    }

    /**
     * True makes the next draw fit the whole world and its actors into the view again, as after the world grew.
     */
    public void setAwal(boolean awal)
    {
        this.awal = awal;
        // Schedules a redraw, so the refit happens without waiting for other changes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(android.graphics.Color.WHITE);
        // A zero-sized world would give an infinite or NaN scale, so nothing is drawn.
        if (world == null || world.getWidth() <= 0 || world.getHeight() <= 0) return;
        // Fitting waits until the view has a size. Until then awal stays true.
        if (awal && getWidth() > 0 && getHeight() > 0)
        {
            RectF bounds = new RectF(0, 0, world.getWidth(), world.getHeight());
            for (Actor actor : world.getObjects(Actor.class))
            {
                GreenfootImage image = actor.getImage();
                if (image == null) continue;
                // The box is centred, turned and moved just like the drawing below, so the bounds
                // cover what is drawn.
                RectF box = new RectF(-image.getWidth() / 2f, -image.getHeight() / 2f, image.getWidth() / 2f, image.getHeight() / 2f);
                Matrix place = new Matrix();
                place.setRotate(actor.getRotation());
                place.postTranslate(actor.getX(), actor.getY());
                place.mapRect(box);
                bounds.union(box);
            }
            // Example: a 1000 by 500 view and 200 by 200 bounds at 0,0 give scale 2.5, offsetX 250
            // and offsetY 0.
            scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
            // Subtracting left times scale brings parts lying left of or above 0 into view.
            offsetX = (getWidth() - bounds.width() * scale) / 2 - bounds.left * scale;
            offsetY = (getHeight() - bounds.height() * scale) / 2 - bounds.top * scale;
            // The fit is computed once. Actors added later use the old scale until setAwal(true).
            awal = false;
        }
        canvas.save();
        // Translate, then scale: a world point p lands at offset + p times scale.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        for (Actor actor : world.getObjects(Actor.class))
        {
            GreenfootImage image = actor.getImage();
            if (image == null) continue;
            canvas.save();
            canvas.translate(actor.getX(), actor.getY());
            // Rotating after translating turns the image about its own centre.
            canvas.rotate(actor.getRotation());
            canvas.drawBitmap(image.getBitmap(), -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
            canvas.restore();
        }
        canvas.restore();
    }
}
