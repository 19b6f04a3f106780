/*
 * Holds the whole company-info answer, filled by JSONUtil. The company tabs show its name, address
 * and synopsis from it.
 */
package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * A company's card, the whole company-info answer: {"companyName":"..","companySynopsis":"..",
 * "linkAddress":"..","postCode":"..","lat":"31.2","lng":"121.4"}.
 */
public class ContactUs {
    public String companyName;
    public String companySynopsis;
    public String linkAddress;
    public String postCode;
    /**
     * lat and lng are kept as strings.
     */
    public String lat;
    public String lng;

    public static ContactUs newInstance(JSONObject jsonObject) {
        ContactUs info = new ContactUs();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
