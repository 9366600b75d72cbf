/*
 * Runs a console session that reads a set of variables and a boolean function from either files or
 * the keyboard, passes them through the BooleanFunction and Ida processing steps, and reports the
 * resulting easily countable function. analyzeFunctions drives each round: the user picks a mode,
 * processFiles or processKeyboardInput plus screenOutput does the work, and then the user is asked
 * whether to continue. Both processing paths run the same chain of steps. When Ida throws
 * EdgeOutOfBoundsException, they restore a clone of the function taken before the attempt, raise
 * its max tenfold, build a new Ida, and try again.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * <p>Title: Input Output Processing</p>
 * <p>Description: This class handles all of the users interaction/input, and
 * launches the BooleanFunction and Ida objects, as well as utilizing the
 * EdgeOutOfBoundsException object if it is ever thrown.</p>
 */

public class InputOutput {

  /**
   * Ida is built around this object, so whenever it is replaced, ida must be rebuilt with the new
   * one, as the retry handlers and the end of each round do.
   */
  BooleanFunction function; //the function object of the class lets it deal with
                            //boolean functions internally
  Ida ida;  //this is the variable for the high-level overseer of the algorithm
  /**
   * Static, so every instance and getKeyboardInput share it, and each new InputOutput replaces it.
   */
  static BufferedReader reader; //this is used to take the user's input from keyboard
  PrintWriter fileWriter; //used to output to a certain file path
  /**
   * Only processKeyboardInput sets this to false. screenOutput reads it, while processFiles always
   * uses automatic pivoting.
   */
  boolean automaticPivot; //defines whether pivot variables are automatically
                          //determined by the algorithm, or if the user wants
                          //to specify which variables are to be pivoted upon
  boolean correctInput;
  /**
   * Shared by every prompt. If readLine returns null at the end of console input, the toLowerCase
   * calls throw NullPointerException, which these methods do not catch.
   */
  String response;

  final String VERIFY_FUNCTION = "Is this function correct?";
  final String YES_OR_NO = "Please type yes or no: ";
  final String ILLEGAL_INPUT = "Illegal input";

  //constructor
  public InputOutput() {
    reader = new BufferedReader(new InputStreamReader(System.in));
    function = new BooleanFunction();
    // The new Ida receives the same function object the fields hold.
    ida = new Ida(function);
    automaticPivot = true;
    correctInput = false;
  }

  /**
   * Repeats rounds until the user answers no to continuing. A caught IOException leaves
   * willContinue unchanged, so the round starts again without resetting function or ida.
   */
  public void analyzeFunctions() {
    final String FILES_OR_INTERACTIONS =
        "\nWould you like to read from and save to files?";
    final String CONTINUE = "\nWould you like to continue?";
    boolean willContinue = true;

    while (willContinue) {
      // processKeyboardInput leaves the shared flag true, so it is cleared at the start of each
      // round.
      correctInput = false;
      try {
        while (!correctInput) {
          System.out.println(FILES_OR_INTERACTIONS + "\n" + YES_OR_NO);
          response = reader.readLine();
          // Lowercasing makes "YES" match, but surrounding spaces are not trimmed, so " yes" is
          // rejected.
          response = response.toLowerCase();
          if (response.equals("yes")) {
            processFiles();
            correctInput = true;
          } else if (response.equals("no")) {
            processKeyboardInput();
            // The keyboard path prints its report, while the file path writes its own report
            // inside processFiles.
            System.out.println(screenOutput());
            correctInput = true;
          } else {
            System.out.println("\n" + ILLEGAL_INPUT);
            correctInput = false;
          }
        }

        // continue inputs
        correctInput = false;
        while (!correctInput) {
          System.out.println(CONTINUE + "\n" + YES_OR_NO);
          response = reader.readLine();
          response = response.toLowerCase();
          if (response.equals("yes")) {
            correctInput = true;
            willContinue = true;
          } else if (response.equals("no")) {
            correctInput = true;
            willContinue = false;
          } else {
            System.out.println("\n" + ILLEGAL_INPUT);
            correctInput = false;
          }
        }

        // reset variables for next loop
        function = new BooleanFunction();
        // A fresh Ida is needed because the old one holds the previous function and its countable
        // terms.
        ida = new Ida(function);
      } catch (IOException e) {
        System.out.println(e);
      }
    }

  }

