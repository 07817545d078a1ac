/*
 * Plain mutable holder for an attempt count, a timestamp and an item list.
 */
package app.util;

import java.util.ArrayList;

public final class RetryState {
    public int attempts;

    public long timestamp;

    public ArrayList items;
}
