/*
 * Builds a product from its "infoImgs" array, turning each entry into a Pair filled by JSONUtil.
 */
package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A product with its pictures: {"infoImgs":[{"name":"..","url":".."}]}. */
public class Product {
    private List<Pair> infoImgs = new ArrayList<Pair>();

    /** A missing list gives no pictures. */
    public static Product newInstanceWithStr(JSONObject jsonObject) {
        Product product = new Product();
        JSONArray imgs = jsonObject.optJSONArray("infoImgs");
        // The null check sits in the loop condition, so a missing array runs the loop zero times.
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            Pair pair = new Pair();
            JSONUtil.newInstaceFromJson(imgs.optJSONObject(i), pair);
            product.infoImgs.add(pair);
        }
        return product;
    }

    /**
     * Returns the product's own list rather than a copy, so a caller's changes show in the
     * product.
     */
    public List<Pair> getInfoImgs() {
        return infoImgs;
    }
}
