/*
 * Lays out a worked long division as actors on a grid of GRIDSIZE pixels. pembagian stores the
 * dividend and divisor in static fields and clears the world, and prepare reads them, places the
 * divisor, a separator and the dividend on row 10, and then steps through the division. Each step
 * writes a quotient digit on row 9, with the product and the next partial dividend on the rows
 * below. Past the last dividend digit it brings down zeros and adds a decimal point, up to
 * maxprecise decimal digits. Leading quotient zeros are then removed, and the world is resized to
 * fit at the screen's aspect ratio.
 */
package com.velterex.longdivision;

import com.velterex.greenfoot.Actor;
import com.velterex.greenfoot.Greenfoot;
import com.velterex.greenfoot.World;

import java.util.ArrayList;
import java.util.List;

public class Latari extends World {
	
	/**
	 * Static, so the values set by pembagian are shared by every instance and read by prepare.
	 */
	private static int DIVIDEN;
	private static int DIVISOR = 1;
	
	public static int GRIDSIZE = 50;
	public static int HEIGHTSCREEN = 600;
	public static int WIDTHSCREEN = 800;
	
	public String ErrorMessage = "";
	
	/**
	 * Digits of the dividend, most significant first; prepare fills it and pembagian resets it.
	 */
	private List<Integer> mpembilang = new ArrayList<Integer>();
	/**
	 * Quotient digit actors in order of placement, kept so leading zeros can be removed
	 * afterwards.
	 */
	private List<Actor> mhasil = new ArrayList<Actor>();
	private int mpembagi = 0;
	/**
	 * Most decimal digits the quotient gets before the loop stops.
	 */
	private int maxprecise = 10;
	
	public Latari(){
    	super(WIDTHSCREEN, HEIGHTSCREEN, 1, false);
    }
	
	public Latari(int xSize, int y){
    	super(xSize, y, 1, false);
    	// Overwrites the static screen size, which the default constructor and the resize in
    	// prepare then use.
    	WIDTHSCREEN = xSize;
    	HEIGHTSCREEN = y;
    }
	
