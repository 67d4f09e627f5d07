/*
 * Stand-in for the ticketing vendor's event discovery pages, which the pre-purchase screen shows:
 * GET /tickets/discovery/TYPE/ID answers the events page of that attraction or venue.
 */
package stubserver;

final class TicketingRoutes {
    private static final String PREFIX = "/tickets/discovery/";

    private TicketingRoutes() {
    }

    static void install(StubServer s) {
        s.route(PREFIX, ex -> {
            String[] entity = ex.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            if (entity.length != 2 || !entity[0].matches("attraction|venue") || !entity[1].matches("[A-Za-z0-9]+")) {
                StubServer.send(ex, 404, "text/html", "<html><body><h1>No such page</h1></body></html>");
                return;
            }
            StubServer.send(ex, 200, "text/html", "<html><head><title>Events</title></head><body><h1>Upcoming events</h1>"
                    + "<p>Events of " + entity[0] + " " + entity[1] + "</p></body></html>");
        });
    }
}
