/*
 * Builds a prime factor tree on a World and lays it out. calculate splits a number into successive
 * quotients and the primes divided out, stores them in two static lists, and resizes the static
 * screen size to fit. prepare then places number and branch objects from those lists. Because
 * these lists and sizes are static, every Latar instance shares them, and the no-argument
 * constructor uses the size the last calculate left.
 */
package com.velterex.equationcalculator;

import com.velterex.greenfoot.World;

import java.util.ArrayList;
import java.util.List;

public class Latar extends World
{
    /**
     * Chain of quotients: the number before each division, followed by the final remaining factor.
     */
    private static List<Integer> MainTree = new ArrayList<>();
    /**
     * Prime removed at each division; after calculate it is one entry shorter than MainTree.
     */
    private static List<Integer> SubTree = new ArrayList<>();

    public static int WIDTHSCREEN = 800;
    public static int HEIGHTSCREEN = 600;

        private int CurrentPrime = 2;

        public Latar() {
            super(WIDTHSCREEN, HEIGHTSCREEN, 1, false);
        }

        /**
         * Also overwrites the static size that the no-argument constructor, prepare and calculate
         * read.
         */
        public Latar(int width, int height) {
            super(width, height, 1, false);
            WIDTHSCREEN = width;
            HEIGHTSCREEN = height;
        }

        public void prepare()
        {
            int lebarkanan = MainTree.size()*100;
            int lebarkiri = SubTree.size()*100;
            int tutupanbawah = Math.max(MainTree.size(), SubTree.size());
            // Centres the layout horizontally by 100 per MainTree entry and vertically by 100 per
            // SubTree entry.
            int margin_x = (int)((WIDTHSCREEN-lebarkanan)*0.5);
            int margin_y = (int)((HEIGHTSCREEN-lebarkiri)*0.5);
            // Each quotient sits 100 right and 200 below the one before, and its prime sits one
            // column left and one row down. For x=0 the top number is at (margin_x, margin_y-10),
            // its prime at (margin_x-100, margin_y+180), and the next quotient at (margin_x+100,
            // margin_y+190), with branches halfway between.
            for (int x=0;x<tutupanbawah;++x)
            {
                if (x<SubTree.size()){
                    int y = x*2;
                    Cabang cabang4 = new Cabang();
                    cabang4.setRotation(110);
                    addObject(cabang4, (int)(margin_x+(y-1)*0.5*100), (int)(margin_y+(y+1)*0.5*200));

                    Angka angka2 = new Angka(SubTree.get(x));
                    addObject(angka2,(x-1)*100+margin_x,(x+1)*200+margin_y-20);
                }

                if (x<MainTree.size()){
                    // The last quotient has no child, so it gets no right-hand branch.
                    if (x<MainTree.size()-1) {
                        Cabang cabang3 = new Cabang();
                        cabang3.setRotation(60);
                        addObject(cabang3, (int) (margin_x + (x * 2 + 1) * 0.5 * 100), (int) (margin_y + ((x * 2 + 1) * 0.5) * 200));
                    }

                    Angka angka = new Angka(MainTree.get(x));
                    addObject(angka, x*100+margin_x,x*200+margin_y-10);
                }
            }
        }

        public void calculate(int number)
        {
            if (number < 0) {number *= -1;}
            CurrentPrime = 2;
            MainTree = new ArrayList<>();
            SubTree = new ArrayList<>();
            do
            {
                // Stops once number is no longer above the trial prime or equals the next prime.
                // For 12, dividing by 2 gives 6, then 3, which equals the prime after 2, so
                // MainTree is [12,6,3] and SubTree is [2,2].
                if (number > CurrentPrime && (number != LCMHCF.getNextPrime(CurrentPrime))) {
                    if ((number % CurrentPrime) == 0)
                    {
                        SubTree.add(CurrentPrime);
                        MainTree.add(number);
                        number /= CurrentPrime;
                    }
                    else
                    {
                        CurrentPrime = LCMHCF.getNextPrime(CurrentPrime);
                    }
                    // For 4, one division leaves 2, equal to the trial prime, so MainTree ends as
                    // [4,2].
                    if (number == CurrentPrime)
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            } while (true);
            MainTree.add(number);

            // Each level takes 250 units, and the smaller side is stretched to the current aspect
            // ratio. For 12, width 750 beats height 500, so height becomes 600*750/800 = 562.
            int treeWidth = (int)(MainTree.size()*2.5*100);
            int treeHeight = (int)(SubTree.size()*2.5*100);
            if (treeWidth > treeHeight)
            {
                treeHeight = (int)(1.0*HEIGHTSCREEN*treeWidth/WIDTHSCREEN);
            }
            else
            {
                treeWidth = (int)(1.0*WIDTHSCREEN*treeHeight/HEIGHTSCREEN);
            }
            WIDTHSCREEN = treeWidth;
            HEIGHTSCREEN = treeHeight;
            onPlayAgain();
        }

        public void onPlayAgain()
        {

        }
    }
