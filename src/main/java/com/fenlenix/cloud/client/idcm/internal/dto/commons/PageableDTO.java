/*
 * Base type for paged responses that holds an element count and a page count, both zero until set.
 * The setters return PageableDTO, so a chained call loses the subclass type.
 */
package com.fenlenix.cloud.client.idcm.internal.dto.commons;

public abstract class PageableDTO {
    private int elements;
    private int pages;

    public int getElements() {
        return elements;
    }

    public PageableDTO setElements(int elements) {
        this.elements = elements;
        return this;
    }

    public int getPages() {
        return pages;
    }

    public PageableDTO setPages(int pages) {
        this.pages = pages;
        return this;
    }
}
