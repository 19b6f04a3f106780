package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import org.json.JSONObject;

/** A row of the supply (product) list; no built screen reads its fields yet. */
public class ProductCenter {

    public static ProductCenter newInstanceWithStr(JSONObject jsonObject) {
        ProductCenter product = new ProductCenter();
        JSONUtil.newInstaceFromJson(jsonObject, product);
        return product;
    }
}
