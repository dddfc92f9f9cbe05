// Stands in for AKPlacePicker (com.app.akplacepicker, not served): the picked place handed back in
// the result under "ADDRESS_INTENT". The library's own member names could not be checked; these are
// the stand-in's. A plain stand-in.
package com.app.akplacepicker.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddressData implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final List<Address> addressList;
    private final String placeName;

    public AddressData(double latitude, double longitude, List<Address> addressList, String placeName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressList = addressList;
        this.placeName = placeName;
    }

    protected AddressData(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        addressList = in.createTypedArrayList(Address.CREATOR);
        placeName = in.readString();
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(addressList);
        dest.writeString(placeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
