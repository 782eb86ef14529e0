package com.obvizo.v2.core.common.utils.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The outcome of a request: status, headers and the body's stream. A failed request has status 0,
 * no headers and no stream.
 */
public class HttpResult {
    private final String requestUrl;
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private InputStream downloadStream;
    private String body;

    public HttpResult(String requestUrl, int statusCode, Map<String, List<String>> headers, InputStream downloadStream) {
        this.requestUrl = requestUrl;
        this.statusCode = statusCode;
        this.headers = headers;
        this.downloadStream = downloadStream;
    }

    public String getRequestUrl() { return requestUrl; }

    public Map<String, List<String>> getHeaders() { return headers; }

    /** The values of a header, its name in any case; null when it is absent. */
    public List<String> getHeader(String name) {
        if (headers == null) return null;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    public InputStream getDownloadStream() { return downloadStream; }

    public void setDownloadStream(InputStream downloadStream) { this.downloadStream = downloadStream; }

    /** The body as text, once something has read it from the stream. */
    public void setBody(String body) { this.body = body; }

    public boolean is2XX() { return statusCode >= 200 && statusCode < 300; }

    public boolean is404() { return statusCode == 404; }
}
