/*
 * Holds one entry shown by OnlyCodeAdapter: an int id plus three String values, each with a plain
 * getter and setter and no checks.
 */
package com.torlarix.iposassistant.system.bean;

import java.io.Serializable;

public class OnlyCodeBean implements Serializable {

    private int _id;
    private String firstCode;
    /**
     * Both lengths are stored as text rather than numbers, so the adapter can show them without
     * conversion, and no range is enforced.
     */
    private String charLength;
    private String codeLength;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public String getCharLength() {
        return charLength;
    }

    public void setCharLength(String charLength) {
        this.charLength = charLength;
    }

    public String getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(String codeLength) {
        this.codeLength = codeLength;
    }
}
