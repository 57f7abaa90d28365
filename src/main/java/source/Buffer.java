package source;

/**
 * The bytes a {@link Source} reads into.
 */
public class Buffer {
}
