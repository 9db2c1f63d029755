/*
 * Adds no fields; it inherits every address field and accessor from EnrollAddressData.
 */
package com.fentetro.laio.data.me;

/**
 * 接送地址：与报名地址同一结构（AddrId、Addr、AddrLat、AddrLng）
 */
public class TransferAddrData extends EnrollAddressListData.EnrollAddressData {

    private static final long serialVersionUID = 1L;

}
