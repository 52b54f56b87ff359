/*
 * Detects which of ten sequence formulas fits a list of numbers, then evaluates terms and partial
 * sums of a detected one. Callers first store the comma-separated terms, optional indices and a
 * type filter with the three-argument setDeret, then call setDeret(List), which fills the given
 * list with messages and results. For each formula except Fibonacci, every term and index is
 * substituted into the template and the resulting equations are solved by SwarmCalc; the solved
 * coefficients are kept. Fibonacci is checked directly. getUn and getSn read those coefficients
 * back by type id, and the volatile running flag lets another thread stop the search.
 */
package com.velterex.equationcalculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExstractDeret {

    /**
     * The index in this array is the type id used by modepredict, listDeret, TypeDeret and getUn,
     * and it matches the same index in nameseries.
     */
    public static  String[] template={"U=a+(n-1)b","U=a*r^(n-1)","U=a+(n-c)b","U=a*r^(n-c)","U=a+b*n(n+1)","U=n^a","U=a^n/(n!)","U=a*b^n","U=(n-a)!","U<sub>n</sub>=U<sub>n-1</sub>+U<sub>n-2</sub>"};
    public static  String[] nameseries={"Arithmetic","Geometric","Another Arithmetic","Another Geometric",
            "Plan","Power","Taylor","Polynomial","Factorial","Fibonacci"};

    /**
     * -1 tries every type; any other value restricts setDeret(List) to that one index.
     */
    private int modepredict=-1;
    private String sPers[]=new String[2];
    private double value[]=new double[2];
    /**
     * Percentage of types started so far: 100*i/10, so the fourth type (i=3) reports 30 before it
     * is solved.
     */
    private double valueprogress=0;
    private SwarmCalc swarm=new SwarmCalc();
    /**
     * Ids of the types detected by the last setDeret(List) call, in the order they were found.
     */
    public List<Integer> listDeret=new ArrayList<Integer>();

    /**
     * Coefficients solved for each detected type, read back by findVariable.
     */
    private List<TypeDeret> valueDeret = new ArrayList<TypeDeret>();

    /**
     * Repeats string joined by "*", so pangkat("r",3) gives "r*r*r"; a count of 0 gives "1", and a
     * count of 1 or below 0 gives string unchanged.
     */
    private String pangkat(String string, int count){
        String Hasil = (count==0?"1":string);
        for (int x = 2;x<=count;x++)
            Hasil+="*"+string;
        return  Hasil;
    }
    /**
     * Running flag, volatile so that a setLAGIMENGHITUNG(false) from another thread is seen by
     * both search loops.
     */
    private volatile boolean LAGIMENGHITUNG=false;

    /**
     * Returns the solver of the last type tried, because setDeret(List) replaces it on each pass.
     */
    public SwarmCalc getSwarm(){
        return swarm;
    }
    public void setDeret(String uPers,String nPers,int modepredict){
        this.sPers[0]=uPers;
        this.sPers[1]=nPers;
        this.modepredict=modepredict;
    }
    public boolean setDeret(List<String> Results){
        String fn;
        //decomposing String Equations
        List<Double> value=new ArrayList<Double>();
        List<Integer> n=new ArrayList<Integer>();
        fn="";
        // The loop runs one step past the end so that the final token is flushed; tokens that
        // MainSudut.isDouble rejects are dropped.
        for(int i=0;i<=sPers[0].length();i++){
            if((i<sPers[0].length() && sPers[0].charAt(i)==',')||i==sPers[0].length()) {
                if(MainSudut.isDouble(fn))
                    value.add(MainSudut.isDouble(fn, 0.0));
                fn = "";
            }else
                fn=fn+sPers[0].charAt(i);
        }
        if(!sPers[1].isEmpty()) {
            fn = "";
            for(int i=0;i<=sPers[1].length();i++) {
                if((i<sPers[1].length() && sPers[1].charAt(i)==',')||i==sPers[1].length()) {
                    if(MainSudut.isDouble(fn))
                        n.add((int)MainSudut.isDouble(fn, 0.0));
                    fn = "";
                } else
                    fn = fn + sPers[1].charAt(i);
            }
        }else
        if(value.size()>0)
            for(int i=0;i<value.size();n.add(++i));

        // A dropped token on either side makes the counts differ, and then nothing is searched.
        if(n.size()!=value.size()){
            Results.add("Size index and series not same");
            return false;
        }
        String equations;
        int maksimalpredict=ExstractDeret.nameseries.length;
        DecimalFormat dformat=new DecimalFormat("#.###########");
        LAGIMENGHITUNG=true;
        listDeret=new ArrayList<Integer>();
        valueDeret=new ArrayList<TypeDeret>();
        for(int i=0;i<ExstractDeret.nameseries.length && LAGIMENGHITUNG;i++) {
            if (modepredict >= 0 && modepredict != i)
                continue;
            double p=100;
            p *= i;
            p /= maksimalpredict;
            valueprogress = p;
            // Fibonacci is tested directly: select_min stays at 100000 unless there are at least
            // three terms; otherwise it sums each term's distance from the sum of the two before
            // it, so 1,1,2,3 gives 0 and is detected.
            if (i == 9) {//special for fibonacci
                //check prediction
                double select_min = 100000;
                for (int a = 2; a < value.size(); a++) {
                    if (a == 2)
                        select_min = 0;
                    double predfibo = (value.get(a - 1) + value.get(a - 2));
                    double error = Math.abs(value.get(a) - predfibo);
                    select_min+=error;
                }
                if(select_min<1e-7){
                    Results.add(ExstractDeret.nameseries[i]+" sequence detected!");
                    Results.add((i<9?template[i].replace("U","U<sub>n</sub>"):template[i]));
                    listDeret.add(i);
                    // For this type the first two terms are stored as its coefficients, because
                    // getUn needs them to build later terms.
                    valueDeret.add(new TypeDeret(i,"Uo",value.get(0)));
                    valueDeret.add(new TypeDeret(i,"U1",value.get(1)));
                }
                continue;
            }
            equations="";
            if(i<template.length) {
                // Every "U" and "n" in the template is replaced, so "U=a+(n-1)b" with term 4.0 at
                // index 2 becomes "4.0=a+(2-1)b;".
                for (int j = 0; j < value.size(); j++)
                    if(n.size()>0)
                        equations += template[i].replace("U", ""+value.get(j)).replace("n",""+n.get(j)) + ";";
                    else
                        equations += template[i].replace("U", ""+value.get(j)).replace("n","" + (j + 1)) + ";";
            }
            swarm=new SwarmCalc();
            swarm.setJUSTONEANSWER(true);
            swarm.parsing(equations);
            // A parse error or a template without unknowns stops the whole search and returns
            // false, clearing the running flag.
            if (!swarm.getErrorMessage().isEmpty()) {
                Results.add(swarm.getErrorMessage());
                LAGIMENGHITUNG=false;
                return false;
            }
            if(swarm.getVariableSize()==0){
                Results.add("No Unknown Variable");
                LAGIMENGHITUNG=false;
                return false;
            }
            //calculate
            swarm.prepare();
            swarm.setMENGHITUNG(true);
            // Solving stops when the solver ends or when the running flag is cleared from outside.
            while(swarm.isMENGHITUNG() && LAGIMENGHITUNG){
                swarm.runpredict();
            }
            //finalize result
            if(swarm.getGlobalError()<1e-7 || swarm.getMultiSolution()>0){
                Results.add(ExstractDeret.nameseries[i]+" sequence detected!");
                Results.add((i<9?template[i].replace("U","U<sub>n</sub>"):template[i]));
                listDeret.add(i);
                for(int a=0;a<swarm.getVariableSize();a++){
                    String sres=swarm.getVariable(a)+" = ";
                    int resultsize=swarm.getResultSize(a);
                    double[] resultvalue=swarm.getResultValue(a);
                    for(int b=0;b<resultsize;b++) {
                        if(b>0)
                            sres+=",";
                        sres += dformat.format(resultvalue[b]);

                        valueDeret.add(new TypeDeret(i,swarm.getVariable(a),resultvalue[b]));
                    }
                    Results.add(sres);
                }
            }
            // Called after each type other than Fibonacci.
            littleUpdate();
        }
        if(listDeret.size()==0){
            Results.add("Unknown sequence!");
        }
        LAGIMENGHITUNG=false;
        return true;
    }

    private class TypeDeret{
        public int id=0;
        public String name="";
        public double value=0;
        public TypeDeret(){
            this.id=0;
            this.name="";
            this.value=0;
        }
        public TypeDeret(int id,String name, double value){
            this.id=id;
            this.name=name;
            this.value=value;
        }
    }

    /**
     * Returns the first stored value for this type and name, so when a variable has several
     * solutions the first one is used; NaN if the value is absent, and it then carries through
     * getUn.
     */
    private double findVariable(int id,String name){
        for(int i=0;i<valueDeret.size();i++){
            if(valueDeret.get(i).id==id && valueDeret.get(i).name.equals(name))
                return valueDeret.get(i).value;
        }
        return Double.NaN;
    }

    /**
     * Computes term n from the stored coefficients; for id 0 with a=2, b=3, term 4 is 2+3*3=11. An
     * id above 9 returns 0.
     */
    public double getUn(int n,int id){
        if(id==0){//U=a+(n-1)b
            double a=findVariable(id,"a");
            double b=findVariable(id,"b");
            return a+(n-1)*b;
        }else if(id==1){//U=a*r^(n-1)
            double a=findVariable(id,"a");
            double r=findVariable(id,"r");
            return a*Math.pow(r,n-1);
        }else if(id==2){//U=a+(n-c)b
            double a=findVariable(id,"a");
            double b=findVariable(id,"b");
            double c=findVariable(id,"c");
            return a+(n-c)*b;
        }else if(id==3){//U=a*r^(n-c)
            double a=findVariable(id,"a");
            double r=findVariable(id,"r");
            double c=findVariable(id,"c");
            return a*Math.pow(r,n-c);
        }else if(id==4){//U=a+b*n(n+1)
            double a=findVariable(id,"a");
            double b=findVariable(id,"b");
            return a+b*n*(n+1);
        }else if(id==5){//U=n^a
            double a=findVariable(id,"a");
            return Math.pow(n,a);
        }else if(id==6){//U=a^n/(n!)
            double a=findVariable(id,"a");
            return Math.pow(a,n)/factorial(n);
        }else if(id==7){//U=a*b^n
            double a=findVariable(id,"a");
            double b=findVariable(id,"b");
            return a*Math.pow(b,n);
        }else if(id==8){//U=(n-a)!
            double a=findVariable(id,"a");
            // n-a is truncated to int, and factorial returns 1 for any result of 1 or below.
            return factorial((int)(n-a));
        }else if(id==9){//Fibonacci: each term is the sum of the two before it
            double uo=findVariable(id,"Uo");
            double u1=findVariable(id,"U1");
            // Terms count from n=1 like the other types: n=2 returns U1 and n<=1 returns Uo.
            // Otherwise the loop advances the pair n-2 times, so n=3 gives Uo+U1.
            double u=(n==2?u1:uo);
            for(int i=3;i<=n;i++){
                u=u1+uo;
                uo=u1;
                u1=u;
            }
            return u;
        }
        return 0;
    }
    /**
     * The product is computed in double, so factorial(5) is 120 and any n of 1 or below gives 1;
     * past 170 the result becomes Infinity.
     */
    static double factorial(int n){
        double hasil=1;
        for(int i=n;i>1;i--)
            hasil*=i;
        return hasil;
    }

    /**
     * Sums terms 1 to n; for id 0 with a=1, b=1 and n=3 this is 1+2+3=6, and n<=0 gives 0.
     */
    public double getSn(int n,int IdTypeDeret){
        double total=0;
        for(int i=1;i<=n;i++) {
            total+=getUn(i,IdTypeDeret);
        }
        return total;
    }

    public boolean isLAGIMENGHITUNG() {
        return LAGIMENGHITUNG;
    }

    public void setLAGIMENGHITUNG(boolean LAGIMENGHITUNG) {
        this.LAGIMENGHITUNG = LAGIMENGHITUNG;
    }


    public void littleUpdate(){

    }
    public double getValueprogress() {
        return valueprogress;
    }

    public int getModeDeret() {
        return 0;
    }

}
