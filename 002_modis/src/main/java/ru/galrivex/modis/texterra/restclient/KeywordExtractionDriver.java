/*
 * Posts text to the keywords servlet with an extra num form field that sets how many keywords to
 * return. Each annotateText call first stores that count in a field, and then the base class
 * builds and sends the request.
 */
package ru.galrivex.modis.texterra.restclient;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import ru.galrivex.modis.texterra.TexterraException;

/**
 * Simple REST driver for Keyword extraction service.
 */
public class KeywordExtractionDriver extends ServletRequestDriver {
    private static final String KEYWORDS_SERVLET_RELATIVE_PATH = "keywords";

    /**
     * Number of keywords passed to the servlet; "all" by default.
     */
    private String NUM_parameter = "all";

    public KeywordExtractionDriver(String baseURL, String language) throws TexterraException {
        super(baseURL, KEYWORDS_SERVLET_RELATIVE_PATH, language);
    }

    public InputStream annotateText(String text) throws TexterraException {
        // Reset so that a count from an earlier call does not carry over.
        NUM_parameter = "all";
        return super.annotateText(text);
    }

    public InputStream annotateText(String text, Integer numberOfKeywords) throws TexterraException {
        // Stored in the field because super.annotateText calls makeMultipartEntity, which reads
        // it; a null count throws NullPointerException here.
        NUM_parameter = numberOfKeywords.toString();
        return super.annotateText(text);
    }

    @Override
    protected MultipartEntity makeMultipartEntity(String text) throws UnsupportedEncodingException {
        MultipartEntity multipartRequestEntity = new MultipartEntity();
        Charset charset = Charset.forName(ENCODING_USED);
        multipartRequestEntity.addPart("text", new StringBody(text, charset));
        multipartRequestEntity.addPart("num", new StringBody(NUM_parameter, charset));
        return multipartRequestEntity;
    }

}
