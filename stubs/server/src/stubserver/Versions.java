// Part of the backend stand-in for the app's server, which can't be had: the latest Android
// release of a channel, from the seed data, and its package to download.
package stubserver;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers a route that picks the highest "edition" among the seed versions of the requested
 * channel, or refuses if there are none. It answers with a copy that carries a download URL, whose
 * package is built and kept once per edition and then reused.
 */
public class Versions {

    static void register(StubServer server) {
        Map<String, String> packages = new HashMap<>();
        server.route("versionController/getAndroidLastversion", req -> {
            JsonObject latest = null;
            for (JsonElement e : server.data.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("channel").getAsString().equals(req.field("channel"))
                        && (latest == null || v.get("edition").getAsInt() > latest.get("edition").getAsInt())) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw refuse("暂无版本");
            }
            JsonObject version = latest.deepCopy();
            synchronized (packages) {
                String url = packages.computeIfAbsent(version.get("edition").getAsString(),
                        edition -> server.keep(new Request.Upload("app.apk", "application/vnd.android.package-archive", apk(version))));
                version.addProperty("downloadUrl", url);
            }
            return ok("查询成功", Map.of("androidLastversion", version));
        });
    }

    /** A stand-in package: an archive that holds the release record. */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
