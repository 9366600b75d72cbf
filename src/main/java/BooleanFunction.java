/*
 * Treats a string as a sum of products: terms are joined by " + ", and after formatting the
 * variables in a term are joined by "*", with "~" marking a negated variable. formatFunction uses
 * the variable list to insert asterisks and rename each variable to a zero-padded number. It
 * records each rename so restoreFunction can map the names back. simplifyFunction then rewrites
 * the string in three passes, all reading and replacing the shared function field. The variable
 * list must be filled by createVariableList or randomFunction before formatting.
 */
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class BooleanFunction {
	String function;
	/**
	 * Number of names handed out by getNextVariable; it is incremented before each name is built,
	 * so the first name uses 1.
	 */
	private int count = 0;
	LinkedList<String> variableList;
	/**
	 * Maps each generated numeric name back to the variable it replaced.
	 */
	HashMap<String,String> translationMap;
	/**
	 * Exclusive upper bound for count; it also sets how wide generated names are padded.
	 */
	int max = 1000;

	public BooleanFunction() {
		variableList = new LinkedList<>();
		function = null;
		translationMap = new HashMap<>();
	}
	
	public BooleanFunction(String s) {
		variableList = new LinkedList<>();
		function = s;
		translationMap = new HashMap<>();
	}
	
	public String randomFunction() {
		Random random = new Random();
		// Picks between 5 and 25 variables, named from 'a' upward, so at most 'y' is used.
		boolean[] booleanArray = new boolean[random.nextInt(21) + 5]; 
		for(byte i = 0; i < booleanArray.length; i++){
			variableList.add(new Character((char) ('a' + i)).toString());
		}
		String expression = "";
		char variable;
		// Builds exactly 10 terms, each made of the letters whose random flag is set; a term can
		// come out empty when no flag is set.
		for(byte j = 0; j < 10; j++){
			for(byte i = 0; i < booleanArray.length; i++){
					booleanArray[i] = random.nextBoolean();
			}
			for(byte i = 0; i < booleanArray.length; i++){
				if(booleanArray[i]){
					variable = (char) ('a' + i);
					expression = expression + variable;
				}
			}
			if(j < 9) expression = expression + " + ";

		}
		return expression;
	}
	
	/**
	 * Splits on whitespace and appends each token as a variable name, keeping duplicates.
	 */
	public void createVariableList(String s){
		StringTokenizer st = new StringTokenizer(s);
		while(st.hasMoreTokens()) {
			variableList.add(st.nextToken());
		}
	}

	/**
	 * Asterisks must be inserted first, while the original variable names are still in the string.
	 * For example, "ab + c" with max 1000 becomes "001*002 + 003", storing "001"→"a" and so on.
	 */
	public void formatFunction() throws EdgeOutOfBoundsException{
		insertAsterisks();
		Iterator itr = variableList.iterator();
		String variable, replacement;
		while(itr.hasNext()){
			variable = (String) itr.next();
			replacement = getNextVariable();
			function = function.replaceAll(variable, replacement);
			translationMap.put(replacement, variable);
		}
	}
	
	/**
	 * Works on a copy and leaves function unchanged; any asterisks stay in the result.
	 */
	public String restoreFunction(){
		String f = function;
		Collection translations = translationMap.entrySet();
		Iterator itr = translations.iterator();
		Map.Entry e;
		while(itr.hasNext()) {
			e = (Map.Entry) itr.next();
			f = f.replaceAll((String) e.getKey(), (String) e.getValue());
		}
		return f;
	}
	
	public HashMap<String, Integer> findFrequencies(){
		HashMap frequencyMap = new HashMap<String, Integer>();
		// Every maximal run of characters other than '+', '*' and space counts as one variable
		// occurrence.
		StringTokenizer st = new StringTokenizer(function, "+* ");
		String variable;
		while (st.hasMoreTokens()){
			variable = st.nextToken();
			if (frequencyMap.containsKey(variable)){
				int frequency = (Integer) frequencyMap.get(variable);
				frequencyMap.put(variable, new Integer(frequency + 1));
			} else {
				frequencyMap.put(variable, new Integer(1));
			}
		}
		return frequencyMap;
	}
	
	public void setFunction(String s) {
		function = s;
	}
	
	public void setMax(int i) {
		max = i;
	}
	
	public int getMax() {
		return max;
	}
	
	/**
	 * Returns count padded with leading zeros to the digit width of max - 1. With max 1000, count
	 * 1 gives "001", 10 gives "010" and 100 gives "100". Once count reaches max it throws
	 * EdgeOutOfBoundsException, and count stays incremented.
	 */
	public String getNextVariable() throws EdgeOutOfBoundsException{
		String nextVariable = "";
		count++;
		
		String varPrefix = "";
		double temp = (max - 1) * 10.0;
		
			// Builds one "0" per digit of max - 1 beyond the first. For example, 1000 starts at 9990
			// and passes 999 and 99.9, giving "00"; 50 starts at 490 and gives "0".
			while(temp >= 10){
			temp = temp / 10;
				//prevents unnecessary 0's from being applied when the number of variables goes up such as from 99 to 100
				if (temp >= 10){ 
					varPrefix = varPrefix + "0";
				}
			}
		
		// Each branch drops one pad zero per extra digit in count, keeping the total width
		// constant.
		if(count <= 9 && count < max){
			nextVariable = varPrefix + String.valueOf(count);
		} else if (10 <= count && count <= 99 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 1) + String.valueOf(count);
		} else if (100 <= count && count <= 999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 2) + String.valueOf(count);
		} else if (1000 <= count && count <= 9999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 3) + String.valueOf(count);
		} else if (10000 <= count && count <= 99999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 4) + String.valueOf(count);
		} else if (100000 <= count && count <= 999999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 5) + String.valueOf(count);
		} else if (1000000 <= count && count <= 9999999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 6) + String.valueOf(count);
		} else if (10000000 <= count && count <= 99999999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 7) + String.valueOf(count);
		} else if (100000000 <= count && count <= 999999999 && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 8) + String.valueOf(count);
		} else if (1000000000 <= count && count <= Integer.MAX_VALUE && count < max){
			nextVariable = varPrefix.substring(0, varPrefix.length() - 9) + String.valueOf(count);
		} else {
			throw new EdgeOutOfBoundsException();
		}
		return nextVariable;
	}
	
	/**
	 * True only if every "*"-separated variable of subTerm appears in term, as in "1*2*3"
	 * containing "1*3". An empty subTerm yields false, because the loop never reaches its return.
	 */
	public static boolean termContains(String term, String subTerm){
		ArrayList subTermVariables = new ArrayList();
		ArrayList termVariables = new ArrayList();
		StringTokenizer st = new StringTokenizer(term, "*");
		while (st.hasMoreTokens()) termVariables.add(st.nextToken());
		st = new StringTokenizer(subTerm, "*");
		while (st.hasMoreTokens()) subTermVariables.add(st.nextToken());
		Iterator subTermItr = subTermVariables.iterator();
		String subTermVariable;
		while (subTermItr.hasNext()) {
			subTermVariable = (String) subTermItr.next();
			if (!termVariables.contains(subTermVariable)) break;
			// Reaching the last variable without a break means every variable matched.
			if (!subTermItr.hasNext()) return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 when the function has no variables.
	 */
	public int highestFrequency(){
		int high = 0;
		Iterator itr = findFrequencies().values().iterator();
		Integer i;
		
		while(itr.hasNext()){
			i = (Integer) itr.next();
			if(i > high){
				high = i;
			}
		}
		
		return high;
	}
	
	/**
	 * The order matters: fixContradictions treats a repeated variable like a contradiction and
	 * would blank the term, so fixRepeats must run before it.
	 */
	public void simplifyFunction(){
		removeUnnecessaryTerms();
		fixRepeats();
		fixContradictions();
		
	}
	
	/**
	 * Applies absorption (x + x*y = x): a term is dropped when it contains a different, shorter
	 * term. The TreeSet also removes duplicate terms and rebuilds the sum in sorted string order.
	 */
	private void removeUnnecessaryTerms(){
		TreeSet necessaryTerms = new TreeSet();
		StringTokenizer st = new StringTokenizer(function, " +");
		String term1, term2;
		LinkedList termList = new LinkedList();
		ArrayList removedList = new ArrayList();
		String tempFunction = "";
		while(st.hasMoreTokens()) {
			term1 = st.nextToken();
			termList.add(term1);
			necessaryTerms.add(term1);
		}
		
		st = new StringTokenizer(function, " +");
		while(st.hasMoreTokens()) {
			term1 =  st.nextToken();
			Iterator itr = termList.iterator();
			while(itr.hasNext()) {
				term2 =  (String) itr.next();
				if (termContains(term1, term2) && !term1.equals(term2)) {
					// Skipping pairs where either term is already removed keeps a term from being
					// dropped on the strength of a term that is itself gone.
					if (!removedList.contains(term1) && !removedList.contains(term2)) {
						necessaryTerms.remove(term1);
						removedList.add(term1);
					}
				}
			
			}
		
		}
		
		Iterator itr = necessaryTerms.iterator();
		while(itr.hasNext()){
			tempFunction = tempFunction + itr.next();
			if(itr.hasNext()) tempFunction = tempFunction + " + ";
		}
		
		function = tempFunction;
		
	}
	
	private void fixRepeats(){
		String variable, term;
		LinkedList termVariables;
		String tempFunction = "";
		
		StringTokenizer termTokenizer = new StringTokenizer(function, "+ ");
		while(termTokenizer.hasMoreTokens()){
			term = termTokenizer.nextToken();
			termVariables = new LinkedList();
			
			StringTokenizer variableTokenizer = new StringTokenizer(term, "*");
			while(variableTokenizer.hasMoreTokens()){
				variable = variableTokenizer.nextToken();
				if(!termVariables.contains(variable)){
					termVariables.add(variable);
				} else {
					// Removes the first occurrence of the variable that is followed by "*", so
					// "1*2*1" becomes "2*1".
					term = term.replaceFirst(variable + "[*]", "");
				}
			}
			tempFunction = tempFunction + term;
			if(termTokenizer.hasMoreTokens()) tempFunction = tempFunction + " + ";
		}
		function = tempFunction;
	}
	
	private void fixContradictions(){
		String variable, term;
		LinkedList termVariables;
		String tempFunction = "";
		
		StringTokenizer termTokenizer = new StringTokenizer(function, "+ ");
		while(termTokenizer.hasMoreTokens()){
			term = termTokenizer.nextToken();
			termVariables = new LinkedList();
			
			StringTokenizer variableTokenizer = new StringTokenizer(term, "*");
			while(variableTokenizer.hasMoreTokens()){
				variable = variableTokenizer.nextToken();
				// Catches x appearing after ~x in the same term.
				if(termVariables.contains("~" + variable)){
					
					term = "";
				} else if(termVariables.contains(variable.replaceFirst("[~]", ""))){
					
					term = "";
				} else {
					
					termVariables.add(variable);
					
				}
			}
			tempFunction = tempFunction + term;
			// A blanked term adds no separator; a trailing "+" left by a blank final term is
			// removed below.
			if(termTokenizer.hasMoreTokens() && !term.equals("")) tempFunction = tempFunction + " + ";
		}
		tempFunction = tempFunction.trim();
		if(tempFunction.endsWith("+")) tempFunction = tempFunction.substring(0, tempFunction.length() - 1);
		function = tempFunction;
		
	}
	
	/**
	 * Appends "*" after every variable occurrence, so "ab + c" becomes "a*b* + c*", then strips
	 * each term's final "*". The function must hold at least one term, or the final substring
	 * throws.
	 */
	public void insertAsterisks(){
		Iterator itr = variableList.iterator();
		String variable;
		while(itr.hasNext()){
			variable = (String) itr.next();
			function = function.replaceAll(variable, variable + "*");
		}
		
		String tempFunction = "";
		String term = "";
		StringTokenizer st = new StringTokenizer(function, " +");
		
		while(st.hasMoreTokens()){
		        term = st.nextToken();
			if(term.charAt(term.length() - 1) == '*'){
				term = term.substring(0, term.length() - 1);
			}
			tempFunction = tempFunction + term
		 	      + " + ";
		}
		tempFunction = tempFunction.trim();
		// Drops the "+" left by the last " + "; a trailing space remains.
		tempFunction = tempFunction.substring(0, tempFunction.length() - 1);
		function = tempFunction;
	}
	
	public void removeAsterisks(){
		String tempFunction = "";
		StringTokenizer st = new StringTokenizer(function, "*");
		while(st.hasMoreTokens()){
			String term = st.nextToken();
			tempFunction = tempFunction + term;
		}
		function = tempFunction;
	}
	
	public String toString(){
		return function;
	}
	
	public HashMap getTranslation() {
		return translationMap;
	}
	
	public LinkedList<String> getVariableList(){
		return variableList;
	}
	
	/**
	 * The copy shares the same variableList and translationMap objects, so changes made through
	 * one instance show in the other until clearTranslations gives one of them a new map.
	 */
	public BooleanFunction clone() {
		BooleanFunction bf = new BooleanFunction();
		bf.setFunction(function);
		bf.count = count;
		bf.variableList = variableList;
		bf.translationMap = translationMap;
		bf.max = max;
		return bf;
	}

	public int getCount() {
		return count;
	}
	
	public void setCount(int i) {
		count = i;
	}

	public void clearTranslations() {
		translationMap = new HashMap();
	}
}
