package com.lorrebex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Stand-in for the app's file host (static.lessons.example): answers a GET of a path under it with the
 * bytes of the file of that name under stubs/server/files (-Dstub.files), with a content type that fits
 * its name, and 404 for a name it does not know.
 */
class FileHost {
    static final String HOST = "static.lessons.example";
    private final File root = new File(System.getProperty("stub.files", "stubs/server/files"));

    /** True when the request is for a file host; then it has been answered. */
    boolean serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (!host.equalsIgnoreCase(HOST)) {
            return false;
        }
        String path = BackendServer.norm(ex.getRequestURI().getPath());
        File file = new File(root, path);
        byte[] bytes = !path.contains("..") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (bytes == null || !ex.getRequestMethod().equalsIgnoreCase("GET")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        ex.getResponseHeaders().set("Content-Type", type(path));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        return true;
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
