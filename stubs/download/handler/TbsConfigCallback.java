/*
 * Stand-in for the web engine's delayed configuration save: stores what is pending.
 */
package download.handler;

public class TbsConfigCallback implements Runnable {
    private final TbsConfig config;

    public TbsConfigCallback(TbsConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        config.commit();
    }
}
