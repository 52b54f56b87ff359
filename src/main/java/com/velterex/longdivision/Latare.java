package com.velterex.longdivision;

import com.velterex.greenfoot.World;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All digit lists and counters are static, so every instance shares the last computed
 * multiplication.
 */
public class Latare extends World {

    public static int HEIGHTSCREEN = 600;
    public static int WIDTHSCREEN = 800;
    public static int GRIDSIZE = Latari.GRIDSIZE;

    private static  List<Integer> mfactor = new ArrayList<Integer>();
    private static List<Integer> mmultiplier = new ArrayList<Integer>();
    private static List<Integer> mjumhasil = new ArrayList<Integer>();
    private static List<Integer> mhasil = new ArrayList<Integer>();
    private static int desimal1 = 0, desimal2 = 0, precise1 = 0, precise2 = 0;
    private static int mark1 = 1, mark2 = 1;
    private static int maxx =0;

    public Latare() {
        super(WIDTHSCREEN, HEIGHTSCREEN, 1, false);
    }

    /**
     * Also overwrites the static screen size, which later sizing in htngscale starts from.
     */
    public Latare(int ukuranX, int ukuranY) {
        super(ukuranX, ukuranY, 1, false);
        WIDTHSCREEN = ukuranX;
        HEIGHTSCREEN = ukuranY;
    }

    public String ErrorMessage = "";

    /**
     * The double written out in digits with at least one decimal, as 1.5 gives "1.5", 2 gives "2.0"
     * and 1.0E7 gives "10000000.0".
     */
    private static String plain(double value) {
        BigDecimal digits = new BigDecimal(Double.toString(value)).stripTrailingZeros();
        return digits.setScale(Math.max(digits.scale(), 1)).toPlainString();
    }

    /**
     * Decimal form of the multiplication; both inputs are taken through their plain decimal form,
     * e.g. 1.5 gives "1.5".
     */
    public void perkalian(double a, double b) {

        precise1 = 0; precise2 = 0; desimal1 = 0; desimal2 = 0;
        mark1=1; mark2=1; maxx=0;
        mfactor = new ArrayList<Integer>();
        mmultiplier = new ArrayList<Integer>();
        mhasil = new ArrayList<Integer>();
        mjumhasil = new ArrayList<Integer>();

        BigInteger nilai = BigInteger.ZERO;

        //bilangan a positif atau negatif
        if(a<0) { mark1 = -1; }

        //konversi a ke String, simpan info apakah desimal dan dimana
        String a_char = plain(Math.abs(a));

        //menyimpan a dalam bentuk Array Integer dan hitung pula koma
        String a_string = "";

        for(int i=0;i<a_char.length();i++) {

            // For a = 1.5, desimal1 becomes 1 and precise1 counts the dot plus digits after it, so
            // precise1 = 2.
            if( a_char.charAt(i) == '.' ) {
                desimal1 = i;
            } else {
                mfactor.add(Integer.parseInt("" + a_char.charAt(i)));

                a_string += a_char.charAt(i);
            }

            if(desimal1 > 0) {
                precise1++;
            }
        }

        maxx = mfactor.size();

        // The dot is dropped, so 1.5 becomes nilai = 15.
        nilai = new BigInteger(a_string);

        //apakah b positif atau negatif
        if(b<0) { mark2 = -1; }

        //konversi b ke String, simpan info apakah desimal dan dimana
        String b_char   = plain(Math.abs(b));

        for(int j=0;j<b_char.length();j++) {
            if( b_char.charAt(j) == '.' ) {
                desimal2 = j;
            } else {
                //menyimpan b dalam bentuk Array Integer, kemudian di perkalian terhadap a

                int k = Integer.parseInt("" + b_char.charAt(j));
                mmultiplier.add(k);

                // Each digit of b times the whole of a is one partial-product row; e.g. 15 times 3
                // gives "45", length 2 stored in mjumhasil.
                String kali = "" + nilai.multiply(BigInteger.valueOf(k));
                mjumhasil.add(kali.length());

                for(int l=0; l<kali.length();l++) {
                    mhasil.add(Integer.parseInt("" + kali.charAt(l)));
                }
            }
            if(desimal2 > 0) {
                precise2++;
            }
        }

        // maxx ends as the digit count of the longer operand, used by htngscale.
        if(maxx < mmultiplier.size()) {maxx = mmultiplier.size();}

        htngscale();

        // Scaling happens before any drawing hook, so the new screen size is ready when the layout
        // runs.
        onPlayAgain();
    }

