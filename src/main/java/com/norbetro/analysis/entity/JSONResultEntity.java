/*
 * Turns a server reply of the form {"result": int, "desc": string} into fields and back, and
 * isSuccess is true only when result equals 1. The string constructor parses the text itself and
 * swallows parse errors, so bad input gives an object with result 0 and desc null, which reads as
 * failure.
 */
package com.norbetro.analysis.entity;

import com.norbetro.analysis.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResultEntity extends BaseJSONEntity {

    public static final String COLUMN_RESULT = "result";
    public static final String COLUMN_DESC = "desc";

    /**
     * 1：成功
     */

    private int result;// 结果
    private String desc;

    public JSONResultEntity() {
        // Default constructor
    }

    public JSONResultEntity(int result, String desc) {
        this.result = result;
        this.desc = desc;
    }

    /**
     * Constructor
     *
     * @param content
     *            JSON converted from content
     */
    public JSONResultEntity(JSONObject content) {
        fromJSON(content);
    }

    /**
     * Constructor
     *
     * @param jsonString
     *            String to construct a JSON
     */
    public JSONResultEntity(String jsonString) {
        try {
            fromJSON(new JSONObject(jsonString));
        } catch (Exception e) {
            // not handled
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put(COLUMN_RESULT, result).put(COLUMN_DESC, desc);
        } catch (JSONException ex1) {
            // not handled
            ex1.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJSON(JSONObject content) {
        // When Helper.isNotEmpty rejects content, both fields keep whatever they held before.
        if (Helper.isNotEmpty(content)) {
            // optInt yields 0 for a missing or non-numeric "result", so {"desc":"x"} leaves result
            // 0 and isSuccess false.
            result = content.optInt(COLUMN_RESULT);
            desc = content.optString(COLUMN_DESC);
        }
    }

    public boolean isSuccess() {
        return getResult() == 1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


}
