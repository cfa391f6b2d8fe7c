// Part of the backend stand-in for the app's server, which can't be had: the area tree from the
// seed data (province, city, county), keyed by parent id under the root "3317".
package stubserver;

import static stubserver.StubServer.obj;

public class Areas {

    static void register(StubServer server) {
        server.route("areaController/selectAllArea", req -> {
            // A client that already holds this version gets no areas and keeps its copy.
            int version = server.data.get("areaChangerVersion").getAsInt();
            boolean current = String.valueOf(version).equals(req.field("is_area_changer_version"));
            return obj("areaChangerVersion", version, "areas", current ? null : server.data.get("areas"));
        });
    }
}
