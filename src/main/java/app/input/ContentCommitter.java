package app.input;

/**
 * Receives the rich content an IME commits through ContentInputConnection.
 */
public interface ContentCommitter {
}
