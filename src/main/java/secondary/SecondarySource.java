package secondary;

/**
 * The second source a DataSourceProvider hands out. It has no members of its own.
 */
public interface SecondarySource {
}
