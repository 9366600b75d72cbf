/*
 * Runs InputOutput and IdaMain end to end by feeding scripted answers to System.in and checking
 * the captured System.out or a written output file. The keyboard tests cover illegal answers,
 * typed and automatic pivots and a second round, the file test covers a missing input path, and
 * the last two call randomInput and screenOutput directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's jobs, run as IdaMain joins them: the answers go in through System.in and the
 * printed output is read back from System.out.
 */
public class InputOutputTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Runs job with the given answers as System.in and returns what it printed. */
  private static String run(String answers, Runnable job) {
    // The real streams are kept so the finally block can put them back even when the job throws;
    // otherwise later tests would read and print through the replaced streams.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(answers.getBytes()));
    System.setOut(new PrintStream(printed));
    try {
      job.run();
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test(timeout = 10000)
  public void keyboardWithAutomaticPivotsAndContinue() {
    // The answer maybe is neither yes nor no, so it must be reported as Illegal input before the
    // session goes on.
    String printed = run("no\na b c\nmaybe\na b c\nyes\nab + bc + ac\nyes\nno\nyes\n"
        + "no\np q r s\nyes\npq + rs\nno\npq + rs + qr\nyes\nno\nyes\n"
        + "no\na b c\nyes\nab + ~bc\nyes\nno\nno\n",
        () -> IdaMain.main(new String[0]));

    assertTrue(printed.startsWith("\nWould you like to read from and save to files?"));
    assertTrue(printed.contains("Illegal input"));
    int secondRound = printed.indexOf("Would you like to continue?");
    String first = printed.substring(0, secondRound);
    // ab + bc + ac is true when at least two of the three variables are, which is 4 of the 8
    // settings.
    assertTrue(first.contains("Probability this function will be true: 4/8"));
    assertTrue(first.contains("number of easily countable disjoint terms: 2"));
    assertTrue(printed.substring(secondRound)
        .contains("Probability this function will be true: 8/16"));
    // Merging a with b leaves ~b, the inverse of b, as it is.
    assertTrue(printed.contains("Easily countable function: ab+c~b"));
  }

  @Test(timeout = 10000)
  public void keyboardWithPivotsTypedByTheUser() {
    String printed = run(
        "no\na b c d e\nyes\nab + bc + cd + de + ea\nyes\nyes\nz\na\nb\nno\n",
        () -> new InputOutput().analyzeFunctions());

    // z is not a variable, so exactly one Illegal pivot message is printed, and a and b raise
    // none.
    assertEquals(printed.indexOf("Illegal pivot"), printed.lastIndexOf("Illegal pivot"));
    assertTrue(printed.contains("Illegal pivot"));
    assertTrue(printed.contains("number of easily countable disjoint terms: 3"));
    // The five-term ring over five variables is true in 21 of its 32 settings.
    assertTrue(printed.contains("Probability this function will be true: 21/32"));
  }

  @Test(timeout = 10000)
  public void fileAnalysis() throws Exception {
    File input = folder.newFile("input.txt");
    Files.write(input.toPath(), Arrays.asList("a b c d", "ab + bc + cd"));
    File output = new File(folder.getRoot(), "output.txt");
    String missing = new File(folder.getRoot(), "missing.txt").getPath();

    // The missing path must be reported and asked for again, after which the real input and output
    // paths are used.
    String printed = run("yes\n" + missing + "\n" + input + "\n" + output + "\nno\n",
        () -> new InputOutput().analyzeFunctions());

    assertTrue(printed.contains("FileNotFoundException"));
    String written = new String(Files.readAllBytes(output.toPath()));
    assertTrue(written.contains("Original function:   ab + bc + cd"));
    // Pivoting on b splits the function into b(a+c) and the b-false part cd~b, which cannot both
    // be true.
    assertTrue(written.contains("Easily countable function:   b(a+c) + cd~b"));
    assertTrue(written.contains("number of easily countable disjoint terms:   2"));
    assertTrue(written.contains("Probability this function will be true:   8/16"));
  }

  @Test
  public void randomFunctionForACaller() {
    InputOutput io = new InputOutput();
    io.randomInput();
    String function = io.function.toString();
    int n = io.function.getVariableList().size();

    // A random function is expected to have ten terms, each made of variables from its list.
    assertEquals(10, function.split(" \\+ ", -1).length);
    for (char c : function.replace(" + ", "").toCharArray()) {
      assertTrue(io.function.getVariableList().contains(String.valueOf(c)));
    }
    Matcher m = Pattern.compile("Probability this function will be true: (\\d+)/(\\d+)\n$")
        .matcher(io.screenOutput());
    assertTrue(m.find());
    int k = Integer.parseInt(m.group(1));
    // The denominator is 2 to the number of variables, and at least one setting makes the function
    // true.
    assertEquals(1 << n, Integer.parseInt(m.group(2)));
    assertTrue(0 < k && k <= 1 << n);
  }

  @Test
  public void replacementNameOverflowRestartsWithTenTimesTheLimit() {
    InputOutput io = new InputOutput();
    io.function.createVariableList("a b c d");
    io.function.setFunction("ab + bc + cd");
    // A limit of 5 is too small for this run, so screenOutput is expected to restart with ten
    // times the limit, leaving 50.
    io.function.setMax(5);

    assertTrue(io.screenOutput().contains("Probability this function will be true: 8/16"));
    assertEquals(50, io.function.getMax());
  }
}
