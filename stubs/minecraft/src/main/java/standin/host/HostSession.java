// Stand-in host, in place of the mod loader: JUnit runs the tests in the weaving loader, with GL current.
package standin.host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) { Host.start(); }
}
