/*
 * Public-field holder for a response code and an OrgUUID string.
 */
package com.fentetro.laio.data;

public class DPAuthData {

    /**
     * Code is an Integer, so it stays null until assigned.
     */
    public Integer Code;

    public String OrgUUID;

}
