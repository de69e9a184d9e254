/*
 * Describes a drawing style made of a color string, an integer width and a tool name. The values
 * can be read through public fields or through accessors. getJson turns them into a JSONObject,
 * and toString builds a JSON-shaped string by hand.
 */
package com.lorrebex.app.android.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleBean {

    public String color;
    public int width;
    public String tool;

    public StyleBean() {
    }

    public StyleBean(String color, int width, String tool) {
        this.color = color;
        this.width = width;
        this.tool = tool;
    }

    public String getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public String getTool() {
        return tool;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            // Uses the same three keys as toString, in a different order. A JSONException skips
            // the return below and falls through to return null.
            json.put("tool", tool);
            json.put("width", width);
            json.put("color", color);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // For example, StyleBean("red", 2, "pen") prints {"color":"red", "width":2, "tool":"pen"}.
        // A null color or tool appears as null inside the quotes.
        return "{" +
                "\"color\":\"" + color +
                "\", \"width\":" + width +
                ", \"tool\":\"" + tool +
                "\"}";
    }
}
