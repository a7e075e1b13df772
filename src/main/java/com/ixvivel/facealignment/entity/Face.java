/*
 * Describes one face effect with a process-wide id, a display name, a fixed model string and a
 * filter chain that can be replaced.
 */
package com.ixvivel.facealignment.entity;

import com.ixvivel.android.medialib.videofilter.FilterEditable;

/**
 * A face effect: its name, the model folder it renders and the filter chain it is drawn into.
 */
public class Face {

    /**
     * Shared id counter. The first Face built gets 1, the next gets 2, and so on.
     */
    private static int nextId = 1;

    private final int id;
    private String name;
    private final String model;
    private FilterEditable editable;

    public Face(String name, FilterEditable editable, String model) {
        // Locking on Face.class makes the read-and-increment atomic, so Faces built on different
        // threads get distinct ids.
        synchronized (Face.class) {
            this.id = nextId++;
        }
        this.name = name;
        this.editable = editable;
        this.model = model;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public FilterEditable getEditable() {
        return editable;
    }

    public void setEditable(FilterEditable editable) {
        this.editable = editable;
    }
}
