/**
 * Thrown by getNextVariable once the name counter reaches the max limit.
 */
public class EdgeOutOfBoundsException extends Exception {

}