    /**
     * Integer form; desimal1 and desimal2 hold the full digit counts, so the dot check in prepare
     * never matches an index.
     */
    public void perkalian(int a, int b) {

        precise1 = 0; precise2 = 0; desimal1 = 0; desimal2 = 0;
        mark1=1; mark2=1; maxx=0;
        mfactor = new ArrayList<Integer>();
        mmultiplier = new ArrayList<Integer>();
        mhasil = new ArrayList<Integer>();
        mjumhasil = new ArrayList<Integer>();

        int nilai = 0;

        //bilangan a positif atau negatif
        if(a<0) { mark1 = -1; }

        //konversi a ke String, akan disimpan string besarnya dan arraylist per digit
        String a_char = "" + (Math.abs(a));

        desimal1 = a_char.length();

        //menyimpan a dalam bentuk Array Integer
        String a_string = "";

        for(int i=0;i<a_char.length();i++) {

            mfactor.add( Integer.parseInt(""+ a_char.charAt(i)));

            a_string += a_char.charAt(i);

        }

        maxx = mfactor.size();

        nilai = Integer.parseInt(a_string);

        //apakah b positif atau negatif
        if(b<0) { mark2 = -1; }

        //konversi b ke String, akan disimpan string besarnya dan arraylist per digit
        String b_char   = "" + (Math.abs(b));

        desimal2 = b_char.length();

        for(int j=0;j<b_char.length();j++) {

            //menyimpan b dalam bentuk Array Integer, kemudian di perkalian terhadap a
                int k = Integer.parseInt("" + b_char.charAt(j));
                mmultiplier.add(k);

                // Math.abs of Integer.MIN_VALUE stays negative.
                String kali = "" + Math.abs((long) k * nilai);
                mjumhasil.add(kali.length());

                for(int l=0; l<kali.length();l++) {
                    mhasil.add(Integer.parseInt("" + kali.charAt(l)));
                }
        }

        if(maxx < mmultiplier.size()) {maxx = mmultiplier.size();}

        htngscale();

        onPlayAgain();
    }

