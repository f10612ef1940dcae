/*
 * Shutdown hook registered by FlipboardApplication's constructor; when the runtime shuts down, run
 * only logs a warning.
 */
package flipboard.app;

import flipboard.util.Logger;

final class ShutdownHookThread extends Thread {
  final FlipboardApplication app;
  ShutdownHookThread(FlipboardApplication application, String name) {
    super(name);
    app = application;
  }

  @Override
  public final void run() {
    Logger.MAIN.warn("application shutdown");
  }
}
