/*
 * Holds a name, an address, a zip code and a phone number as text, exposed only through getters,
 * so values arrive by reflection-based binding.
 */
package com.bradano.bean;

public class ZhidaAddressbean {
    private String name;
    private String address;
    private String zipcode;
    private String tel;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getTel() {
        return tel;
    }
}