    public void prepare(){ 
    	// The quotient count below only ends for a divisor of 1 or more, and a minus sign is no digit.
    	if(DIVISOR < 1){
    		ErrorMessage = "Divider must be 1 or more";
    		return;
    	}
    	if(DIVIDEN < 0){
    		ErrorMessage = "Numerator must be 0 or more";
    		return;
    	}
    	mpembagi = DIVISOR;
    	final String pem = DIVISOR +"";
    	Angka angka;
    	Garis garis;
    	
    	int y =0;
    	int x = 2;
    	for(int i=0;i<pem.length();i++)
    	{
    		if(pem.charAt(i)=='.'){
    			ErrorMessage = "Devider must be integer";
    			return;
    		}
    		angka = new Angka();
    		angka.setGambar(""+pem.charAt(i));
    		addObject(angka, x*GRIDSIZE, (10)*GRIDSIZE);
    		x++;
    	}
    	
    	// After the separator, x points at the dividend's first column, where the quotient digits
    	// start.
    	garis = new  Garing();
		addObject(garis, (x)*GRIDSIZE, (10)*GRIDSIZE);
		x++;

    	String bil = DIVIDEN + "";
    	// next free column to the right of the dividend; x stays at its first digit
    	int xbil = x;
    	
    	for(int i=0;i<bil.length();i++)
		{
			if(bil.charAt(i) == '.')
			{
				ErrorMessage = "Numerator must be integer";
				return;
			}
			mpembilang.add(Integer.parseInt(bil.charAt(i)+""));
			angka = new Angka();
			angka.setGambar(""+bil.charAt(i));
			addObject(angka, xbil*GRIDSIZE, (10)*GRIDSIZE);
			//ke bawah 1 step
			garis = new  Garis();
			addObject(garis, xbil*GRIDSIZE, (int)((10-.5)*GRIDSIZE));
			xbil++;
		}
		
    	//hasil bagi
		y=11;
		
		// Current partial dividend, taken from the first digit and then from the remainder
		// followed by the next digit.
		int saatiniling = -1;
		int satuangka = 1;
		// Zeros brought down past the last dividend digit; each one raises the loop bound by one.
		int digitinginsetelah =0;
		// Loop index at which the decimal point was placed.
		int dmp = -1;
		boolean dmpfound = false;
		mhasil = new ArrayList<Actor>();
		// ends only through the breaks below
		for(int i=0;i!=mpembilang.size()+digitinginsetelah; i++)
		{
			if(i==0){ saatiniling = mpembilang.get(i);}
			int hasilpgng = 0;
			// Finds the largest z with mpembagi*z <= saatiniling by counting up; with 7 into 23 it
			// stops at z=4 and keeps 3.
			for(int z= 0; ; z++)
			{
				if(mpembagi*z > saatiniling)
				{hasilpgng = z-1; break;	}
				hasilpgng=z;
			}
			satuangka=1;
			// satuangka becomes the product's digit count minus one, so the product ends at column
			// x; a product of 21 stops at z=2 and gives 1.
			for(int z= 1; ; z++)
			{
				if(Math.pow(10, z) > mpembagi*hasilpgng)
				{satuangka = z-1; break;	}
			}
		
			angka = new Angka();
			angka.setGambar(hasilpgng+"");
			addObject(angka, x*GRIDSIZE, (9)*GRIDSIZE);
			mhasil.add(angka);
			//ke bawah 1 step
			if(i>=mpembilang.size())
			{
				garis = new  Garis();
				addObject(garis, xbil*GRIDSIZE, (int)((10-.5)*GRIDSIZE));
				xbil++;
			}
			
			int perkalian = mpembagi* hasilpgng;
			int slisih = saatiniling-perkalian;
			String pergrs = perkalian+"";
			for(int z=0; z< pergrs.length(); z++)
			{
				angka = new Angka();
				angka.setGambar(pergrs.charAt(z)+"");
				addObject(angka, (x+z-satuangka)*GRIDSIZE, (y)*GRIDSIZE);
				
				garis = new  Garis();
				addObject(garis, (x+z-satuangka)*GRIDSIZE, (int)((y+.5)*GRIDSIZE));
				//ke bawah 1 step
				if(z==(pergrs.length()-1))
				{
					if(i+1<mpembilang.size())
					{
						garis = new  Garis();
						addObject(garis, (x+z+1-satuangka)*GRIDSIZE, (int)((y+.5)*GRIDSIZE));
					}
				}
			}
			x++;y++;
			if(i+1<mpembilang.size())
			{
				// A remainder of 2 and a next digit of 3 parse as 23; a zero remainder leaves just
				// the digit.
				saatiniling = Integer.parseInt ( (slisih)+"" + mpembilang.get(i+1) );
			}
			else
			{
				// Only the first step after the integer digits places the point, half a column
				// left of the quotient digit just written.
				if(i==mpembilang.size())
				{
					angka = new Angka();
					angka.setGambar(".");
					addObject(angka, (int)((x-1.5)*GRIDSIZE), (int)((9+.15)*GRIDSIZE));
					dmp = i;
					dmpfound = true;
				}
				// Brings down a zero, so a remainder of 3 becomes 30.
				saatiniling = Integer.parseInt ( (slisih)+"" + "0" );
				digitinginsetelah++;
			}
			//dituliskan sisanya
			int satuanbagi=1;
			// Same digit count minus one as satuangka, here for the new partial dividend.
			for(int j= 1; ; j++)
			{
				if(Math.pow(10, j) > saatiniling)
				{satuanbagi = j-1; break;	}
				
			}
			
			//print pembagi/pengurang
			if(saatiniling ==0)
			{
				// For a zero remainder at the end of the division, x moves back one column, so the
				// closing 0 sits one column further left.
				if(digitinginsetelah >0 && dmpfound)
					x--;
				if(!dmpfound && i==mpembilang.size()-1)
					x--;
			}
			String lanjut = saatiniling+"";
			for(int j= 0; j<lanjut.length();j++)
			{
				angka = new Angka();
				
				if(j+1 == lanjut.length() || digitinginsetelah ==maxprecise)
				{
					garis = new GarisMinus();
					addObject(garis, (int)((x+1+j-satuanbagi+.2)*GRIDSIZE), (int)((y -1+.50)*GRIDSIZE));
				}
				
				
				angka.setGambar(lanjut.charAt(j)+"");
				addObject(angka, (x+j-satuanbagi)*GRIDSIZE, (y)*GRIDSIZE);
				
				garis = new  Garis();
				addObject(garis, (x+j-satuanbagi)*GRIDSIZE, (int)((y-1+.5)*GRIDSIZE));
			}
			if(saatiniling==0){
				// On a zero remainder this stops once no dividend digits are left or decimals have
				// started; otherwise it writes a 0 quotient digit in the next column.
				if(!dmpfound && i>=mpembilang.size()-1)
					break;
				else if(dmpfound)
					break;
				else if(i<mpembilang.size()-1)
				{
					angka = new Angka();
					angka.setGambar("0");
					addObject(angka, x*GRIDSIZE, (9)*GRIDSIZE);
					mhasil.add(angka);
				}
			}
			
			if(digitinginsetelah >= maxprecise)
				break;
			y++;
		}
		// Once a point exists, only zeros before index dmp-1 go, so 3/7 keeps "0." while 123/4
		// drops its first 0 and shows 30.75.
		boolean firstank = true;
		for(int p =0;p<mhasil.size();p++)
		{
			int a = Integer.parseInt( ((Angka)mhasil.get(p)).getValue() );
			if(a==0 && firstank)
			{
				if(!dmpfound)
					this.removeObject( mhasil.get(p));
				else if(p < dmp-1)
				{
					this.removeObject( mhasil.get(p));
				}
			}
			else
				firstank = false;
		}
		
		// With xbil 10 and y 15 on an 800x600 screen this gives 1200 by 1700, and the width then
		// grows to 2266 to match the ratio.
		int xSize =(xbil+2)*2*GRIDSIZE;
		int ySize =(y+2)*2*GRIDSIZE;
		if (xSize * HEIGHTSCREEN > ySize * WIDTHSCREEN)
			ySize = (int) ( 1.00 * HEIGHTSCREEN * xSize/WIDTHSCREEN);
		else
			xSize = (int) ( 1.00 * WIDTHSCREEN * ySize/HEIGHTSCREEN);
		setWidth(xSize);
		setHeight(ySize);
		
		Greenfoot.getKertas().setAwal(true);
		
    }

    /**
     * Does not call prepare, so nothing is drawn until prepare runs with the new operands.
     */
    public void pembagian(int bil, int bagi)
    {
    	DIVIDEN = bil;
    	DIVISOR = bagi;
    	mpembilang = new ArrayList<Integer>();
    	mhasil = new ArrayList<Actor>();
    	removeObjects(getObjects(Actor.class));
    	onPlayAgain();
    }
	/**
	 * Empty hook called at the end of pembagian.
	 */
	public void onPlayAgain()
	{ 	
	}
    
}
