package com.norbetro.analysis.entity;

import org.json.JSONObject;

/**
 * Contract for entities that convert to and from org.json objects. Subclasses must provide both
 * directions.
 */
public abstract class BaseJSONEntity {
    /**
     * Default constructor
     */
    public BaseJSONEntity() {
        // Default constructor
    }

    /**
     * Constructor; the JSON object is not read here
     *
     * @param content
     *            The json object
     */
    public BaseJSONEntity(JSONObject content) {
    }

    /**
     * Convert class attributes to json object
     *
     * @return json object which is converted from class attributes
     */
    public abstract JSONObject toJSON();

    /**
     * Convert json object to class attributes
     *
     * @param content
     *            The json object
     */
    public abstract void fromJSON(JSONObject content);
}
