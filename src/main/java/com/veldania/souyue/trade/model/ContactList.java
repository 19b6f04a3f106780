package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * A row of the company contact list: {"igid":"..","companyName":"..","companySynopsis":".."};
 * igid opens the company's detail page.
 */
public class ContactList {
    public String igid;
    public String companyName;
    public String companySynopsis;

    public static ContactList newInstanceWithContactStr(JSONObject jsonObject) {
        ContactList contact = new ContactList();
        // The field names match the keys shown above; keep them alike when renaming.
        JSONUtil.newInstaceFromJson(jsonObject, contact);
        return contact;
    }
}