    /**
     * Lays out both operands, the partial products, the summed result, the lines and the signs,
     * all aligned to the rightmost digit column maxX.
     */
    public void prepare(){

        int posX_org = (int)(getWidth()*0.5);

        int posY_org = (int)(getHeight()*0.25);

        int maxX = 0; //untuk hitung posisi paling kanan

        Angka nol = new Angka();

        if(mark1 < 0) {

            //eksekusi tanda Minus untuk A
            nol = new Angka();

            nol.setGambar("-");

            // The minus sign sits one cell left of the first digit, which is drawn at posX_org -
            // desimal1 cells.
            addObject(nol, posX_org + (-desimal1 - 1) * GRIDSIZE, posY_org);
        }

        int poskanan = 0;


        for(int j=0; j<mfactor.size();j++) {

            //eksekusi Desimal untuk  Angka A
            if((desimal1 > 0) && (j == desimal1)) {

                nol = new Angka();
                nol.setGambar(".");
                addObject(nol, (int) (posX_org + (j-desimal1-0.5)*GRIDSIZE), posY_org + (int)(GRIDSIZE * 0.15));
            }

            //eksekusi Angka A
            nol = new Angka();
            nol.setGambar(String.valueOf(mfactor.get(j)));

            addObject(nol, posX_org + (poskanan-desimal1)*GRIDSIZE , posY_org);

            //simpan posisi kanan
            if (maxX < posX_org + (poskanan-desimal1)*GRIDSIZE){
                maxX = posX_org + (poskanan-desimal1)*GRIDSIZE;
            }

            poskanan++;

        }

        posY_org += (GRIDSIZE);

        if(mark2 < 0) {

            //eksekusi tanda Minus untuk B
            nol = new Angka();

            nol.setGambar("-");

            addObject(nol, posX_org + (-desimal2-1) * GRIDSIZE, posY_org);
        }

        poskanan = 0;

        for(int j=0; j<mmultiplier.size();j++) {

            //eksekusi Desimal untuk  Angka B
            if((desimal2 > 0) && (j == desimal2)) {

                nol = new Angka();
                nol.setGambar(".");
                addObject(nol, (int)(posX_org + (j-desimal2-0.5)*GRIDSIZE), posY_org + (int)(GRIDSIZE * 0.15));
            }

            //eksekusi Angka B
            nol = new Angka();
            nol.setGambar(String.valueOf(mmultiplier.get(j)));

            addObject(nol, posX_org + (poskanan-desimal2)*GRIDSIZE, posY_org);

            //simpan posisi kanan
            if (maxX < posX_org + (poskanan-desimal2)*GRIDSIZE) {
                maxX = posX_org + (poskanan-desimal2)*GRIDSIZE;
            }

            poskanan++;
        }

        //posisi garis di bawah bilangan B
        int posY_garis = (int)(posY_org + GRIDSIZE * 0.5);

        int urutan = 0;
        int jumlahrow = 0;
        int whereisfirstdigit = 0;

        // mhasil is read from its end, so rows are taken from the last digit of b and each row is
        // drawn right to left.
        int mhasil_index = mhasil.size() - 1;

        //eksekusi Angka Jumlah Perkalian
        for(int g = mjumhasil.size() - 1; g>= 0 ; g--) {
            posY_org += (GRIDSIZE);
            for(int h=0; h<mjumhasil.get(g);h++) {

                nol = new Angka();
                nol.setGambar(String.valueOf(mhasil.get(mhasil_index)));

                // Each later row shifts one cell left, as in written long multiplication.
                addObject(nol, maxX - (jumlahrow + h) * GRIDSIZE, posY_org);

                // urutan counts down once per new leftmost column, so its absolute value is the
                // width of the result in columns.
                if(urutan==0) {
                    whereisfirstdigit = nol.getX();
                    urutan--;
                } else if(whereisfirstdigit > nol.getX()) {
                    whereisfirstdigit = nol.getX();
                    urutan--;
                }

                mhasil_index --;
            }
            jumlahrow++;
        }

        int hasil = 0;
        int perline[] = new int[Math.abs(urutan)]; //digit hasil

        int kolom = 0;

        // Column sums with carry: column o adds every partial-product digit in that column, keeps
        // the last digit and carries the rest into the next column.
        for(int o = 0; o< Math.abs(urutan);o++) {

            mhasil_index = mhasil.size() - 1;

            int g1 = mjumhasil.size() - 1; //pindah ke baris paling bawah dari arraylist jumhasil
            int baris = 0; //baris mulai dari paling kanan (sama dengan kanan-kanan)

            while(g1 >= 0) {

                for(int h=0; h<mjumhasil.get(g1);h++) {

                    // Row baris has its digit h in column baris + h counting from the right.
                    if(kolom == baris + h) { //jika sama jumlahkan

                        hasil += mhasil.get(mhasil_index);

                    }
                    mhasil_index--;
                }
                g1--;
                baris++;
            }

            perline[o] = hasil % 10;

            hasil = hasil / 10;

            kolom++;

        }

        // A carry left after the last column is one more digit in front, e.g. 11 times 99.
        if(hasil > 0) {
            urutan--;
            perline = Arrays.copyOf(perline, perline.length + 1);
            perline[perline.length - 1] = hasil;
        }

        //memasukkan nilai hasil dan koma
        posY_org += GRIDSIZE;

        // precise counts include the dot, so one is subtracted from each to get digits after the
        // point; e.g. 1.5 times 2.25 gives 1 + 2 = 3.
        int penAngka = (precise1 > 0) ? (precise1 - 1):0; //nilai keduanya harus bernilai 0 atau positif
        penAngka += (precise2 > 0) ? (precise2 - 1):0; //nilai keduanya harus bernilai 0 atau positif

        int pointCount = 0;

        for(int p=perline.length-1; p>=0;p--) {

            // The point goes right of digit p when p is penAngka, so penAngka digits follow it.
            if((penAngka > 0 ) && (p == penAngka)) {

                nol = new Angka();

                nol.setGambar(".");

                addObject(nol, maxX - (int)((p-0.5)*GRIDSIZE), posY_org + (int)(GRIDSIZE * 0.15));
            }

            nol = new Angka();

            nol.setGambar("" + perline[p]);

            addObject(nol, maxX - GRIDSIZE*p , posY_org);

            pointCount ++;
        }

        // When every digit has passed and the count is at most penAngka, zeros fill up to the
        // point, and the point and a leading 0 are added in front.
        if((penAngka > 0 ) && (pointCount <= penAngka)) {

            for(int p=perline.length; p<penAngka; p++) {
                nol = new Angka();
                nol.setGambar("0");
                addObject(nol, maxX - GRIDSIZE*p , posY_org);
            }

            nol = new Angka();

            nol.setGambar(".");

            addObject(nol, maxX - (int)((penAngka - .5)*GRIDSIZE), posY_org + (int)(GRIDSIZE * 0.15));

            nol = new Angka();

            nol.setGambar("0");

            addObject(nol, maxX - (penAngka)*GRIDSIZE , posY_org);
        }

        //memasukkan tanda -
        if ((mark1*mark2) < 0) {

            nol = new Angka();

            nol.setGambar("-");

            // One cell left of the leftmost digit, which is the leading 0 when one was added.
            addObject(nol, maxX - Math.max(perline.length, penAngka + 1)*GRIDSIZE , posY_org);

        }

        //Garis Atas
        Garis garis;

        int u;
        // Lines start from a left offset built from urutan and the larger precise count, and run
        // to maxX one cell at a time.
        for(u = posX_org + (urutan + ((precise1>precise2)?precise1:precise2) - 1) * GRIDSIZE; u<=maxX;u+=GRIDSIZE) {

            garis = new Garis();
            addObject(garis, u, posY_garis);
            garis = new Garis();
            addObject(garis, u, posY_org - (int)(GRIDSIZE * 0.5));


        }

        // u has passed maxX, so the operator signs land one cell right of the lines.
        Angka kali = new Angka();
        kali.setGambar("x");
        addObject(kali, u, posY_garis);

        Angka tambah = new Angka();
        tambah.setGambar("+");
        addObject(tambah, u, posY_org - (int)(GRIDSIZE * 0.5));

    }

