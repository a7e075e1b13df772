/*
 * Request body holding a private list of trailer id strings, read and replaced through its getter
 * and setter.
 */
package com.ixvivel.android.protocols.entity;

import java.util.List;

public class TrailerBody {
    private List<String> trailers_ids;

    public List<String> getTrailers_ids() {
        return trailers_ids;
    }

    public void setTrailers_ids(List<String> trailers_ids) {
        this.trailers_ids = trailers_ids;
    }
}