  /**
   * Reads the variable list from the first line of the input file and the function from the
   * second, then writes the original function, the easily countable function, the number of
   * disjoint terms and the probability to the output file.
   */
  public void processFiles() {
    final String INPUT_FILE =
        "\nPlease enter the path for the file you wish to read from: ";
    final String OUTPUT_FILE =
        "\nPlease enter the path for the file you wish to output to: ";

    boolean pathOK = false;
    BufferedReader fileReader = null;
    fileWriter = null;

    while (!pathOK) {
      try {
        System.out.println(INPUT_FILE);
        String input = reader.readLine();
        // Both paths are asked for again whenever either one fails to open. If the input opens but
        // the output does not, the input reader is closed and replaced on the next try.
        if (fileReader != null) {
          fileReader.close();
        }
        // A missing input file raises FileNotFoundException, an IOException, so both paths are
        // asked for again.
        fileReader = new BufferedReader(new FileReader(input));

        System.out.println(OUTPUT_FILE);
        input = reader.readLine();
        // FileWriter creates the output file, or truncates it if it already exists.
        fileWriter = new PrintWriter(new FileWriter(input));
        pathOK = true;
      }
      catch (IOException e) {
        System.out.println(e);
      }
      catch (NullPointerException e) {
        // readLine returns null when the console input ends, and FileReader then throws
        // NullPointerException. It is passed on, as at the other prompts, since asking again
        // would never end.
        System.out.println(e);
        throw e;
      }
    }

    //populate variable and function
    try {
      // If the file has fewer than two lines, readLine returns null, and that null is handed to
      // createVariableList or setFunction.
      String line = fileReader.readLine();
      function.createVariableList(line);
      line = fileReader.readLine();
      function.setFunction(line);
      fileReader.close();
    }
    catch (IOException e) {
      System.out.println(e);
    }

    boolean output = false;
    // This is written before the retry loop, so the original appears only once even if processing
    // restarts.
    fileWriter.println("Original function:   " + function);
    fileWriter.println();
    fileWriter.println();
    BooleanFunction temp;
    while (!output) {
      // The steps below change the function in place, so a copy is kept to roll back to when
      // EdgeOutOfBoundsException occurs.
      temp = function.clone();
      try {
        function.formatFunction();

        function.simplifyFunction();

        function.setFunction(ida.processFunction(function.toString()));

        // Here the string returned by restoreVariables becomes the function text. screenOutput
        // calls restoreVariables without using its result.
        function.setFunction(ida.restoreVariables());

        function.setFunction(ida.cleanUp());

        function.setFunction(function.restoreFunction());

        function.removeAsterisks();

        fileWriter.println("Easily countable function:   " +
                       function);
        fileWriter.println();
        fileWriter.println("number of easily countable disjoint terms:   " +
                           ida.countableTerms.size());
        fileWriter.println("Probability this function will be true:   " +
                           ida.countAllTerms());
        // The writer is closed only once a run completes, after every line has been written.
        fileWriter.close();
        output = true;


      } catch (EdgeOutOfBoundsException e) {
        function = temp;
        // The max grows tenfold on each failure: for example, 4 becomes 40, then 400. The loop
        // ends only when a run completes without the exception.
        function.setMax(10 *function.getMax());
        function.setCount(0);
        output = false;
        // The old Ida carries state from the failed run and refers to the discarded function, so
        // it is replaced.
        ida = new Ida(function);
        function.clearTranslations();
      }
    }
  }

