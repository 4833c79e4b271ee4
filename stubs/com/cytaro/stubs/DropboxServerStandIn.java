// Stand-in for Dropbox's API servers (api.dropboxapi.com, content.dropboxapi.com), as the HttpRequestor that
// dropbox-core-sdk sends every request through (DbxRequestConfig.withHttpRequestor). It serves a local folder as
// the account's Dropbox: files/list_folder lists a folder, files/download hands out a file's bytes, and
// users/get_current_account says who the account is (the folder's owner on this machine). The app chooses it
// when the system property "dropbox.folder" names the folder (AccountProvider.init).
package com.cytaro.stubs;

import com.dropbox.core.http.HttpRequestor;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DropboxServerStandIn extends HttpRequestor {

    private final File root;

    public DropboxServerStandIn(File root) {
        this.root = root;
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        return answer(url, headers, new byte[0]);
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) {
        return request(url, headers);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        return request(url, headers);
    }

    private Uploader request(String url, Iterable<Header> headers) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                return answer(url, headers, body.toByteArray());
            }
        };
    }

    /** RPC calls carry their argument as the JSON body; download calls in the Dropbox-API-Arg header. */
    private Response answer(String url, Iterable<Header> headers, byte[] body) throws IOException {
        String arg = new String(body, StandardCharsets.UTF_8);
        // The Authorization header is never read, so requests with any token or none are served,
        // where Dropbox answers 401 to a bad token.
        for (Header header : headers) {
            if (header.getKey().equalsIgnoreCase("Dropbox-API-Arg")) arg = header.getValue();
        }
        String function = new URL(url).getPath();
        if (function.equals("/2/users/get_current_account")) {
            return json(200, account(), null);
        }
        String path = new JsonParser().parse(arg).getAsJsonObject().get("path").getAsString();
        File file = find(path);
        // Arguments other than path, such as recursive and limit, are ignored, and the whole
        // folder comes in one page with has_more false.
        if (function.equals("/2/files/list_folder") && file != null && file.isDirectory()) {
            List<Object> entries = new ArrayList<>();
            for (File child : file.listFiles()) entries.add(metadata(child));
            return json(200, map("entries", entries, "cursor", path + "@" + file.lastModified(), "has_more", false), null);
        }
        if (function.equals("/2/files/download") && file != null && file.isFile()) {
            Map<String, List<String>> result = new HashMap<>();
            result.put("dropbox-api-result", Collections.singletonList(new Gson().toJson(metadata(file))));
            result.put("Content-Type", Collections.singletonList("application/octet-stream"));
            return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), result);
        }
        // A file given to list_folder, or a folder given to download, also gets not_found here,
        // where Dropbox reports not_folder or not_file.
        if (function.equals("/2/files/list_folder") || function.equals("/2/files/download")) {
            return json(409, map("error_summary", "path/not_found/", "error",
                    map(".tag", "path", "path", map(".tag", "not_found"))), null);
        }
        // Every other function, list_folder/continue included, gets 400 here.
        return json(400, null, "Unknown API function: \"" + function + "\"");
    }

    /** Dropbox paths ignore case: "/photos/a.jpg" finds Photos/A.jpg. "" is the root. */
    private File find(String path) {
        File file = root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) continue;
            File[] children = file.listFiles();
            file = null;
            for (File child : children == null ? new File[0] : children) {
                if (child.getName().equalsIgnoreCase(name)) file = child;
            }
            if (file == null) return null;
        }
        return file;
    }

    private Map<String, Object> metadata(File file) {
        String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
        Map<String, Object> entry = map(".tag", file.isDirectory() ? "folder" : "file", "name", file.getName(),
                "id", "id:" + path.toLowerCase(), "path_lower", path.toLowerCase(), "path_display", path);
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            entry.putAll(map("client_modified", modified, "server_modified", modified,
                    "rev", String.format("%015x", file.lastModified()), "size", file.length()));
        }
        return entry;
    }

    private Map<String, Object> account() throws IOException {
        String owner = Files.getOwner(root.toPath()).getName();
        String id = String.format("%035d", Math.abs((long) owner.hashCode()));
        return map("account_id", "dbid:" + id,
                "name", map("given_name", owner, "surname", "", "familiar_name", owner, "display_name", owner,
                        "abbreviated_name", owner.substring(0, 1).toUpperCase()),
                "email", owner + "@localhost", "email_verified", true, "disabled", false, "locale", "en",
                "referral_link", "https://db.tt/" + owner, "is_paired", false, "account_type", map(".tag", "basic"),
                "root_info", map(".tag", "user", "root_namespace_id", id, "home_namespace_id", id));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Response json(int status, Object value, String text) {
        byte[] body = (value != null ? new Gson().toJson(value) : text).getBytes(StandardCharsets.UTF_8);
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList(value != null ? "application/json" : "text/plain"));
        return new Response(status, new ByteArrayInputStream(body), headers);
    }
}
