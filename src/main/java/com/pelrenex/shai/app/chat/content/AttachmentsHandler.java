/*
 * Works out a MIME type for a chat attachment, using its declared MIME type, its coarse type name,
 * or, for documents, the file extension at the end of its URL.
 */
package com.pelrenex.shai.app.chat.content;

import android.text.TextUtils;

import com.google.common.net.MediaType;
import com.pelrenex.core.utils.TextUtils2;

class AttachmentsHandler {

    static String resolveType(final String URL, final String type, final String mimeType) {
        String mime = null;
        if (TextUtils2.isNotEmpty(mimeType)) {
            mime = mimeType;
        } else if (TextUtils2.isNotEmpty(type)) {
            switch (type.toLowerCase()) {
                case "image": {
                    mime = MediaType.ANY_IMAGE_TYPE.toString();
                }
                break;
                case "audio":
                    mime = MediaType.ANY_AUDIO_TYPE.toString();
                    break;
                case "video": {
                    mime = MediaType.ANY_VIDEO_TYPE.toString();
                }
                break;
                case "document": {
                    // Documents are resolved from the URL ending. For example, a URL ending in
                    // report.Docx gives the OOXML document type.
                    mime = getDocumentMimeType(URL);
                }
                break;
            }
        }
        return mime;
    }

    private static String getDocumentMimeType(final String URL) {
        String result = null;
        if (!TextUtils.isEmpty(URL)) {
            // The text after the last dot is taken as the extension, so a URL without a dot is
            // compared whole. An extension not listed below returns null.
            final String[] segments = URL.split("\\.");
            final String ending = segments[segments.length - 1];
            switch (ending.toLowerCase()) {
                case "pdf": {
                    result = MediaType.PDF.toString();
                }
                break;
                case "doc": {
                    result = MediaType.MICROSOFT_WORD.toString();
                }
                break;
                case "docx": {
                    result = MediaType.OOXML_DOCUMENT.toString();
                }
                break;
                case "xls": {
                    result = MediaType.MICROSOFT_EXCEL.toString();
                }
                break;
                case "xlsx": {
                    result = MediaType.OOXML_SHEET.toString();
                }
                break;
            }
        }
        return result;
    }

}
