/*
 * Stand-in for the web engine's page record: the URL and title of the page a view shows.
 */
package page;

public class PageInfo {
    public String url;
    public String title;
}
