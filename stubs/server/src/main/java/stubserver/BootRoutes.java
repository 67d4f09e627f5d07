/*
 * Stand-in for the app's configuration server (config_base_url): GET /boot/Config/NAME serves the
 * configuration NAME from the data files under stubserver/boot/ (Onboarding, Ticketmaster), as
 * JSON; an unknown configuration is a 404 with the server's XML error body.
 */
package stubserver;

import java.util.Locale;

final class BootRoutes {

    private BootRoutes() {
    }

    static void install(StubServer s) {
        s.route("/boot/Config/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/boot/Config/".length());
            String body = name.matches("[A-Za-z]+") ? StubServer.resource("boot/" + name.toLowerCase(Locale.ROOT) + ".json") : null;
            if (!"GET".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 405, "application/xml", error("METHOD_NOT_ALLOWED", "Method not allowed", "Configurations are read with GET."));
            } else if (body == null) {
                StubServer.send(ex, 404, "application/xml", error("NOT_FOUND", "Not found", "There is no configuration " + name + "."));
            } else {
                StubServer.send(ex, 200, "application/json", body);
            }
        });
    }

    private static String error(String code, String title, String content) {
        return "<Error><ErrorCode>" + code + "</ErrorCode><UserMessage><Title>" + title + "</Title><Content>" + content
                + "</Content></UserMessage></Error>";
    }
}
