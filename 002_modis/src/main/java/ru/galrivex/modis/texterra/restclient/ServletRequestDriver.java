/*
 * Base for drivers that POST text as multipart form data to one servlet and return the raw
 * response body. The URL is built once in the constructor, with the language as a lang query
 * parameter. annotateText then calls makeMultipartEntity, which subclasses may override to add
 * fields, and wraps any failure in TexterraException.
 */
package ru.galrivex.modis.texterra.restclient;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

import ru.galrivex.modis.texterra.TexterraException;

/**
 * Base driver that posts text to a Texterra servlet.
 */
public abstract class ServletRequestDriver {

    private String texterraServletURLString;

    /**
     * Uses default Unicode encoding.
     */
    protected final static String ENCODING_USED = "UTF-8";

    protected ServletRequestDriver(String baseURL, String relativeServletPath, String language) throws TexterraException {
        try {
            // Example: base B, path keywords and language en give B/keywords?lang=en; only the
            // language is URL-encoded.
            texterraServletURLString = new StringBuilder(baseURL).append("/").append(relativeServletPath)
                    .append("?lang=").append(URLEncoder.encode(language, ENCODING_USED)).toString();
        } catch (Exception e) {
            throw new TexterraException(e.getMessage());
        }
    }

    public InputStream annotateText(String text) throws TexterraException {
        try {
            // A new client is built for each call, and the caller reads the returned stream.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(texterraServletURLString);
            MultipartEntity multipartRequestEntity = makeMultipartEntity(text);
            postRequest.setEntity(multipartRequestEntity);
            HttpResponse httpResponse = httpClient.execute(postRequest);
            // The body is returned as it is, whatever the HTTP status.
            return httpResponse.getEntity().getContent();
        } catch (ConnectException e) {
            throw new TexterraException("Connection to Texterra Servlet was refused.");
        } catch (Exception e) {
            throw new TexterraException(e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    protected MultipartEntity makeMultipartEntity(String text) throws UnsupportedEncodingException {
        MultipartEntity multipartRequestEntity = new MultipartEntity();
        multipartRequestEntity.addPart("text", new StringBody(text, Charset.forName(ENCODING_USED)));
        return multipartRequestEntity;
    }

}
