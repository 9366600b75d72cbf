/*
 * Checks the satisfying fraction Ida reports for terms that hold an inverted bracket.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdaTest {

    @Test
    public void invertedBracketCountsItsComplement() {
        BooleanFunction function = new BooleanFunction();
        function.createVariableList("a b c");
        Ida ida = new Ida(function);
        ida.countableTerms.add("(~(001*002)*003)");
        // ~(a*b) holds in 3 of the 4 settings of a and b, and c halves that, giving 3 of 8.
        assertEquals("3/8", ida.countAllTerms());

        // An inverted outermost bracket keeps its complement.
        function = new BooleanFunction();
        function.createVariableList("a b");
        ida = new Ida(function);
        ida.countableTerms.add("~(001*002)");
        assertEquals("3/4", ida.countAllTerms());
    }
}
