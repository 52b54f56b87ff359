package com.velterex.equationcalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Particle-swarm solver for a set of equations with unknowns, such as "4.0=a+(2-1)b;6.0=a+(3-1)b;".
 * parsing reads the equations once into expression trees; prepare scatters the particles and each
 * runpredict moves them one step, until the answers are found, the swarm settles or the steps run
 * out. The error of a position is the summed absolute difference of both sides of all equations.
 */
public class SwarmCalc
{
    /**
     * One parsed expression, evaluated for the values of the unknowns.
     */
    private interface Term
    {
        double value(double[] x);
    }

    // Constriction weights that keep the swarm stable without a speed limit.
    private static final double INERTIA = 0.7298;
    private static final double ATTRACTION = 1.49618;
    /**
     * Steps without a smaller global error after which the swarm counts as settled.
     */
    private static final int SETTLEDSTEPS = 2000;
    /**
     * A fixed seed, so the same equations give the same answers on every run.
     */
    private static final long SEED = 20210701L;

    private String ErrorMessage = "";
    private List<String> variables = new ArrayList<String>();
    private List<Term[]> equations = new ArrayList<Term[]>();
    /**
     * Particles start within plus or minus range. It begins at 10 and grows to the largest number
     * read, so "x=250" gives 250.
     */
    private double range = 10;
    private String text = "";
    private int pos = 0;

    private boolean JUSTONEANSWER = false;
    /**
     * runpredict only ever clears this flag. It is set through setMENGHITUNG.
     */
    private boolean MENGHITUNG = false;
    private int numpopulation, maxpercobaan, limitnumtrue;
    private double globalprecision;
    private Random random;
    private double[][] position, velocity, bestPosition;
    private double[] bestError, globalPosition = new double[0];
    private double globalError = Double.POSITIVE_INFINITY;
    /**
     * percobaan counts steps. settled counts steps since the global error last fell.
     */
    private int percobaan = 0, settled = 0;
    private List<double[]> answers = new ArrayList<double[]>();

    /**
     * Reads equations "left=right" separated by ';'. Unknowns are single letters, kept in order of
     * first appearance; text that cannot be read leaves a message in getErrorMessage().
     */
    public void parsing(String persamaan)
    {
        // Everything is reset, so a second call keeps no unknowns or equations from the first.
        ErrorMessage = "";
        variables = new ArrayList<String>();
        equations = new ArrayList<Term[]>();
        range = 10;
        for (String equation : persamaan.split(";"))
        {
            // Empty pieces are skipped, so a trailing ';' as in "a=1;" adds no equation.
            if (equation.trim().isEmpty()) continue;
            // The -1 keeps empty sides: "a=" gives two parts and fails reading "", while "a=b=c"
            // gives three and is refused.
            String[] sides = equation.split("=", -1);
            if (sides.length != 2)
            {
                ErrorMessage = "Equation needs one '=': " + equation;
                return;
            }
            try {
                equations.add(new Term[]{read(sides[0]), read(sides[1])});
            } catch (IllegalArgumentException e) {
                ErrorMessage = e.getMessage();
                return;
            }
        }
    }

    private Term read(String side)
    {
        // Spaces are removed, so "2 b" reads as the juxtaposed product 2b.
        text = side.replace(" ", "");
        pos = 0;
        Term term = sum();
        // Text left over after a full read is refused: in "2)" the ")" remains.
        if (pos < text.length()) throw new IllegalArgumentException("Cannot read \"" + text.substring(pos) + "\" in " + text);
        return term;
    }

    private boolean next(char c)
    {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private Term sum()
    {
        Term term = product();
        while (next('+') || next('-'))
        {
            boolean plus = text.charAt(pos++) == '+';
            // Lambdas capture only effectively final locals, hence the copies. Folding leftward
            // makes "5-2-1" equal (5-2)-1 = 2.
            Term left = term, right = product();
            term = plus ? x -> left.value(x) + right.value(x) : x -> left.value(x) - right.value(x);
        }
        return term;
    }

    private Term product()
    {
        Term term = signed();
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            Term left = term, right;
            if (c == '*' || c == '/')
            {
                pos++;
                right = signed();
                // Also left to right: "8/2/2" is 2.
                term = c == '*' ? x -> left.value(x) * right.value(x) : x -> left.value(x) / right.value(x);
            }
            else if (c == '(' || c == '.' || Character.isLetterOrDigit(c))
            {
                // Multiplication written by juxtaposition, as in (2-1)b or 2(2+1).
                right = power();
                // The right side is a power, so "2b^2" is 2 times b squared.
                term = x -> left.value(x) * right.value(x);
            }
            else break;
        }
        return term;
    }

