package source;

/**
 * The time limit of a {@link Source}.
 */
public class Timeout {
}
