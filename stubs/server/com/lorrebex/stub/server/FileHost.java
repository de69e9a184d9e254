package com.lorrebex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's file hosts (static.lessons.example, and static.tutor.example that DayiFragment
 * names): answers a GET of a path under them with the bytes of the file of that name under stubs/server/files
 * (-Dstub.files); else, when the backend's data names that URL, with the placeholder under
 * stubs/server/placeholders that fits the field it stands in (a picture, a converted courseware PDF, an
 * update APK); with a content type that fits its name, and 404 for a name it does not know.
 */
class FileHost {
    static final String HOST = "static.lessons.example";
    static final String DAYI_HOST = "static.tutor.example";
    private final File root = new File(System.getProperty("stub.files", "stubs/server/files"));
    private final File placeholders = new File("stubs/server/placeholders");
    private final BackendServer backend;

    FileHost(BackendServer backend) {
        this.backend = backend;
    }

    /** True when the request is for a file host; then it has been answered. */
    boolean serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (!host.equalsIgnoreCase(HOST) && !host.equalsIgnoreCase(DAYI_HOST)) {
            return false;
        }
        String path = BackendServer.norm(ex.getRequestURI().getPath());
        File file = new File(root, path);
        if (!file.isFile()) {
            String named;
            synchronized (backend) {
                named = placeholder(backend.data(), null, null, host.toLowerCase(Locale.ROOT) + path);
            }
            file = new File(placeholders, String.valueOf(named));
        }
        byte[] bytes = !path.contains("..") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (bytes == null || !ex.getRequestMethod().equalsIgnoreCase("GET")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        ex.getResponseHeaders().set("Content-Type", type(file.getName()));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        return true;
    }

    /**
     * The placeholder for a URL (host + path) that the data names: by the field it stands in, and banners by
     * their list; null when the data does not name it, or names it where no placeholder fits.
     */
    private static String placeholder(JsonElement e, String list, String field, String url) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                String p = placeholder(f.getValue(), list == null ? f.getKey() : list, f.getKey(), url);
                if (p != null) {
                    return p;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                String p = placeholder(v, list, field, url);
                if (p != null) {
                    return p;
                }
            }
        } else if (e.isJsonPrimitive() && field != null
                && url.equalsIgnoreCase(e.getAsString().replaceFirst("^https?://", "").replaceAll("/+$", ""))) {
            if (field.equals("fileConvHashUrl")) {
                return "courseware.pdf";
            } else if (field.equals("download_url")) {
                return "app.apk";
            } else if (!url.matches("(?i).*\\.(png|jpe?g)")) {
                return null;
            }
            return field.toLowerCase(Locale.ROOT).contains("head") ? "head.png"
                    : list.equals("banners") ? "banner.png" : "picture.png";
        }
        return null;
    }

    static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "aac":
                return "audio/aac";
            case "mp4":
                return "video/mp4";
            case "pdf":
                return "application/pdf";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }
}
