/*
 * Declares a provider of one primary and one secondary data source.
 */
package app.data;

import primary.PrimarySource;
import secondary.SecondarySource;

public interface DataSourceProvider {
    PrimarySource getPrimarySource();

    SecondarySource getSecondarySource();
}
