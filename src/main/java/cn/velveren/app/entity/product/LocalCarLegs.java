package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Package information for route <code>Leg</code> object.
 */
public class LocalCarLegs implements Serializable {

    private static final long serialVersionUID = -8475231331558729586L;

    /**
     * Distance and duration share the LocalCarDictionary type and stay null when their keys are
     * absent.
     */
    @SerializedName("distance")
    private LocalCarDictionary distance;

    @SerializedName("duration")
    private LocalCarDictionary duration;

    /**
     * The field and its accessors are spelled endAddres, while the JSON key is end_address. Only
     * the annotation links them, so renaming the field keeps the mapping, but changing the key
     * string breaks it.
     */
    @SerializedName("end_address")
    private String endAddres;

    /**
     * The location objects and the address strings are independent. Setting one does not update
     * the other.
     */
    @SerializedName("end_location")
    private LocalCarLatLng endLocation;

    @SerializedName("start_address")
    private String startAddress;

    @SerializedName("start_location")
    private LocalCarLatLng startLocation;

    /**
     * The steps keep the order they were received in. The list is stored by reference, so changes
     * made through getSteps() alter this leg.
     */
    @SerializedName("steps")
    private List<LocalCarStep> steps;

    /**
     * @return the distance
     */
    public LocalCarDictionary getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(LocalCarDictionary distance) {
        this.distance = distance;
    }

    /**
     * @return the duration
     */
    public LocalCarDictionary getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(LocalCarDictionary duration) {
        this.duration = duration;
    }

    /**
     * @return the endAddres
     */
    public String getEndAddres() {
        return endAddres;
    }

    /**
     * @param endAddres the endAddres to set
     */
    public void setEndAddres(String endAddres) {
        this.endAddres = endAddres;
    }

    /**
     * @return the endLocation
     */
    public LocalCarLatLng getEndLocation() {
        return endLocation;
    }

    /**
     * @param endLocation the endLocation to set
     */
    public void setEndLocation(LocalCarLatLng endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * @return the startAddress
     */
    public String getStartAddress() {
        return startAddress;
    }

    /**
     * @param startAddress the startAddress to set
     */
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * @return the startLocation
     */
    public LocalCarLatLng getStartLocation() {
        return startLocation;
    }

    /**
     * @param startLocation the startLocation to set
     */
    public void setStartLocation(LocalCarLatLng startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * @return the steps
     */
    public List<LocalCarStep> getSteps() {
        return steps;
    }

    /**
     * @param steps the steps to set
     */
    public void setSteps(List<LocalCarStep> steps) {
        this.steps = steps;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
