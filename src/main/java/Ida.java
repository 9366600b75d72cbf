import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * This class performs Inverter Difference Analysis
 */
public class Ida{
    
    // the boolean function being reduced
    BooleanFunction bool;
    
    // adjusted 'variable name', 'variable translation' to be used within the code
    private HashMap <String, String> translationMap;
    
    // the terms that contain only one occurence of each variable, only inverters, and constants
    LinkedList <String> countableTerms;

    /**
     * the default constructor for Ida, creates a default boolean function called bool,
     * translationMap to be used to restore a function to its initial state, and a list to
     * hold all of the countable terms once the boolean function has been reduced completely
     */
    public Ida(){
        bool = new BooleanFunction();
        translationMap = new HashMap<String, String>();
        countableTerms = new LinkedList<String>();
    }
    /**
     * this constructor can be used to initialize Ida with a specfic function to be reduced
     */
    public Ida(BooleanFunction bf){
        bool = bf;
        translationMap = new HashMap<String, String>();
        countableTerms = new LinkedList<String>();
    }
    
    /**
     * this function calls methods to reduce the boolean function, locates a pivot point
     * once reduced and continues to call methods to reduce the split functions with respect
     * to the pivot point
     * @param function String input
     * @return String output
     */
    public String processFunction(String function) throws EdgeOutOfBoundsException{
        // The function is reset on the shared bool instance, so each recursive call overwrites the
        // state the caller was using; the caller never reads bool again after recursing.
        bool.setFunction(function);
        bool.simplifyFunction();
        
        // Starts as a single space so the loop body runs at least once; a real function string is
        // never expected to equal " ".
        String temp = " ";
        
        // stops calling reductions when function can no longer be reduced through and or reductions
        while(!temp.equals(bool.toString())){
            // findAND and findOR each return the reduced function; the loop stops only when a full
            // AND pass followed by an OR pass leaves the string unchanged after the AND step.
            bool = findAND();
            temp = bool.toString();
            bool = findOR();
        }
        
        // the current function can be counted in its current state
        if(easilyCountable(bool.toString())){
            // restoreVariables expands every merged variable back through translationMap before
            // the term is stored, so countableTerms holds terms in the original variables.
            countableTerms.add(restoreVariables());
            return bool.toString();   
        }
        
        // returns the pivot variable of the current function
        String pivotPoint = findPivotVariable();
        
        // split the current function about the pivot variable
        String leftHalf = halfPivot(pivotPoint);
        // The two halves are built from the same reduced function, one with the pivot appended to
        // every term and one with its inverse; together they cover every assignment of the pivot.
        String rightHalf = halfPivot("~" + pivotPoint);
        
        // Each half is reduced and counted independently; countableTerms grows in left-to-right
        // order of this recursion.
        return processFunction(leftHalf) + " + " + processFunction(rightHalf);
    }
    /**
     * allows user input through pivot points through inputOutput class
     * @param function String input
     * @return String output
     */
    public String userPivotProcessFunction(String function) throws EdgeOutOfBoundsException{
        // Same reduction as processFunction; only the pivot choice differs, being read from the
        // keyboard.
        bool.setFunction(function);
        bool.simplifyFunction();
        
        String temp = " ";
        
        // reduce function to its most discrete form
        while(!temp.equals(bool.toString())){
            bool = findAND();
            temp = bool.toString();
            bool = findOR();
        }
        
        // append current function to countable terms if it can be counted immediatly
        if(easilyCountable(bool.toString())){
            countableTerms.add(restoreVariables());
            return bool.toString();   
        }
        
        // gets the user input the appropriate points to pivoit around
        boolean pivotOK = false;
        String pivotPoint = "";
        
        // list that contains all of the pivotable variables
        ArrayList legalPivotList = new ArrayList(bool.findFrequencies().keySet());
        
        // list of all the frequencies of each variable, use adjusted variable translations
        String frequencies = bool.findFrequencies().toString();
        
        // change the temporary frequencies map so the variable 'names' are the newly
        // translated variables
        Iterator itr = bool.findFrequencies().entrySet().iterator();
        // Maps each displayed translation back to the internal variable name, so the user may type
        // either form.
        HashMap tempVarTrans = new HashMap();
        while(itr.hasNext()){
            Map.Entry entry = (Map.Entry) itr.next();
            if(bool.getTranslation().containsKey(entry.getKey())){
                // set up backup translation map
                tempVarTrans.put(bool.getTranslation().get(entry.getKey()).toString(), entry.getKey());
                // Rewrites keys in the printed frequency map, e.g. "x=3" becomes
                // "<translation>=3", so the user sees the names they know.
                frequencies = frequencies.replaceAll(entry.getKey() + "=", bool.getTranslation().get(entry.getKey()) + "=");
            }
        }
        
        // loop until a valid pivot point is selected by the user
        while(pivotOK == false){
            try{
                // Builds a readable copy of the merge history, substituting the function's own
                // translations into it; the result is only printed.
                String translations = translationMap.toString(); // translations used for the variables in the current function
                Iterator iterator = bool.getTranslation().entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry trans = (Map.Entry) iterator.next();
                    translations = translations.replaceAll((String) trans.getKey(), (String) trans.getValue());
                }
                
                System.out.println("translation: " + translations); // print translations
                System.out.println("\nfrequencies:" + frequencies); // print frequency map
                
                // the minimum value recommended pivot variable, adjusted variable is prefered to be shown first
                if(bool.getTranslation().containsKey(findPivotVariable())){
                    // findPivotVariable is offered as the recommendation; the user's choice
                    // overrides it.
                    System.out.println("\nrecommended pivot variable: " + bool.getTranslation().get(findPivotVariable()));
                }
                else{
                    System.out.println("\nrecommended pivot variable: " + findPivotVariable());
                }
                
                System.out.println("\n" + bool.restoreFunction() + "\n\n"); // print restored function
                
                System.out.println("Please enter the variable you wish to pivot around");
                // A null read, at the end of the input, raises NullPointerException, which is
                // reported as invalid input below and passed on, since asking again would never end.
                pivotPoint = Objects.requireNonNull(InputOutput.getKeyboardInput());
                
                // check to see if the adjusted translation was used instead of the real variable name, replace with real variable name
                if(tempVarTrans.containsKey(pivotPoint)){
                    // Swaps the translated name typed by the user for the internal variable name
                    // before the legality check.
                    pivotPoint = pivotPoint.replaceAll(pivotPoint, (String)tempVarTrans.get(pivotPoint));
                }
                
                // check if the pivot point is legal
                if(legalPivotList.contains(pivotPoint)){
                    pivotOK = true;
                }
                else{
                    pivotOK = false;
                    System.out.println("Illegal pivot");
                }
            }
            catch(IOException e){
                // An input failure leaves pivotOK false, so the prompt is shown again.
                System.out.println(e);
            }
            catch(NullPointerException e){
                System.out.println("Invalid Input");
                throw e;
            }
        }
        
