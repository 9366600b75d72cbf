/**
 * Entry point for Inverter Difference Analysis; the functions are read and analyzed
 * through the InputOutput class.
 */
public class IdaMain {
    
    public static void main(String[] args){
        
        // All reading and analysis is driven by InputOutput.
        InputOutput io = new InputOutput();
        io.analyzeFunctions();
    }
}
