/*
 * Converts a GCJ-02 coordinate to BD-09 by slightly adjusting its radius and angle and then adding
 * fixed offsets, and returns the result as an immutable GPS pair.
 */
package com.braviro.BraviRoApp.utils;

/**
 * 坐标系转换
 */
public class GPSConverterUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 火星坐标系 (GCJ-02) 转百度坐标系 (BD-09)
     */
    public static GPS gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // At (0, 0) z is 0, so the result is only the offsets: lat 0.006, lon 0.0065.
        return new GPS(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    public static class GPS {
        private final double lat;
        private final double lon;

        public GPS(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
