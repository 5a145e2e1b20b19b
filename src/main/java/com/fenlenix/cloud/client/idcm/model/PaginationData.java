/*
 * Reads pagination figures from response headers into four ints, each -1 when its header is
 * missing, unreadable or the headers are null.
 */
package com.fenlenix.cloud.client.idcm.model;

import com.fenlenix.cloud.client.network.models.ResponseEntity;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds pagination details received as headers in response
 */
public class PaginationData {
    /**
     * -1 marks a value the response did not provide, and it is kept apart from a real 0.
     */
    private int pageIndex = -1;
    private int pageSize = -1;
    private int totalPages = -1;
    private int totalRecords = -1;

    public int getPageIndex() {
        return pageIndex;
    }

    public PaginationData setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PaginationData setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public PaginationData setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        return this;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public PaginationData setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
        return this;
    }

    /**
     * Creates PaginationData from ResponseEntity
     */
    public static PaginationData from(ResponseEntity<?> response) {
        PaginationData pageData = new PaginationData();
        Map<String, String> headers = response.getHeaders();
        // Null headers leave all four fields at -1.
        if (headers != null) {
            // Header names are case-insensitive: an HTTP/1.1 server may send "X-Page".
            Map<String, String> byName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // When the source has names that differ only in case, one value wins, picked by the
            // source map's iteration order.
            byName.putAll(headers);
            headers = byName;
            // For example "X-Page: 2" gives pageIndex 2, while "x-page-size: ten" gives -1 for
            // pageSize.
            pageData
                    .setPageIndex(asInt(headers.get("x-page"), -1))
                    .setPageSize(asInt(headers.get("x-page-size"), -1))
                    .setTotalPages(asInt(headers.get("x-total-pages"), -1))
                    .setTotalRecords(asInt(headers.get("x-total-records"), -1));
        }
        return pageData;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty text, spaces or out-of-range
     * digits, so each of these returns defaultValue.
     */
    private static int asInt(String str, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

}
