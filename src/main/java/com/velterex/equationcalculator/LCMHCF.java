/*
 * Parses a comma-separated list of whole numbers, factors each one into primes, and appends text
 * lines to the caller's list: each factorization, then the least common multiple and the highest
 * common factor, with exponents wrapped in <sup> tags. calculate keeps every factorization in
 * three parallel flat lists held as fields. Primes and exponents are concatenated input by input,
 * and a per-input count gives each block's length, so later loops walk the blocks with a running
 * start offset. The CALCULATING flag is raised on entry and cleared on every exit. Calling
 * setCALCULATING(false) during a run makes the next loop check return false, keeping the lines
 * already added.
 */
package com.velterex.equationcalculator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class LCMHCF
{
    /**
     * Per input, how many distinct primes it has; these counts are the block lengths into the two
     * lists below.
     */
    private List<Integer> IntIndex = new ArrayList<>(); // jumlah index
    /**
     * Distinct primes of all inputs, block after block in input order, ascending within each
     * block.
     */
    private List<Integer> MainIndex = new ArrayList<>(); // angka formula
    /**
     * Exponent of the prime at the same position in MainIndex, always at least 1.
     */
    private List<Integer> NumIndex = new ArrayList<>(); // pangkat formula
    /**
     * Inputs of the last call that passed validation, in order; replaced with a new list on each
     * such call.
     */
    public List<Integer> AngkaInput = new ArrayList<>();
    private boolean CALCULATING = false;

    /**
     * Trial division up to the square root of num; returns the smallest prime above number, e.g. 7
     * gives 11 after rejecting 8, 9, 10.
     */
    static int getNextPrime(int number)
    {
        int num = number+1;
        while (true){
            boolean isNonPrime = false;
            // i <= num/i is the square-root bound written without i*i, which could overflow for a
            // large num.
            for (int i=2;i<=num/i;++i)
            {
                if (num%i == 0){
                    isNonPrime = true;
                    break;
                }
            }

            if (!isNonPrime) {
                return num;
            }
            num += 1;
        }
    }

    /**
     * Parses str as a double and truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2;
     * Double.parseDouble ignores surrounding spaces, and unparsable or null input returns num.
     */
    public int isInteger(String str, int num)
    {
        double temp = 0;
        try{
            temp = Double.parseDouble(str);
        } catch(NumberFormatException | NullPointerException e){
            return num;
        }
        return (int) temp;
    }

    public boolean calculate(String strinput, List<String> msgArr)
    {
        CALCULATING = true;
        if (strinput.isEmpty()){
            msgArr.add("Input value is empty!");
            CALCULATING = false;
            return false;
        }
        // An empty field, as in the middle of "12,,18", becomes 0 through isInteger and is
        // rejected as input number 2.
        String[] strsplit = strinput.split(",");
        int[] arrinput = new int[strsplit.length];
        for (int x=0;x<strsplit.length;++x) {
            arrinput[x] = isInteger(strsplit[x], 0);
            if (arrinput[x] < 2) {
                msgArr.add("Input number " + (x+1) + " must be greater than 1");
                CALCULATING = false;
                return false;
            }
        }
        // Checked only after every value has passed, so input "1" gets the range message rather
        // than this one.
        if (arrinput.length < 2) {
            msgArr.add("At least need two input values");
            CALCULATING = false;
            return false;
        }

        if (arrinput.length > 0) {
            AngkaInput.clear();
            AngkaInput = new ArrayList<>();
        }

        IntIndex.clear();
        MainIndex.clear();
        NumIndex.clear();
        IntIndex = new ArrayList<>();
        MainIndex = new ArrayList<>();
        NumIndex = new ArrayList<>();
        for (int x=0;x<arrinput.length;++x)
        {
            if (!CALCULATING) {return  false;}
            int number = arrinput[x];
            AngkaInput.add(number);
            int intIndex = 0;
            int currentPrime = 2;
            // currentPrime advances only when it stops dividing, so primes come out ascending and
            // repeats are counted. For 12, 2 divides twice (6, then 3), 2 then fails and 3
            // divides, giving primes [2,3], exponents [2,1] and a count of 2.
            while (number >= 2)
            {
                if (number % currentPrime == 0){
                    number /= currentPrime;
                    // intIndex > 0 stops this input's first prime from merging into the previous
                    // input's last entry, as with inputs 6 and 3, which both end with prime 3.
                    if (intIndex > 0 && (MainIndex.get(MainIndex.size()-1) == currentPrime)) {
                        NumIndex.set(MainIndex.size()-1,NumIndex.get(MainIndex.size()-1)+1);
                    } else {
                        MainIndex.add(currentPrime);
                        NumIndex.add(1);
                        ++intIndex;
                    }
                } else {
                    currentPrime = getNextPrime(currentPrime);
                }
            }
            IntIndex.add(intIndex);
        }
        // Picks the first input with the most distinct primes; its primes are the HCF candidates,
        // since a common prime must appear in every input.
        int indexMax = 0;
        int startIndex = 0;
        int startMaxIndex = 0;
        for (int x=0;x<IntIndex.size();++x)
        {
            if (!CALCULATING) {return  false;}
            if (x==0){
                indexMax = IntIndex.get(x);
                startMaxIndex = startIndex;
            } else {
                if (indexMax < IntIndex.get(x)) {
                    indexMax = IntIndex.get(x);
                    startMaxIndex = startIndex;
                }
            }
            String outputInfo = arrinput[x] + " = ";
            for (int xy=0;xy<IntIndex.get(x);++xy)
            {
                if (xy > 0 && NumIndex.get(startIndex+xy-1) > 0) {
                    outputInfo = outputInfo + "x";
                }
                outputInfo = outputInfo + ((NumIndex.get(startIndex+xy) > 0) ? MainIndex.get(startIndex+xy) : "") +
                        ((NumIndex.get(startIndex+xy) > 1) ? ("<sup>" + NumIndex.get(startIndex+xy) + "</sup>") : "");
            }
            msgArr.add(outputInfo);
            startIndex = startIndex + IntIndex.get(x);
        }
        // Both lists hold flat pairs: the prime at an even index, its exponent at the next odd
        // index.
        List<Integer> LCMIndex = new ArrayList<>();
        List<Integer> HCFIndex = new ArrayList<>();
        startIndex = 0;
        for (int x=0;x<IntIndex.size();++x)
        {
            if (!CALCULATING) {return  false;}
            for (int xy=0;xy<IntIndex.get(x);++xy)
            {
                boolean ada = false;
                // A linear search over existing pairs: a known prime keeps the larger exponent,
                // and a new one is appended, so primes stay in first-seen order. For 12 and 18 the
                // pairs end as [2,2,3,2], giving 36.
                for (int xyz=0;xyz<(LCMIndex.size()/2);++xyz)
                {
                    if (LCMIndex.get(xyz*2+0).equals(MainIndex.get(startIndex+xy))) {
                        ada = true;
                        if (NumIndex.get(startIndex+xy) > LCMIndex.get(xyz*2+1)) {
                            LCMIndex.set(xyz*2+1,NumIndex.get(startIndex+xy));
                        }
                        break;
                    }
                }
                if (!ada) {
                    LCMIndex.add(MainIndex.get(startIndex+xy));
                    LCMIndex.add(NumIndex.get(startIndex+xy));
                }
            }
            startIndex += IntIndex.get(x);
        }
        // exp starts at the chosen input's exponent and drops to the smallest exponent among the
        // other inputs. counterX counts the chosen input plus each other input that contains the
        // prime. For 12 and 18, primes 2 and 3 each get exp 1 and counterX 2, so HCF = 2x3 = 6.
        for (int x=0;x<indexMax;++x)
        {
            if (!CALCULATING) {return  false;}
            int exp = NumIndex.get(startMaxIndex+x);
            int counterEx = 0;
            int counterX = 1;
            for (int xy=0;xy<IntIndex.size();++xy)
            {
                // Blocks are told apart by their start offsets, which are distinct because every
                // input has at least one prime.
                if (startMaxIndex != counterEx){
                    for (int xyz=0;xyz<IntIndex.get(xy);++xyz)
                    {
                        if (MainIndex.get(counterEx+xyz).equals(MainIndex.get(startMaxIndex+x))) {
                            if (exp > NumIndex.get(counterEx+xyz)) {
                                exp = NumIndex.get(counterEx + xyz);
                            }
                            ++counterX;
                        }
                    }
                }
                counterEx += IntIndex.get(xy);
            }
            // Only a prime found in every input is kept.
            if (counterX == IntIndex.size()) {
                HCFIndex.add(MainIndex.get(startMaxIndex+x));
                HCFIndex.add(exp);
            }
        }
        String outputStrLcm = "";
        // BigInteger because a product of the highest powers can exceed the int range.
        BigInteger outputTotLcm = BigInteger.ONE;
        for (int x=0;x<LCMIndex.size()/2;++x)
        {
            if (x>0){
                outputStrLcm = outputStrLcm + "x";
            }
            outputStrLcm = outputStrLcm + LCMIndex.get((x*2)+0);
            if (LCMIndex.get((x*2)+1) > 1) {
                outputStrLcm = outputStrLcm + "<sup>"+ LCMIndex.get((x*2)+1) + "</sup>";
            }
            outputTotLcm = outputTotLcm.multiply(BigInteger.valueOf(LCMIndex.get((x*2)+0)).pow(LCMIndex.get((x*2)+1)));
        }
        msgArr.add("LCM" + (!outputStrLcm.isEmpty() ? " = " : "") + outputStrLcm + " = "  + outputTotLcm);
        String outputStrHcf = "";
        // Starts at 1, so inputs with no shared prime print "HCF = 1"; the HCF divides every
        // input, so it stays within int.
        int outputTotHcf = 1;
        for (int x=0;x<HCFIndex.size()/2;++x)
        {
            if (x>0){
                outputStrHcf = outputStrHcf + "x";
            }
            outputStrHcf = outputStrHcf + HCFIndex.get((x*2)+0);
            if (HCFIndex.get((x*2)+1) > 1) {
                outputStrHcf = outputStrHcf + "<sup>"+ HCFIndex.get((x*2)+1) + "</sup>";
            }
            outputTotHcf = outputTotHcf * (int)Math.pow(HCFIndex.get((x*2)+0),HCFIndex.get((x*2)+1));
        }
        msgArr.add("HCF" + (!outputStrHcf.isEmpty() ? " = " : "") + outputStrHcf + " = "  + outputTotHcf);

        CALCULATING = false;
        return true;
    }

    public boolean isCALCULATING() {
        return CALCULATING;
    }

    public void setCALCULATING(boolean CALCULATING) {
        this.CALCULATING = CALCULATING;
    }
}
