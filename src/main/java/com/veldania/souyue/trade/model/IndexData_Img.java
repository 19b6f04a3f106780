package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/** A guide image: {"pos":"1","url":"..","ver":"3"}; pos counts from 1, ver changes with the picture. */
public class IndexData_Img {
    public String pos;
    public String url;
    public String ver;

    public static IndexData_Img newInstance(JSONObject jsonObject) {
        IndexData_Img img = new IndexData_Img();
        JSONUtil.newInstaceFromJson(jsonObject, img);
        return img;
    }

    /** Same image file when the urls are the same; the version is compared apart. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IndexData_Img)) {
            return false;
        }
        String other = ((IndexData_Img) o).url;
        // equals and hashCode use url only, so {"pos":"1","url":"a","ver":"3"} equals
        // {"pos":"2","url":"a","ver":"4"}. A set keeps one of them.
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
