// Stands in for Digital Turbine Ignite's session helper that IgniteContext creates (the Ignite SDK is
// not served).
package session;

import app.ignite.IgniteContext;

public class AppSession {
    public AppSession(IgniteContext context) {
    }
}