  /**
   * Each of the three prompts repeats until it gets an accepted answer. A "no" asks for the same
   * item again.
   */
  public void processKeyboardInput() {
    final String REQUEST_VARIABLES =
      "Please enter each of the variables you will be using, each separated by"
        + " a space: ";
    final String VERIFY_VARIABLES =
      "Are these all of the correct variables?";
    final String REQUEST_FUNCTION =
        "Please enter the function you wish to analyze in terms of the " +
        "variables you just specified. Variables being ANDed together should " +
        "be written next to each other with no spaces in between. Variables " +
        "being ORed together should have a '+' between them.";
    final String PIVOT_TYPE =
        "Would you like to choose what variables are pivoted around?";

    String input = "";
    StringTokenizer st;

    correctInput = false;
    try {
      //setup variable list
      while (!correctInput) {
        System.out.println("\n" + REQUEST_VARIABLES);
        input = reader.readLine();
        // Tokenizing only echoes each variable on its own line. createVariableList receives the
        // raw line.
        st = new StringTokenizer(input);
        System.out.println(VERIFY_VARIABLES);
        while (st.hasMoreTokens()) {
          System.out.println(st.nextToken());
        }
        System.out.println(YES_OR_NO);
        response = reader.readLine();
        response = response.toLowerCase();
        if (response.equals("yes")) {
          correctInput = true;
        } else if (response.equals("no")) {
          correctInput = false;
        } else {
          System.out.println("\n" + ILLEGAL_INPUT);
          correctInput = false;
        }
      }
      // input still holds the variable line that was confirmed with "yes".
      function.createVariableList(input);

      //setup function
      correctInput = false;
      while (!correctInput) {
        System.out.println("\n" + REQUEST_FUNCTION);
        input = reader.readLine();
        System.out.println("\n" + VERIFY_FUNCTION);
        System.out.println(input);
        System.out.println(YES_OR_NO);
        response = reader.readLine();
        response = response.toLowerCase();
        if (response.equals("yes")) {
          correctInput = true;
        } else if (response.equals("no")) {
          correctInput = false;
        } else {
          System.out.println("\n" + ILLEGAL_INPUT);
          correctInput = false;
        }
      }

      //setup pivot type
      correctInput = false;
      // This is reset so that a manual choice from an earlier round does not carry over.
      automaticPivot = true;
      while (!correctInput) {
        System.out.println("\n" + PIVOT_TYPE + "\n" + YES_OR_NO);
        response = reader.readLine();
        response = response.toLowerCase();
        // The answer is assumed valid and is rejected only when it is neither "yes" nor "no".
        correctInput = true;
        if (response.equals("yes")) {
          automaticPivot = false;
        } else if (!response.equals("no")) {
          System.out.println("\n" + ILLEGAL_INPUT);
          correctInput = false;
        }
      }

    } catch (IOException e) {
      System.out.println(e);
    }
    // This sits after the try, so it runs with the last line read even when an IOException cut the
    // prompts short.
    function.setFunction(input);
  }

  /**
   * This replaces only the function text with the result of randomFunction; the variable list is
   * left as it was.
   */
  public void randomInput(){
    //choose a random function
    function.setFunction(function.randomFunction());
  }

  /**
   * This is the same retry-until-success chain as processFiles, but pivoting uses processFunction
   * or userPivotProcessFunction depending on automaticPivot, and the report is returned as a
   * string.
   */
  public String screenOutput(){

    boolean output = false;

    final String ERROR_MESSAGE = "\n\nERROR! The size of the replacement variables was insufficient. The size is being increased, and the algorithm restarted.";
    BooleanFunction temp;
    while (!output){
      temp = function.clone();
      if (automaticPivot) {
        try {
          function.formatFunction();

          function.simplifyFunction();

          function.setFunction(ida.processFunction(function.toString()));

          ida.restoreVariables();

          function.setFunction(ida.cleanUp());

          function.setFunction(function.restoreFunction());

          function.removeAsterisks();

          output = true;
         }

        catch (EdgeOutOfBoundsException e) {
          function = temp;
          function.setMax(10 *function.getMax());
          function.setCount(0);
          output = false;
          ida = new Ida(function);
          function.clearTranslations();
         }
      }

      else {
        try {
          function.formatFunction();

          function.simplifyFunction();

          function.setFunction(
              ida.userPivotProcessFunction(function.toString()));

          ida.restoreVariables();

          function.setFunction(ida.cleanUp());

          function.setFunction(function.restoreFunction());

          function.removeAsterisks();

          output = true;
        }

        catch (EdgeOutOfBoundsException e) {
          // Only the manual-pivot branch announces the restart.
          System.out.println(ERROR_MESSAGE);
          function = temp;
          function.setMax(10 *function.getMax());
          function.setCount(0);
          output = false;
          ida = new Ida(function);
          function.clearTranslations();
        }
      }
    }
    // The counts come from the Ida that finished the last successful run.
    return "\n\nEasily countable function: "
        + function.toString() +
        "\n\nnumber of easily countable disjoint terms: "
        + ida.countableTerms.size() +
        "\nProbability this function will be true: "
        + ida.countAllTerms() + "\n";

  }

  /**
   * Reads the next line through the same reader as the other prompts.
   */
  public static String getKeyboardInput() throws IOException {
    // reader is assigned only in the constructor, so an InputOutput must exist before this is
    // called. At the end of input, this returns null.
    return reader.readLine();
  }

}
