/*
 * Reads a parsed player config JSON into maps of video links. prepare must run before getInstance;
 * it keeps a single static instance holding the "request" object, so each prepare replaces the
 * data that every later getInstance call returns. getAllVideo reads the progressive array into
 * url, width and height maps, while getVideoMobile and getVideoSd each read one h264 entry. A
 * missing key makes these readers return null rather than a partial result.
 */
package com.alvonor.hd.downloader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VimeoJsonParser {
    /**
     * Null until prepare succeeds, and set back to null when it fails.
     */
    private static VimeoJsonParser INSTANCE;
    private JSONObject mjsonObject;
    private JSONObject mRequest;

    /**
     * getJSONObject throws when "request" is missing or not an object, so every instance that is
     * built has a non-null mRequest.
     */
    private VimeoJsonParser(JSONObject jsonObject)
            throws JSONException {
        mjsonObject = jsonObject;
        mRequest = mjsonObject
                .getJSONObject(JsonVimeoKey.REQUESTKEY);
    }

    /**
     * If the JSON has no "request" object, the error is logged and the previous instance is
     * dropped, so getInstance throws instead of giving another config's data.
     */
    public static void prepare(JSONObject jsonObject) {
        try {
            INSTANCE = new VimeoJsonParser(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            INSTANCE = null;
        }
    }

    /**
     * Throws unless the last prepare call succeeded.
     */
    public static VimeoJsonParser getInstance() {
        // IllegalAccessError is an Error, not an Exception, so a caller that expects it must catch
        // it by name, as FUn does.
        if (INSTANCE == null)
            throw new IllegalAccessError(
                    "JsonPaser has null data. Must call prepare() first");
        return INSTANCE;
    }

    /**
     * Returns one map per progressive entry, in array order; for example, an entry with url u,
     * width 640 and height 360 becomes a map holding url u, width 640 and height 360.
     */
    public ArrayList<HashMap<String, String>> getAllVideo() {
        ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        try {
            JSONObject mFiles = mRequest
                    .getJSONObject(JsonVimeoKey.Request.FILEKEY);
            JSONArray mProgress = mFiles
                    .getJSONArray(JsonVimeoKey.Request.Files.PROGRESSIVE);

            // An empty progressive array gives an empty list, not null.
            for (int i = 0; i < mProgress.length(); i++) {
                map = new HashMap<String, String>();
                JSONObject jsObject = mProgress.getJSONObject(i);
                String url = jsObject
                        .getString(JsonVimeoKey.Request.Files.Progressive.URL);
                String width = jsObject
                        .getString(JsonVimeoKey.Request.Files.Progressive.WIDTH);
                String height = jsObject
                        .getString(JsonVimeoKey.Request.Files.Progressive.HEIGHT);
                map.put("url", url);
                map.put("width", width);
                map.put("height", height);
                arr.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key in any entry drops the entries already read as well.
            arr = null;
        }
        return arr;
    }

    public HashMap<String, String> getVideoMobile() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject mH264 = mRequest.getJSONObject("files").getJSONObject(
                    "h264");
            // A config without a mobile entry falls through to return null, as a JSON error does.
            if (mH264.has("mobile")) {
                JSONObject mMobile = mH264.getJSONObject("mobile");
                for (int i = 0; i < mMobile.length(); i++) {
                    String url = mMobile.getString("url");
                    String height = mMobile.getString("height");
                    String width = mMobile.getString("width");
                    map.put("url", url);
                    map.put("height", height);
                    map.put("width", width);
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getVideoMobile but reads the sd entry under h264.
     */
    public HashMap<String, String> getVideoSd() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject mH264 = mRequest.getJSONObject("files").getJSONObject(
                    "h264");
            if (mH264.has("sd")) {
                JSONObject mSd = mH264.getJSONObject("sd");
                for (int i = 0; i < mSd.length(); i++) {
                    String url = mSd.getString("url");
                    String height = mSd.getString("height");
                    String width = mSd.getString("width");
                    map.put("url", url);
                    map.put("height", height);
                    map.put("width", width);
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
