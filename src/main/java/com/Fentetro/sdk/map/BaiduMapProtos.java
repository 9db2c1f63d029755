/*
 * Maps the JSON reply onto nested beans that fastjson fills through their setters: the top-level
 * result holds a location, the formatted address, the address parts and a list of POIs. Property
 * names follow the JSON keys, except formattedAddress, which the JSONField annotations bind to
 * formatted_address. Keys missing from the reply leave objects null and doubles at 0.0.
 */
package com.fentetro.sdk.map;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * fastjson bean for the reply of Baidu's reverse geocoder (geocoder/v2, output=json, pois=1).
 */
public class BaiduMapProtos {

	/**
	 * Stays null when the reply carries no result object, so callers check it before reading
	 * nested fields.
	 */
	private resultBuf result;

	public resultBuf getResult() {
		return result;
	}

	public void setResult(resultBuf result) {
		this.result = result;
	}

	public static class resultBuf {
		private locationBuf location;
		private String formattedAddress;
		private addressComponentBuf addressComponent;
		/**
		 * Null rather than empty when the reply has no pois key.
		 */
		private List<poisBuf> pois;

		public locationBuf getLocation() {
			return location;
		}

		public void setLocation(locationBuf location) {
			this.location = location;
		}

		/**
		 * Both getter and setter carry the name so that parsing and serialising use the same key;
		 * without it fastjson would look for formattedAddress.
		 */
		@JSONField(name = "formatted_address")
		public String getFormattedAddress() {
			return formattedAddress;
		}

		@JSONField(name = "formatted_address")
		public void setFormattedAddress(String formattedAddress) {
			this.formattedAddress = formattedAddress;
		}

		public addressComponentBuf getAddressComponent() {
			return addressComponent;
		}

		public void setAddressComponent(addressComponentBuf addressComponent) {
			this.addressComponent = addressComponent;
		}

		public List<poisBuf> getPois() {
			return pois;
		}

		public void setPois(List<poisBuf> pois) {
			this.pois = pois;
		}
	}

	public static class locationBuf {
		/**
		 * A missing key leaves 0.0, which cannot be told apart from a real zero coordinate.
		 */
		private double lng;
		private double lat;

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}
	}

	public static class addressComponentBuf {
		private String province;
		private String city;
		private String district;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}
	}

	public static class poisBuf {
		private String addr;
		private pointBuf point;

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public pointBuf getPoint() {
			return point;
		}

		public void setPoint(pointBuf point) {
			this.point = point;
		}
	}

	/** A POI position: x is the longitude, y the latitude. */
	public static class pointBuf {
		private double x;
		private double y;

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}
	}
}
