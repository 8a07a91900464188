package com.nd.smartcan.content.s3.utils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for the content-service SDK's XmlParse: the S3 multipart-upload XML, reading the
 * UploadId of an InitiateMultipartUploadResult and writing the CompleteMultipartUpload body
 * (the parts' ETags in part order, numbered from 1).
 */
public final class XmlParse {

    private XmlParse() {
    }

    /** The UploadId element's text, or "" when there is none. */
    public static String getUploadId(String xml) throws ParserConfigurationException, IOException, SAXException {
        if (xml == null) {
            throw new SAXException("no xml");
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml)));
        NodeList ids = document.getElementsByTagName("UploadId");
        return ids.getLength() == 0 ? "" : ids.item(0).getTextContent().trim();
    }

    public static String getCompleteMultipartXmlStream(List<String> etags) {
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (int i = 0; i < etags.size(); i++) {
            xml.append("<Part><PartNumber>").append(i + 1).append("</PartNumber><ETag>\"")
                .append(etags.get(i)).append("\"</ETag></Part>");
        }
        return xml.append("</CompleteMultipartUpload>").toString();
    }
}
