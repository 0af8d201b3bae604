/*
 * Builds an org.json JSONObject from the map and returns its compact text.
 */
package com.welvonix.hookon.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * Map转成JSON字符串
     */
    public static String map2json(Map map) {
        return new JSONObject(map).toString();
    }
}