    private Term signed()
    {
        // "--2" is 2. Since the sign wraps power(), "-2^2" is -(2^2) = -4.
        if (next('-') || next('+'))
        {
            boolean minus = text.charAt(pos++) == '-';
            Term term = signed();
            return minus ? x -> -term.value(x) : term;
        }
        return power();
    }

    private Term power()
    {
        Term base = factorial();
        if (!next('^')) return base;
        pos++;
        // The exponent goes through signed, so "2^-1" reads, and "2^3^2" is 2^(3^2) = 512.
        Term exponent = signed();
        return x -> Math.pow(base.value(x), exponent.value(x));
    }

    private Term factorial()
    {
        Term term = primary();
        while (next('!'))
        {
            pos++;
            Term inner = term;
            // The cast drops the fraction first, so 3.7! uses 3.
            term = x -> ExstractDeret.factorial((int) inner.value(x));
        }
        return term;
    }

    private Term primary()
    {
        if (next('('))
        {
            pos++;
            Term term = sum();
            if (!next(')')) throw new IllegalArgumentException("Missing ) in " + text);
            pos++;
            return term;
        }
        // Every letter is its own unknown, so "ab" is a times b. Only an upper-case E after digits
        // is an exponent: "2e3" is 2 times e times 3.
        if (pos < text.length() && Character.isLetter(text.charAt(pos)))
        {
            String name = text.charAt(pos++) + "";
            if (!variables.contains(name)) variables.add(name);
            // The index is fixed while parsing, so the array passed to value needs one slot per
            // unknown.
            int index = variables.indexOf(name);
            return x -> x[index];
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || next('.'))) pos++;
        // The exponent of a number as Java writes a double, as in 1.0E7 or 1.0E-5.
        if (pos > start && next('E') && pos + 1 < text.length()
                && (Character.isDigit(text.charAt(pos + 1)) || text.charAt(pos + 1) == '-'))
        {
            pos += 2;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
        }
        double number;
        try {
            // An empty piece, as from "a=" or a side starting with "*", fails here and is
            // reported.
            number = Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Cannot read \"" + text.substring(start) + "\" in " + text);
        }
        // The particles start within the size of the largest number.
        range = Math.max(range, Math.abs(number));
        return x -> number;
    }

    private double error(double[] x)
    {
        double total = 0;
        for (Term[] equation : equations)
            total += Math.abs(equation[0].value(x) - equation[1].value(x));
        // NaN, as from Math.pow(-8, 0.5), is turned into infinity so judge ranks it worst.
        // Division by zero is already infinite.
        return Double.isNaN(total) ? Double.POSITIVE_INFINITY : total;
    }

    /**
     * Starts a run with MainActivity's parameters: NUMPOPULATION particles scattered at random.
     */
    public void prepare()
    {
        // The parameters are copied here, so a change made in Setting applies from the next
        // prepare.
        numpopulation = MainActivity.NUMPOPULATION;
        maxpercobaan = MainActivity.MAXPERCOBAAN;
        limitnumtrue = MainActivity.LIMITNUMTRUE;
        globalprecision = MainActivity.GLOBALPRECISION;
        // A new Random on each prepare, so repeating a run repeats its path.
        random = new Random(SEED);
        int size = variables.size();
        position = new double[numpopulation][size];
        velocity = new double[numpopulation][size];
        bestPosition = new double[numpopulation][];
        bestError = new double[numpopulation];
        globalPosition = new double[size];
        globalError = Double.POSITIVE_INFINITY;
        answers = new ArrayList<double[]>();
        percobaan = 0;
        settled = 0;
        for (int p = 0; p < numpopulation; p++)
        {
            for (int v = 0; v < size; v++)
            {
                // Each coordinate is uniform in [-range, range).
                position[p][v] = (2 * random.nextDouble() - 1) * range;
                velocity[p][v] = (2 * random.nextDouble() - 1) * range;
            }
            bestPosition[p] = position[p].clone();
            // Starting at infinity means the first judge records the start as the particle's best.
            bestError[p] = Double.POSITIVE_INFINITY;
            // Judged here so globalPosition holds a real position before the first runpredict
            // reads it.
            judge(p);
        }
    }

    /**
     * Moves every particle one step towards its own best and the global best. The run is over,
     * and MENGHITUNG cleared, once an answer is found (LIMITNUMTRUE of them unless JUSTONEANSWER),
     * the swarm has settled or MAXPERCOBAAN steps have passed.
     */
    public void runpredict()
    {
        for (int p = 0; p < numpopulation; p++)
        {
            for (int v = 0; v < variables.size(); v++)
            {
                velocity[p][v] = INERTIA * velocity[p][v]
                        + ATTRACTION * random.nextDouble() * (bestPosition[p][v] - position[p][v])
                        + ATTRACTION * random.nextDouble() * (globalPosition[v] - position[p][v]);
                position[p][v] += velocity[p][v];
            }
            judge(p);
        }
        percobaan++;
        // judge resets settled whenever the global error falls, so settling takes SETTLEDSTEPS
        // steps in a row without a smaller error.
        settled++;
        // With the defaults this is 25 answers, 2000 steps without improvement, or 100000 steps.
        if (answers.size() >= (JUSTONEANSWER ? 1 : limitnumtrue) || settled >= SETTLEDSTEPS || percobaan >= maxpercobaan)
            MENGHITUNG = false;
    }

    /**
     * Scores particle p where it stands; an error within GLOBALPRECISION is an answer, kept when
     * no kept answer is the same.
     */
    private void judge(int p)
    {
        double error = error(position[p]);
        if (error < bestError[p])
        {
            bestError[p] = error;
            bestPosition[p] = position[p].clone();
        }
        if (error < globalError)
        {
            globalError = error;
            globalPosition = position[p].clone();
            settled = 0;
        }
        // Because the test is <=, an error of exactly zero counts even at a precision of 0. No
        // more than limitnumtrue answers are kept.
        if (error <= globalprecision && answers.size() < limitnumtrue && isNewAnswer(position[p]))
            answers.add(position[p].clone());
    }

    private boolean isNewAnswer(double[] x)
    {
        for (double[] answer : answers)
        {
            boolean same = true;
            for (int v = 0; v < x.length; v++)
                same &= Math.abs(answer[v] - x[v]) <= 1e-9 * Math.max(1, Math.abs(x[v]));
            if (same) return false;
        }
        return true;
    }

    public String getErrorMessage()
    {
        return ErrorMessage;
    }

    public int getVariableSize()
    {
        return variables.size();
    }

    public String getVariable(int i)
    {
        return variables.get(i);
    }

    public void setJUSTONEANSWER(boolean JUSTONEANSWER)
    {
        this.JUSTONEANSWER = JUSTONEANSWER;
    }

    public boolean isMENGHITUNG()
    {
        return MENGHITUNG;
    }

    public void setMENGHITUNG(boolean MENGHITUNG)
    {
        this.MENGHITUNG = MENGHITUNG;
    }

    /**
     * The smallest summed error found so far.
     */
    public double getGlobalError()
    {
        return globalError;
    }

    /**
     * The number of exact answers kept.
     */
    public int getMultiSolution()
    {
        return answers.size();
    }

    /**
     * How many values unknown i has: one per kept answer, or the best position when none was kept.
     */
    public int getResultSize(int i)
    {
        // Every unknown has the same count.
        return answers.isEmpty() ? 1 : answers.size();
    }

    public double[] getResultValue(int i)
    {
        // With no kept answer this is the best position found, which may not solve the equations.
        // getGlobalError tells how far off it is.
        if (answers.isEmpty()) return new double[]{globalPosition[i]};
        double[] values = new double[answers.size()];
        for (int a = 0; a < answers.size(); a++)
            values[a] = answers.get(a)[i];
        return values;
    }
}
