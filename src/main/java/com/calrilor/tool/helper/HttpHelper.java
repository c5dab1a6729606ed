/*
 * Parses URL-encoded name/value pairs as UTF-8, either from a servlet request body as form data or
 * from a query string as a list of pairs.
 */
package com.calrilor.tool.helper;

import com.calrilor.tool.server.rest.filter.HttpRequestWrapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.net.URLEncodedUtils;

public class HttpHelper {

    public static MultivaluedMap<String, String> getMultiValuedMapFromHttpRequest(HttpServletRequest request) throws IOException {
        // The body is read as a string through HttpRequestWrapper and then parsed the same way as
        // getMultiValuedMapFromBody.
        HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(request);
        return getMultiValuedMapFromBody(httpRequestWrapper.getBody());
    }

    public static MultivaluedMap<String, String> getMultiValuedMapFromBody(String body) {
        List<NameValuePair> parse = URLEncodedUtils.parse(body, Charset.forName("UTF-8"));
        MultivaluedMap<String, String> formData = new MultivaluedHashMap<>();
        // putSingle replaces any earlier value, so a repeated name keeps only its last value:
        // "a=1&a=2" gives a -> [2].
        parse.forEach(pair -> formData.putSingle(pair.getName(), pair.getValue()));
        return formData;
    }

    /**
     * Unlike getMultiValuedMapFromBody, this keeps repeated names as separate pairs in their
     * original order.
     */
    public static List<NameValuePair> parseQueryParameter(String queryString) {
        List<NameValuePair> valuePairs = URLEncodedUtils.parse(queryString, Charset.forName("UTF-8"));
        return valuePairs;
    }
}
