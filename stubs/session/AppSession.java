// Stands in for Digital Turbine Ignite's session helper that IgniteContext creates (the Ignite SDK is
// not served).
package session;

import app.ignite.IgniteContext;

public class AppSession {
    private final IgniteContext context;

    public AppSession(IgniteContext context) {
        this.context = context;
    }
}