    /**
     * Grows the stored screen size to three times the needed span and matches the 800 by 600
     * aspect ratio.
     */
    public void htngscale() {

        int x = (int) (WIDTHSCREEN * 0.5);
        int y = (int) (HEIGHTSCREEN * 0.25);

        //untuk hitung posisi paling kanan dan paling bawah
        int n_paling_kanan, n_paling_bawah;

        n_paling_kanan = x + maxx * GRIDSIZE;
        n_paling_bawah = (mmultiplier.size() + 3) * GRIDSIZE;

        // This subtraction leaves 2 * maxx * GRIDSIZE, so the width depends only on the longest
        // operand.
        n_paling_kanan = n_paling_kanan - (x - maxx*GRIDSIZE);
        n_paling_kanan = 3 * n_paling_kanan;

        n_paling_bawah = n_paling_bawah -y ;
        n_paling_bawah = 3 * n_paling_bawah;

        //tentukan skala dari sudut kanan atas
        if(n_paling_kanan > n_paling_bawah) {

            // The larger side decides, and the other is set from the current width to height
            // ratio.
            n_paling_bawah = (int)(HEIGHTSCREEN * 1.0 * n_paling_kanan / WIDTHSCREEN);

        } else {

            n_paling_kanan = (int)(WIDTHSCREEN * 1.0 * n_paling_bawah / HEIGHTSCREEN);

        }

        WIDTHSCREEN=  n_paling_kanan;
        HEIGHTSCREEN = n_paling_bawah;
    }

    public void onPlayAgain() {

    }

}
