/*
 * Holds one client's settings: a single URL, with a chainable setter.
 */
package com.brarivan.properties;

public class BrarivanClientProperties {

    private String url;

    public String getUrl() {
        return url;
    }

    public BrarivanClientProperties setUrl(final String url) {
        this.url = url;
        return this;
    }
}
