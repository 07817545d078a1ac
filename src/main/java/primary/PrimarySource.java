package primary;

/**
 * The first source a DataSourceProvider hands out. It has no members of its own.
 */
public interface PrimarySource {
}
