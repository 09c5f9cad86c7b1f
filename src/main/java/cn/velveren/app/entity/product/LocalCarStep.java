/*
 * Holds one step of a driving route as read from JSON, with each field bound by @SerializedName to
 * a snake_case key such as "end_location" or "html_instructions". Distance and duration share one
 * nested type, the start and end points share another, and the path geometry sits in its own
 * object. The class only stores and returns these values, and it implements Serializable so a
 * whole step can be passed on at once.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class LocalCarStep implements Serializable{
	/**
	 * Fixed id for Java serialization; if it changes, instances serialized under the old value
	 * fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1346558773812950878L;
	@SerializedName("distance")
	private LocalCarDictionary distance;//Dictionary	
	@SerializedName("duration")
	private LocalCarDictionary duration;//Dictionary	
	@SerializedName("end_location")
	private LocalCarLatLng endLocation;//Dictionary	
	@SerializedName("html_instructions")
	private String htmlInstructions;//String	
	@SerializedName("polyline")
	private LocalCarPolyline polyline;//Dictionary	
	@SerializedName("start_location")
	private LocalCarLatLng startLocation;//Dictionary	
	@SerializedName("travel_mode")
	private String travelMode;//String	
	public LocalCarDictionary getDistance() {
		return distance;
	}
	public void setDistance(LocalCarDictionary distance) {
		this.distance = distance;
	}
	public LocalCarDictionary getDuration() {
		return duration;
	}
	public void setDuration(LocalCarDictionary duration) {
		this.duration = duration;
	}
	public LocalCarLatLng getEndLocation() {
		return endLocation;
	}
	public void setEndLocation(LocalCarLatLng endLocation) {
		this.endLocation = endLocation;
	}
	public String getHtmlInstructions() {
		return htmlInstructions;
	}
	public void setHtmlInstructions(String htmlInstructions) {
		this.htmlInstructions = htmlInstructions;
	}
	public LocalCarPolyline getPolyline() {
		return polyline;
	}
	public void setPolyline(LocalCarPolyline polyline) {
		this.polyline = polyline;
	}
	public LocalCarLatLng getStartLocation() {
		return startLocation;
	}
	public void setStartLocation(LocalCarLatLng startLocation) {
		this.startLocation = startLocation;
	}
	public String getTravelMode() {
		return travelMode;
	}
	public void setTravelMode(String travelMode) {
		this.travelMode = travelMode;
	}
	/**
	 * Static accessor for the serialization constant; it carries no per-step data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	


}
