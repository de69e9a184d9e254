package com.lorrebex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Aliyun OSS at the endpoint the app names (oss-cn-shanghai.aliyuncs.com), as the OSS Android
 * SDK's PutObject reaches it: a PUT of /key on bucket.endpoint (or of /bucket/key on the endpoint host) keeps
 * the bytes and their content type in memory under the bucket and key, and answers 200 with the ETag (the
 * bytes' MD5) and the x-oss-request-id that the SDK reads; a GET answers the object, 404 for a name it does
 * not know. The signature is not checked; no CRC64 is sent (the SDK checks it only when the client asks).
 */
class OssHost {
    static final String ENDPOINT = "oss-cn-shanghai.aliyuncs.com";
    /** bucket → key → {bytes, content type} */
    private final Map<String, Map<String, Object[]>> buckets = new HashMap<>();
    private int requests;

    /** True when the request is for OSS; then it has been answered. */
    boolean serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        String bucket;
        String key;
        if (host.endsWith("." + ENDPOINT)) {
            bucket = host.substring(0, host.length() - ENDPOINT.length() - 1);
            key = path.substring(1);
        } else if (host.equals(ENDPOINT) && path.indexOf('/', 1) > 0) {
            bucket = path.substring(1, path.indexOf('/', 1));
            key = path.substring(bucket.length() + 2);
        } else {
            // A request to the bare endpoint with no bucket in its path, such as a GET of /, gets
            // an empty 404 here; real OSS answers a GET there with the bucket list (GetService).
            return host.equals(ENDPOINT) && answer(ex, 404, null, null);
        }
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        if (method.equals("PUT") && !key.isEmpty()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            byte[] bytes = buf.toByteArray();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (this) {
                buckets.computeIfAbsent(bucket, b -> new HashMap<>())
                        .put(key, new Object[]{bytes, type != null ? type : FileHost.type(key)});
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
            return answer(ex, 200, null, null);
        }
        Object[] object;
        synchronized (this) {
            object = buckets.getOrDefault(bucket, new HashMap<>()).get(key);
        }
        // Every method but PUT and GET, such as HEAD or DELETE, gets 404 here, and so does a
        // missing object, with no body; real OSS serves HeadObject and DeleteObject and sends an
        // XML error body (NoSuchKey) for a missing object.
        if (!method.equals("GET") || object == null) {
            return answer(ex, 404, null, null);
        }
        return answer(ex, 200, (byte[]) object[0], (String) object[1]);
    }

    /** The address of the object of this key in the bucket that holds it, or null. */
    synchronized String url(String key) {
        for (Map.Entry<String, Map<String, Object[]>> b : buckets.entrySet()) {
            if (b.getValue().containsKey(key)) {
                return "http://" + b.getKey() + "." + ENDPOINT + "/" + key;
            }
        }
        return null;
    }

    private boolean answer(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        synchronized (this) {
            ex.getResponseHeaders().set("x-oss-request-id", String.format("%024X", ++requests));
        }
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
        return true;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
