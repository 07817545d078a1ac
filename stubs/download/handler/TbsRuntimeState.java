/*
 * Stand-in for the web engine's runtime state: 0 until the engine has run in this process.
 */
package download.handler;

public class TbsRuntimeState {
    public static volatile int state;
}
