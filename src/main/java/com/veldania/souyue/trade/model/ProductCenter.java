/*
 * Holds one supply-list row filled by JSONUtil. SupplyAdapter shows it and keeps its id in the
 * row's tag for the detail screen.
 */
package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/**
 * A row of the supply (product) list: {"id":"..","title":"..","price":"..","company":"..",
 * "image":"picture url"}.
 */
public class ProductCenter {
    public String id;
    public String title;
    public String price;
    public String company;
    public String image;

    public static ProductCenter newInstanceWithStr(JSONObject jsonObject) {
        ProductCenter product = new ProductCenter();
        JSONUtil.newInstaceFromJson(jsonObject, product);
        return product;
    }
}
