/*
 * Models one advertisement entry, filled from JSON by JSONUtil.newInstaceFromJson. newInstance
 * adds one type-specific step: for type 7 it copies the "infoID" value into chosen. getTestData
 * builds a fixed in-memory list from constant text and a constant image instead of any JSON.
 */
package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页顶部广告
 */
public class IndexData_Ads {

    public String version;

    public String id;
    public String title;
    public String pos;
    public int type;
    public String content;
    public String img;
    public String chosen;//精选ID
    public String caseid;


    public static IndexData_Ads newInstance(JSONObject jsonObject) {
        IndexData_Ads info = new IndexData_Ads();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        // Only type 7 reads "infoID"; if the key is missing, the exception is printed and chosen
        // keeps whatever JSONUtil assigned.
        if (info.type == 7) {
            try {
                info.chosen = jsonObject.getString("infoID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public IndexData_Ads() {

    }

    /**
     * The desc argument is stored in content, the same field that JSON parsing fills.
     */
    public IndexData_Ads(String id, String title, String desc, String img) {
        this.id = id;
        this.title = title;
        this.content = desc;
        this.img = img;
    }


    /**
     * 测试数据
     */
    public static List<IndexData_Ads> getTestData() {
        List<IndexData_Ads> res = new ArrayList<IndexData_Ads>();
        String name = "\u5b9d\u5b9d\u8d34\u8eab\u54c8\u8863";

        String desc = "\u8212\u9002\u3001\u4f53\u8d34\u3001\u4eb2\u80a4,\u65e0\u7f1d\u7684\u8bbe\u8ba1\u5475\u62a4\u5b9d\u5b9d\u7684\u76ae\u80a4\u3002\u6700\u4f73\u7248\u578b\u8d34\u5fc3\u4fdd\u62a4\u5b9d\u5b9d\u7684\u51b7\u6696,\u6709\u6548\u9632\u6b62\u5b9d\u5b9d\u56e0\u809a\u8110\u5916\u9732\u800c\u624b\u51c9\u3002\u54c1\u8d28\u4f73,\u67d4\u8f6f,\u6613\u6253\u7ed3,\u5de5\u827a\u7cbe\u6e5b,\u5305\u8fb9\u538b\u7ebf\u5904\u7406,\u4e0d\u4f1a\u51fa\u73b0\u62bd\u987b\u73b0\u8c61\u3002\u65e0\u6bd2\u690d\u7269\u67d3\u6599\u3002\u9ad8\u54c1\u8d28\u7eaf\u5929\u7136\u67d3\u6599,\u65e0\u6bd2\u65e0\u5bb3,\u8272\u6cfd\u660e\u4eae,\u9c9c\u8273,\u65e2\u73af\u4fdd\u53c8\u5065\u5eb7,\u7ec6\u8282\u5904\u4f53\u8d34\u5b9d\u5b9d\u3002";
        String img = "http://pic.example/space/gallery/2013/04/08/19/b2b_20130308072901995119_120.png";

        // Produces five entries with ids "0" to "4" and titles formed by appending the index to
        // name, such as name followed by 0; all five share desc and img.
        for (int i = 0; i < 5; i++) {
            IndexData_Ads products = new IndexData_Ads(i + "", name + i, desc, img);
            res.add(products);
        }
        return res;

    }
}