        // split the current function about the pivot variable
        String leftHalf = halfPivot(pivotPoint);
        String rightHalf = halfPivot("~" + pivotPoint);

        // Both halves recurse through this method, so the user is asked for a pivot at every split
        // that is not immediately countable.
        return userPivotProcessFunction(leftHalf) + " + " + userPivotProcessFunction(rightHalf);
    }
    
    /**
     * this is the implementation of the AND Rule. This method acts as a controller method to
     * find the variables that need to be reduced.
     * @return the reduced boolean function
     */
    public BooleanFunction findAND() throws EdgeOutOfBoundsException{
        // Simplify first so frequencies reflect the current, normalized function.
        bool.simplifyFunction();
        // The numbers of times any variable occurs
        int i = 0;
        HashMap map = bool.findFrequencies();
        
        Collection entries = map.entrySet();

        // create an array of linked lists long enough to hold the highest occurring variable
        LinkedList[] array = new LinkedList[bool.highestFrequency() + 1];
        
        for(int m = 0; m < array.length; m++){
            array[m] = new LinkedList();
        }
        
        Iterator itr = entries.iterator();
        
        // put all of the variable with the same freq in the same linked list
        while(itr.hasNext()){
            Map.Entry e = (Map.Entry) itr.next();
            
            try{
                // A frequency beyond the array size is printed and that variable is skipped
                // instead of aborting the pass.
                i = (Integer)e.getValue();
                if(array[i] != null){
                    array[i].add(e.getKey());
                }
                else{
                    array[i].add(e.getKey());
                }
            }
            catch(IndexOutOfBoundsException exception){
                System.out.println(exception);
            }
        }
        
        // loop through the variables of each frequency to find a possible replacement for outsideVariable
        for(i = 0; i < array.length; i++){
            
            // only frequencies shared by more than one variable are considered
            if(array[i].size() > 1){
                // the variable that may be replaced by another variable
                Iterator outsideItr = array[i].iterator();
                while(outsideItr.hasNext()){
                    String outsideVariable = (String)outsideItr.next();
                    // loop through the variables of the same frequency
                    Iterator insideItr = array[i].iterator();
                    while(insideItr.hasNext()){
                        // variable with which to replace the outsideVariable
                        String insideVariable = (String)insideItr.next();
                        // don't replace the same variable with itself
                        if(insideVariable.equals(outsideVariable) && insideItr.hasNext()){
                            insideVariable = (String)insideItr.next();
                        }
                        else if(insideVariable.equals(outsideVariable)){
                            break;
                        }
                        // tokenize the function by whitespace
                        StringTokenizer st = new StringTokenizer(bool.toString());
                        // loop through all terms
                        while(st.hasMoreTokens()){
                            // evaluate the current term
                            String term = st.nextToken();
                            // A term passes when it either lacks outsideVariable or also contains
                            // insideVariable; reaching the last term without a failure means
                            // outsideVariable always appears together with insideVariable.
                            if(!BooleanFunction.termContains(term, outsideVariable) || BooleanFunction.termContains(term, insideVariable)){
                                if(!st.hasMoreTokens()){
                                    // The pair is merged into a fresh variable and the whole
                                    // search restarts on the new function, since frequencies and
                                    // buckets are now stale.
                                    bool = replaceVariables(outsideVariable, insideVariable, '*');
                                    return findAND();
                                }
                                else{
                                    continue;
                                }
                            }
                            else{
                                // One term with outsideVariable but not insideVariable rules out
                                // this pair; the next insideVariable is tried.
                                break;
                            }
                            
                        }
                        
                    }
                }
            }
        }
        // if no variables can be replaced, a pointer to the original instance of the boolean
        // function being reduced is passed back
        return bool;
    }
    
    /**
     * This method checks all terms of the function with include the outsideVariable. If the
     * other terms all have the same variable that is possibly the variable to replace outsideVariable
     * as a clause.
     * @return the reduced boolean function
     */
    public BooleanFunction findOR() throws EdgeOutOfBoundsException{
        // Simplify first so frequencies and term lengths reflect the current function.
        bool.simplifyFunction();
        // The numbers of times any variable occurs
        int i = 0;
        HashMap map = bool.findFrequencies();
        
        Collection entries = map.entrySet();
        
        // create an array of linked lists long enough to hold the highest occurring variable
        LinkedList[] array = new LinkedList[bool.highestFrequency() + 1];
        
        for(int m = 0; m < array.length; m++){
            array[m] = new LinkedList();
        }
        
        Iterator itr = entries.iterator();
        
        // put all of the variables with the same freq in the same linked list
        while(itr.hasNext()){
            Map.Entry e = (Map.Entry) itr.next();
            
            try{
                i = (Integer)e.getValue();
                if(array[i] != null){
                    array[i].add(e.getKey());
                }
                else{
                    array[i].add(e.getKey());
                }
            }
            catch(IndexOutOfBoundsException exception){
                System.out.println(exception);
            }
        }
        
        // False until the first term containing mainVariable has produced a candidate list; after
        // that candidates must also appear in oldArray.
        boolean arrayExists = false;
        
        // loop through the variables of each frequency to find a possible replacement for mainVariable
        for(i = 0; i < array.length; i++){
            
            // only frequencies shared by more than one variable are considered
            if(array[i].size() > 1){
                // the variable that may be replaced by another variable
                itr = array[i].iterator();
                while(itr.hasNext()){
                    // Candidates are recomputed from scratch for each mainVariable.
                    arrayExists = false;
                    String mainVariable = (String)itr.next();
                    // tokenize the function by '+', split by terms
                    StringTokenizer outsideTokenizer = new StringTokenizer(bool.toString(), "+ ");
                    // the current list of all variables that have the same number of variables not including the mainVariable
                    ArrayList currentArray = new ArrayList();
                    // the old list of all variables that have the same number of variables not including the mainVariable
                    ArrayList oldArray = new ArrayList();
                    // loop through all terms in the function
                    while(outsideTokenizer.hasMoreTokens()){
                        // the term that is currently being analyzed
                        String term = null;
                        // find the next term that contains the mainVariable
                        while(outsideTokenizer.hasMoreTokens()){
                            String temp = outsideTokenizer.nextToken();
                            if(BooleanFunction.termContains(temp, mainVariable)){
                                term = temp;
                                break;
                            }
                        }
                        // All terms with mainVariable are used up; a surviving candidate from the
                        // previous term was shared by every one of them and can be merged.
                        if(term == null){
                            // no further term contains the mainVariable
                            if(!oldArray.isEmpty()){
                                bool = replaceVariables(mainVariable, (String)oldArray.get(0), '+');
                                return findOR();
                            }
                            break;
                        }
                        // a copy of the current term to find the stock length of this term
                        String tempTerm = term.replaceAll("~", "");
                        int termLength = tempTerm.length();
                        
                        // tokenize the current term by every variable
                        StringTokenizer termTokenizer = new StringTokenizer(term, "* ");
                        
                        // the unmodified list of variables in the current term
                        ArrayList restOfTerm = new ArrayList();
                        
                        while(termTokenizer.hasMoreTokens()){
                            String var = termTokenizer.nextToken();
                            if(!var.equals(mainVariable)){
                                // Holds the other variables of this term; a matching term must
                                // equal it except for one variable.
                                restOfTerm.add(var);
                            }
                        }
                        // check the current list of terms against other terms in the function
                        StringTokenizer insideTokenizer = new StringTokenizer(bool.toString(), "+ ");
                        
                        while(insideTokenizer.hasMoreTokens()){
                            int counter = 0;
                            String possibleVariable = " ";
                            while(insideTokenizer.hasMoreTokens()){
                                String temp = insideTokenizer.nextToken();
                                String tempTemp = temp.replaceAll("~", "");
                                // Only terms of the same stripped length can differ from the
                                // current term by exactly one variable.
                                if(tempTemp.length() == termLength){
                                    term = temp;
                                    break;
                                }
                                else{
                                    // Marks that no further same-length term exists, ending the
                                    // scan below.
                                    term = null;
                                }
                            }
                            
                            if(term == null){
                                break;
                            }
                            termTokenizer = new StringTokenizer(term, "* ");
                            
                            do{
                                String variable = termTokenizer.nextToken();
                                if(variable.equals(mainVariable)){
                                    // A term that still contains mainVariable cannot be the
                                    // partner term.
                                    possibleVariable = " ";
                                    break;
                                }
                                // A variable outside restOfTerm is a difference; it is a candidate
                                // only if it has the same frequency as mainVariable.
                                if(!restOfTerm.contains(variable)){
                                    if(array[i].contains(variable)){
                                        possibleVariable = variable;
                                    }
                                    counter++;
                                }
                                // More than one differing variable means the terms do not pair up
                                // under the OR rule.
                                if(counter > 1){
                                    possibleVariable = " ";
                                    break;
                                }
                            }
                            while(termTokenizer.hasMoreTokens());
                            
                            // Keeps only candidates found for every term so far: the running
                            // intersection across terms containing mainVariable.
                            if(arrayExists){
                                if(!possibleVariable.equals(" ") && oldArray.contains(possibleVariable)){
                                    currentArray.add(possibleVariable);
                                }
                            }
                            else if(!possibleVariable.equals(" ")){
                                currentArray.add(possibleVariable);
                            }
                        }
                        arrayExists = true;
                        // The intersection so far becomes the filter for the next term containing
                        // mainVariable.
                        oldArray = new ArrayList(currentArray);
                        currentArray.clear();
                        // No common candidate survives, so mainVariable cannot be merged; the next
                        // variable in the bucket is tried.
                        if(oldArray.isEmpty()){
                            break;
                        }
                        if(!outsideTokenizer.hasMoreTokens()){
                            // The first surviving candidate is merged with mainVariable by OR and
                            // the search restarts on the new function.
                            bool = replaceVariables(mainVariable, (String)oldArray.get(0), '+');
                            return findOR();
                        }
                    }
                }
            }
        }
        // if no variables can be replaced, a pointer to the original instance of the boolean
        // function being reduced is passed back
        return bool;
    }
    
    /**
     * this function removes half of a function when another variable is appended and then
     * reintroduced into the function considered current with the identifying bit
     * @param pivotPoint String input
     * @return String output
     */
    public String halfPivot(String pivotPoint){
        String stringFunction = "";
        
        // tokenize function by '+', split function into terms
        StringTokenizer st = new StringTokenizer(bool.toString(), " +");
        
        // loop through every term of the function
        while(st.hasMoreTokens()){
            
            String term = st.nextToken();
            
            // append the pivot Point to every term, if its already there no harm is done
            term = term.concat("*" + pivotPoint);
            
            // append term to previous functions
            stringFunction = stringFunction.concat(term);
            
            // append a '+' to the end of every term except the last
            if(st.hasMoreTokens()){
                stringFunction = stringFunction.concat(" + ");
            }
        }
        
        // create a new boolean function, do not want to manipulate most current run of the 
        // program in case of error and other functions are built upon it
        BooleanFunction bf=new BooleanFunction(stringFunction);
        bf.simplifyFunction();
        
        return bf.toString();
    }
    
    /**
     * This function is used to check if the function can be counted immediately, which is
     * the case when every variable occurs exactly once.
     * @param function String input
     * @return boolean output
     */
    private boolean easilyCountable(String function){
        // Works on a fresh instance built from the string, so bool is left untouched.
        BooleanFunction booleanFunction = new BooleanFunction(function);
        
        // make a frequencies map of the function
        HashMap frequencyMap = booleanFunction.findFrequencies();
        
        // turn the frequencies map into a collection
        Collection valueSet = frequencyMap.values();
        
        // loop through all the frequencies
        Iterator itr = valueSet.iterator();
        
        while(itr.hasNext()){
            // make sure that every variable has a frequency of one
            if(!itr.next().equals(new Integer(1))){
                return false;
            }
        }
        // A function with no variables also returns true.
        return true;
    }
    
    /**
     * Finds the variables with the highest frequency that is still less than the total number
     * of terms of the function. If two or more such variables are found the one that is easiest
     * to divide, so that it splits the function to produce the smallest child equations, is
     * selected as the pivot variable
     * @return String output
     */
    private String findPivotVariable(){
        
        // tokenize by '+', returns the number of terms in the equation
        StringTokenizer st = new StringTokenizer(bool.toString(), "+ ");
        // A variable occurring in every term is excluded below, since pivoting on it does not
        // shrink either half.
        int numberOfTerms = st.countTokens();
        
        // the highest frequency found thus far
        int highestFrequency = 0;
        
        // get the map of frequencies for the boolean function
        HashMap map = bool.findFrequencies();
        
        Iterator itr1 = map.entrySet().iterator();
        
        // list for variables that occur with the highest recorded frequency
        ArrayList highFreqs = new ArrayList();
        
        // find the variables with the highest frequency and build a list of the appropriate variables
        while(itr1.hasNext()){
            Map.Entry e = (Map.Entry)itr1.next();
            
            // checks if the current frequency is the highest thus far and less than the number of terms
            if((Integer)e.getValue() > highestFrequency && (Integer)e.getValue() < numberOfTerms){
                highestFrequency = (Integer)e.getValue();
                highFreqs = new ArrayList();
                highFreqs.add(e.getKey());
            }
            
            // if frequency is equal to highest frequency then variable added to list of equal variables
            else if((Integer)e.getValue() == highestFrequency){
                highFreqs.add(e.getKey());
            }
            
            // do nothing
            else{
                continue;
            }
                
        }
         
        // if list is of size one the one variable is the pivot
        if(highFreqs.size() == 1){
            // A unique candidate needs no tie-break.
            return (String)highFreqs.get(0);
        }
        
        String variable = "";
        // Start value larger than any expected total, so the first candidate always wins
        // initially.
        int lowestLength = 999999;
        String pivot = "";   
        String term = "";
        
        // pick the variable whose terms contain the fewest variables in total
        Iterator itr2 = highFreqs.iterator();
        while(itr2.hasNext()){
            int totalLength = 0;
            variable = (String)itr2.next();
            // Splits on whitespace only, so the "+" tokens are examined too and never match a
            // variable.
            st = new StringTokenizer(bool.toString());
            
            while(st.hasMoreTokens()){
                term = st.nextToken();
                
                if(bool.termContains(term, variable)){
                    StringTokenizer termTokenizer = new StringTokenizer(term, "* ");
                    // Sums the variables in every term holding the candidate, e.g. terms "a*b" and
                    // "a*c*d" give 5 for a.
                    totalLength += termTokenizer.countTokens();
                }
            }
            // Strict comparison keeps the earliest candidate on a tie.
            if(totalLength < lowestLength){
                pivot = variable;
                lowestLength = totalLength;
            }
        }
        // Returns "" when highFreqs is empty.
        return pivot;
    }
    
    /**
     * replaces two variables with one other variable depending on what boolean operator
     * separates the two term.
     * @param variable1 the first of two variables being replaced by a singular variable
     * @param variable2 the second of two variables being replaced by a singular variable
     * @param operator the boolean operator joining the two variables
     */
    private BooleanFunction replaceVariables(String variable1, String variable2, char operator) throws EdgeOutOfBoundsException{
        // the boolean function that will be processed by this method
        String function = bool.toString();
        
        // get the next availible variable
        String replacement = bool.getNextVariable();
        
        // replace the original variables with another appropriate letter; "(?<!~)" keeps a plain
        // variable from matching inside its inverse, which is a different literal and stays
        if(operator == '*'){
            // replace every occurrence of the first variable
            function = function.replaceAll("(?<!~)" + variable1, replacement);
            // remove the second variable together with its '*'
            function = function.replaceAll("(?<!~)" + variable2 + "[*]", "");
            // Both patterns are needed because variable2 may sit before or after its '*' in a
            // term; "[*]" escapes the regex metacharacter.
            function = function.replaceAll("[*]" + variable2, "");
        }
        else{
            // replace every occurrence of the first variable
            function = function.replaceAll("(?<!~)" + variable1, replacement);
            // replace every occurrence of the second variable
            function = function.replaceAll("(?<!~)" + variable2, replacement);
        }
        
        // place the newly altered function into the boolean class
        bool.setFunction(function);
        
        // reduce the function
        bool.simplifyFunction();
        
        // append replacement variable as 'variable name', and the added variables and operator as the 'variable translation'
        translationMap.put(replacement, "(" + variable1+ operator + variable2 + ")");
        
        return bool;
    }
    
    /**
     * this method replaces all of the adjusted variables in the function with their
     * translations until no more translations can be made
     */
    public String restoreVariables(){
        // the function being restored
        String function = bool.toString();
        
        // holds function translation to compare for exit condition of the function below
        String temp = "";
        
        // repeat processes until no more translations can be made
        while(!temp.equals(function)){
            // alter function for exit condition of while loop
            temp = function;
            // replace every adjusted variable with its translation
            Iterator itr = translationMap.entrySet().iterator();
            while(itr.hasNext()){
                Map.Entry e = (Map.Entry) itr.next();
                // Translations may contain other merged variables, so passes repeat until a pass
                // changes nothing; HashMap order is irrelevant to the fixed point.
                function = function.replaceAll((String)e.getKey(), (String)e.getValue());
            }
        }
        // boolean function needs to be reconstructed
        bool.setFunction(function);
        
        return bool.toString();
    }
    
    /**
     * counts the satisfying assignments of all countable terms and returns them as a
     * fraction of all 2^n assignments
     */
    public String countAllTerms(){
        int totalCount = 0;
        // Every term is scaled to the full variable set of bool, so all fractions share one
        // denominator of 2^n.
        LinkedList variableList = bool.getVariableList();
        int totalNumberOfVariables = variableList.size();
        Iterator itr = countableTerms.iterator();
        // count each term
        while(itr.hasNext()){
            String term = (String)itr.next();
            StringTokenizer st = new StringTokenizer(term, "~()*+ ");
            // Tokens left after removing operators, inverters and brackets are the term's
            // variables; e.g. with 5 variables and 3 in the term, each satisfying assignment
            // counts 2^2 = 4 times.
            int numberOfMissingVariables = totalNumberOfVariables - st.countTokens();
            totalCount += countTerm(term)*(new Double(Math.pow(2, numberOfMissingVariables))).intValue();
        }
        Double denominator = new Double(Math.pow(2, totalNumberOfVariables));
        // int overflows once totalNumberOfVariables reaches 31.
        String probability = Integer.toString(totalCount) + "/" + Integer.toString(denominator.intValue());
        return probability;
    }
    
    /**
     * this counts the string representation of a countable term
     */
    private int countTerm(String term){
        // Terms are reduced from the innermost bracket outward, each replaced by a token
        // "c<variables>,<count>".
        int count = 0;
        
        // a term without operators counts as 1
        
        if((term.indexOf("+")==-1) && (term.indexOf("*")==-1)){
            // A single literal has one satisfying assignment over its own one variable.
            return 1;
        }
        // select the innermost bracketed subterm, starting from the last '('
        int startIndex = term.lastIndexOf('(', term.length());
        // endIndex points just past the matching ')', so each bracket is expected to hold exactly
        // two operands.
        int endIndex = term.indexOf(')', startIndex) + 1;
        String s = term.substring(startIndex, endIndex);
        
        // select operator of the subterms of the left half of the bracket
        String operator = "";

        // Each bracket is assumed to join its two parts with a single operator.
        if(s.indexOf("+") == -1){
            operator = "*";
       }
        // must be '+'
        else{
            operator = "+";
        }
        
        // tokenize subterms
        StringTokenizer st1 = new StringTokenizer(s, "~()*+ ");
        
        String firstToken = st1.nextToken();
        String secondToken = st1.nextToken();
        
        // a part consisting of only one variable has no 'c' count yet
        if(!firstToken.startsWith("c"))
            firstToken = "c1,1";
        if(!secondToken.startsWith("c"))
            secondToken = "c1,1";
        
        // tokenize subterms by 'c'',' and ' '
        st1 = new StringTokenizer(firstToken, "c, ");
        StringTokenizer st2 = new StringTokenizer(secondToken, "c, ");
        
        // check part of equation to see if it busing inverters
        Character ch = new Character(' ');
        // The character before '(' tells whether the whole bracket is inverted.
        if(startIndex != 0)
            ch = new Character(term.charAt(startIndex - 1));
        
        // add together the variables of each term, multiply the counts, and then place it in the string s
        if(operator.equals("*")){
                
            // new count is the sum of # variables
            int numberOfVariables = Integer.parseInt(st1.nextToken()) + Integer.parseInt(st2.nextToken());
                
            // new count for answer is a multiple
            count = Integer.parseInt(st1.nextToken())*Integer.parseInt(st2.nextToken());
            
            if(ch.equals(new Character('~'))){
                // Inversion takes the complement over the bracket's variables, e.g. c3,3 becomes
                // c3,5.
                count = (new Double(Math.pow(2.0, numberOfVariables))).intValue() - count;
            }
                
            s = 'c' + String.valueOf(numberOfVariables) + ',' + String.valueOf(count) + ' ';
        }
        // if the tokens are separated by '+'
        else{
            // variables from the left side of branch
            int n1 = Integer.parseInt(st1.nextToken());
            // variables from the right side of branch
            int n2 = Integer.parseInt(st2.nextToken());
            // new count is the sum of # variables
            int numberOfVariables = n1 + n2;
            
            // counts from the left side of branch
            int c1 = Integer.parseInt(st1.nextToken());
            // counts from the right side of branch
            int c2 = Integer.parseInt(st2.nextToken());
            
            //new count for answer is a multiple of two powers of n1 and n2
            count = c1*((Double)(Math.pow(2.0,n2))).intValue() + c2*((Double)(Math.pow(2.0,n1))).intValue() - c1*c2;
            
            if(ch.equals(new Character('~'))){
                count = (new Double(Math.pow(2.0, numberOfVariables))).intValue() - count;
            }
                
            s = 'c' + String.valueOf(numberOfVariables) + ',' + String.valueOf(count) + ' ';
        }
        
        if(term.lastIndexOf('(', startIndex - 1) != -1){
            // The bracket is replaced by its count token and the rewritten term is counted again;
            // a bracket with no '(' before it, even after a leading '~', is the outermost and ends
            // the recursion.
            term = term.substring(0,startIndex) + s + term.substring(endIndex);
            
            return countTerm(term);
        }
        else{
            
            return count;
        }
    } // END countTerm()
    
    /**
     * removes unnecessary parentheses from every countable term and joins the terms with '+'
     */
    public String cleanUp(){
        
        // string to store the cleaned up function
        String function = "";
       
        Iterator itr = countableTerms.iterator();
        // clean up each term and join them with '+'
        while(itr.hasNext()){
            String disjunct = (String)itr.next();
            // Terms are joined in countableTerms order, which is the left-to-right order of the
            // pivot recursion.
            function = function + cleanUpTerm(disjunct);
            // add '+' if there is still another term to be cleaned
            if(itr.hasNext())
                function += " + ";
        }
        
        return function;
    }
    
    /**
     * cleans up one disjunctive term of a function
     */
    public String cleanUpTerm(String f){
        boolean removeParentheses = false;
        
        StringBuffer function = new StringBuffer(f);
        // strip the beginning and ending parenthesis of function
        function = function.delete(0,1);
        function=function.delete(function.length()-1,function.length());
        // string to hold all of the previous equation
        String temp = "";
        
        int parentheses = 0;
        // new string for sub string searches
        
        String sub = new String(function);
        // the index returned after looping through the function
        int index = sub.lastIndexOf('(');
        // count the remaining '(' characters
        while(index != -1){
            // find how many parentheses there are
            parentheses++;
            // string sub reduced by one parentheses
            sub = sub.substring(0, index);
            // return index of '('
            index = sub.lastIndexOf('(');
        }
        
        // no parentheses to remove
        if(parentheses == 0){        
            return f;
        }
        else{
            // loop until all parentheses have been removed from the function
            for(int i = 0; i < parentheses; i++){
                // Brackets are handled innermost-rightmost first; earlier rewrites replace their
                // '(' with '{' or remove it, so lastIndexOf moves outward.
                index = function.lastIndexOf("(");
                // check if parentheses is in front of '+'
                try{
                    // sub function from index back to the terminal parentheses
                    if(function.charAt(index-1) == '+'){
                        sub = function.substring(index);
                        // find the closing parenthesis
                        index = sub.indexOf(')');
                        // sub string up to the parentheses 
                        sub = sub.substring(0,index+1);
                        // check if subterm has '*'
                        if(sub.indexOf("*") != -1){
                            // turn the '*' into '&' so there is no conflict with the '*' already in the sub string
                            sub = sub.replaceAll("[*]","&");
                            index = function.lastIndexOf("(");
                            int index2 = function.indexOf(")",index);
                            // remove parentheses from sub then concatenate with remaining term
                            function = function.replace(index,index2+1,sub.substring(1,sub.length()-1));
                        }
                        // check if subterm has '+'
                        else if(sub.indexOf("+") != -1){
                            // turn the '+' into '#' so there is no conflict with the '+' already in the sub string
                            sub = sub.replaceAll("[+]","#");
                            index=function.lastIndexOf("(");
                            int index2 = function.indexOf(")",index);
                            // remove parentheses from sub then concatenate with remaining term
                            function = function.replace(index, index2+1, sub.substring(1, sub.length()-1));
                        }
                        else{
                            System.out.println("ERROR removing unnecessary parentheses");
                        }
                    }
                    // check if parentheses are in front of inverter
                    else if(function.charAt(index-1) != '~'){
                        sub = function.substring(index);
                        // find the closing parenthesis
                        index=sub.indexOf(')');
                        // check if there is a '+' after the terminal parentheses
                        try{
                            // A '+' right after ')' lets an OR bracket be flattened; at the end of
                            // the string the lookup throws and the bracket is kept.
                            if(sub.charAt(index+1) == '+'){
                                // remove the parentheses
                                removeParentheses = true;
                            }
                            else{
                                // cannot remove parentheses
                                removeParentheses = false;
                            }
                        }
                        catch(IndexOutOfBoundsException e){
                            removeParentheses= false;
                        }
                        // sub string up to the parentheses 
                        sub=sub.substring(0, index+1);
                        // check if subterm has '*'
                        if(sub.indexOf("*") != -1){
                            // turn the '*' into '&' so there is no conflict with the '*' already in the sub string
                            sub = sub.replaceAll("[*]", "&");
                            index = function.lastIndexOf("(");
                            int index2 = function.indexOf(")",index);
                            // remove parentheses from sub then concatenate with remaining term
                            function = function.replace(index, index2+1, sub.substring(1, sub.length()-1));
                        }
                        // check if subterm has '+'
                        else if((sub.indexOf("+")!=-1) && removeParentheses == true){
                            // turn the '+' into '#' so there is no conflict with the '+' already in the sub string
                            sub = sub.replaceAll("[+]","#");
                            index = function.lastIndexOf("(");
                            int index2 = function.indexOf(")",index);
                            // remove parentheses from sub then concatenate with remaining term
                            function = function.replace(index, index2+1, sub.substring(1,sub.length()-1));
                        }
                        // add temporary parentheses for later removal
                        else if(sub.indexOf("+") != -1){
                            // turn the '+' into '#' so there is no conflict with the '+' already in the sub string
                            sub = sub.replaceAll("[+]","#");
                            index = function.lastIndexOf("(");
                            int index2 = function.indexOf(")",index);
                            // remove parentheses from sub then concatenate with remaining term
                            function = function.replace(index, index2+1, '{' + sub.substring(1, sub.length()-1) + '}');
                        }
                        else{
                            System.out.println("ERROR removing unnecessary parentheses");
                        }
                    }
                    // must be '~'
                    else{
                        // An inverted bracket is always kept, since removing it would change what
                        // '~' applies to.
                        sub=function.substring(index);
                        // find the closing parenthesis
                        index=sub.indexOf(')');
                        // sub string up to the parentheses 
                        sub=sub.substring(0,index+1);
                        index=function.lastIndexOf("(");
                        int index2 = function.indexOf(")",index);
                        // remove parentheses from sub then concatenate with remaining term
                        function = function.replace(index, index2+1, '{' + sub.substring(1, sub.length()-1) + '}');
                    }
                }
                // check if there is an another subterm infront of the current subterm (no parentheses)
                catch(IndexOutOfBoundsException e){
                    sub = function.substring(index);
                    // find the closing parenthesis
                    index = sub.indexOf(')');
                    // check if there is a '+' after the terminal parentheses
                    try{
                        if(sub.charAt(index+1) == '+'){
                            // remove the parentheses
                            removeParentheses = true;
                        }
                        else{
                            // cannot remove parentheses
                            removeParentheses = false;
                        }
                    }
                    catch(IndexOutOfBoundsException q){
                        removeParentheses= false;
                    }
                    // sub string up to the parentheses 
                    sub=sub.substring(0, index+1);
                    // check if subterm has '*'
                    if(sub.indexOf("*") != -1){
                        // turn the '*' into '&' so there is no conflict with the '*' already in the sub string
                        sub = sub.replaceAll("[*]", "&");
                        index = function.lastIndexOf("(");
                        int index2 = function.indexOf(")",index);
                        // remove parentheses from sub then concatenate with remaining term
                        function = function.replace(index, index2+1, sub.substring(1, sub.length()-1));
                    }
                    // check if subterm has '+'
                    else if((sub.indexOf("+") != -1) && removeParentheses == true ){
                        // turn the '+' into '#' so there is no conflict with the '+' already in the sub string
                        sub=sub.replaceAll("[+]","#");
                        index=function.lastIndexOf("(");
                        int index2 = function.indexOf(")",index);
                        // remove parentheses from sub then concatenate with remaining term
                        function = function.replace(index, index2+1, sub.substring(1, sub.length()-1));
                    }
                    // add temporary parentheses for later removal
                    else if(sub.indexOf("+") != -1){
                        sub = sub.replaceAll("[+]", "#");
                        index = function.lastIndexOf("(");
                        int index2 = function.indexOf(")", index);
                        // remove parentheses from sub then concatenate with remaining term
                        function = function.replace(index, index2+1, '{' + sub.substring(1, sub.length()-1) + '}');
                    }
                    else{
                        System.out.println("ERROR removing unnecessary parentheses");
                    }
                }
            }
            // Unmask the placeholders so the output uses only '*', '+', '(' and ')'.
            temp = new String(function);
            // replace '&' with '*'
            temp = temp.replaceAll("[&]", "*");
            // replace '#' with '+'
            temp = temp.replaceAll("[#]", "+");
            // replace '{' with '('
            temp = temp.replaceAll("[{]", "(");
            // replace '}' with ')'
            temp = temp.replaceAll("[}]", ")");
            
            return temp;
        }
    }
    
}
