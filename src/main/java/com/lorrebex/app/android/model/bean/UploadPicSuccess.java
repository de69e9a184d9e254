/*
 * Wraps one picture string and turns it into a JSON body whose pic key holds a one-element array.
 */
package com.lorrebex.app.android.model.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicSuccess {
    private String pic;
    public UploadPicSuccess(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Produces {"pic": [pic]} by placing pic at index 0 of a new array. Returns null if building
     * the object throws JSONException, so callers must check for null.
     */
    public JSONObject getJson() {
        JSONObject chat = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, pic);
            chat.put("pic", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            chat = null;
        }
        return chat;
    }
}
