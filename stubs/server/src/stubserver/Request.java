// Part of the backend stand-in for the app's server, which can't be had: one request, with its
// form fields (url-encoded, multipart or JSON), uploaded files and the signed-in user's token.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    /** An uploaded file; contentType may be null. */
    public record Upload(String filename, String contentType, byte[] bytes) {
    }

    public final StubServer server;
    private final String token;
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, List<Upload>> files = new HashMap<>();
    private Map<String, JsonElement> json = Map.of();

    Request(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        token = ex.getRequestHeaders().getFirst("Token");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1));
        } else if (type.contains("json") && body.length > 0) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().asMap();
            json.forEach((name, value) -> {
                if (value.isJsonPrimitive()) {
                    fields.put(name, value.getAsString());
                }
            });
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** A text field, or null when it was not sent. */
    public String field(String name) {
        return fields.get(name);
    }

    public Upload file(String name) {
        List<Upload> list = files(name);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Upload> files(String name) {
        return files.getOrDefault(name, List.of());
    }

    /** A JSON body's top-level members (empty for other bodies). */
    public Map<String, JsonElement> json() {
        return json;
    }

    public String token() {
        return token;
    }

    /** The signed-in user of the Token header; else the request is refused with code 401. */
    public Accounts.Member user() {
        Accounts.Member member = server.accounts.byToken(token);
        if (member == null) {
            throw new StubServer.Fail(401, "请先登录");
        }
        return member;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // A CRLF in front makes the first delimiter look like the others.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headEnd = indexOf(all, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + blank.length);
            if (next < 0) {
                break;
            }
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, headEnd + blank.length, next);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null && filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (name != null) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                Upload upload = new Upload(filename, type.find() ? type.group(1).trim() : null, content);
                files.computeIfAbsent(name, k -> new ArrayList<>()).add(upload);
            }
            at = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
