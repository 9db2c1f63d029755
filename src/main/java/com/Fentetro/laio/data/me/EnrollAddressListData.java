/*
 * Holds the enrollment addresses from a server reply, each an EnrollAddressData with an id,
 * address text and latitude and longitude. The nested class is Serializable and is also the base
 * of TransferAddrData, so pick-up addresses use the same fields and accessors.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名地址列表（10068 回包）
 */
public class EnrollAddressListData {

    /**
     * Starts as an empty list, so getInfo returns a usable list until setInfo replaces the
     * reference, possibly with null.
     */
    private List<EnrollAddressData> info = new ArrayList<EnrollAddressData>();

    public List<EnrollAddressData> getInfo() {
        return info;
    }

    public void setInfo(List<EnrollAddressData> info) {
        this.info = info;
    }

    /**
     * 地址
     */
    public static class EnrollAddressData implements Serializable {

        private static final long serialVersionUID = 1L;

        private int AddrId;
        private String Addr;
        /**
         * The coordinates are boxed Double, so they stay null when unset, while AddrId defaults to
         * 0.
         */
        private Double AddrLat;
        private Double AddrLng;

        public int getAddrId() {
            return AddrId;
        }

        public void setAddrId(int addrId) {
            AddrId = addrId;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        public Double getAddrLat() {
            return AddrLat;
        }

        public void setAddrLat(Double addrLat) {
            AddrLat = addrLat;
        }

        public Double getAddrLng() {
            return AddrLng;
        }

        public void setAddrLng(Double addrLng) {
            AddrLng = addrLng;
        }
    }

}
