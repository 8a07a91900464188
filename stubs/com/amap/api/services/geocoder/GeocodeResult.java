/* Stand-in for the map vendor's place-search SDK: a forward geocoding result (no caller asks). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
