/*
 * Stand-in for the web engine's internal log class: the same logger as utils.Logger, under the
 * name the download handler uses.
 */
package util;

public class TbsLog extends utils.Logger {
}
