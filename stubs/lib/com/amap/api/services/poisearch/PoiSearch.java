/*
 * Stand-in for AMap search (com.amap.api.services), whose server cannot be reached here and whose
 * served SDK cannot be pointed elsewhere: searches the table of places shipped beside it
 * (com/amap/api/services/places.json) by keyword, type, city and distance from a centre, and answers
 * on the main thread with rCode 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The search here runs on the calling thread before the answer is posted, unlike AMap, which
 * searches its server in the background. Every match comes back at once in one list in table
 * order, with no ranking and no pages, and the code is always success.
 */
public class PoiSearch {

    private static JSONArray places;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < places().size(); i++) {
            JSONObject place = places().getJSONObject(i);
            LatLonPoint point = new LatLonPoint(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"));
            String name = place.getString("name");
            String type = place.getString("type");
            String address = place.getString("address");
            String keyword = query.keyword == null ? "" : query.keyword;
            // A place matches by a plain substring test on name, type or address, so a null or
            // empty keyword matches every place; AMap's server runs its own keyword search
            // instead.
            boolean matches = (name.contains(keyword) || type.contains(keyword) || address.contains(keyword))
                    && (isEmpty(query.type) || type.contains(query.type))
                    && (isEmpty(query.city) || city(query.city).equals(city(place.getString("city"))))
                    && (bound == null || metres(bound.center, point) <= bound.radius);
            if (matches) {
                PoiItem item = new PoiItem(place.getString("id"), point, name, address);
                item.setCityName(place.getString("city"));
                item.setAdName(place.getString("district"));
                found.add(item);
            }
        }
        return found;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A city name without its trailing 市, so that 杭州 and 杭州市 match. */
    private static String city(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** The great-circle distance between two points, in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/com/amap/api/services/places.json")) {
                places = JSON.parseObject(in, StandardCharsets.UTF_8, JSONArray.class);
            } catch (IOException e) {
                throw new IllegalStateException("places.json cannot be read", e);
            }
        }
        return places;
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        /** radius in metres */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub never calls onPoiItemSearched; only onPoiSearched is answered.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
