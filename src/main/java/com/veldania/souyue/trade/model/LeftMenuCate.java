/*
 * Represents one node in a menu category tree, with int type codes marking separators, product
 * categories and fixed menu items. newInstanceWithStr fills the node through JSONUtil and then
 * recursively parses the "child" array, keeping only children whose type is PRODUCT.
 * newInstanceWithContactStr fills only the node's own fields. The remaining methods read or
 * replace the children list and treat a null list as having no children.
 */
package com.veldania.souyue.trade.model;

import com.veldania.souyue.trade.util.JSONUtil;
import com.veldania.souyue.utils.LogDebugUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuCate {
    public static final String TAG = "LeftMenuCate";
    public static final String SEPARATE_TAG = "LeftMenuCate01";

    /**
     * These codes are compared with type; newInstanceWithStr tests only PRODUCT.
     */
    public static final int SEPARATE = 0;
    public static final int PRODUCT = 1;
    public static final int SETTING = 2;
    public static final int MYINFO = 3;
    public static final int MYINQUIRY = 4;
    public static final int HOME = 5;
    public static final int LOGOUT = 6;

    public String ClassID;
    public String ClassName;
    public String ClubName;
    public String Createtime;

    public String id;
    public String name;


    /**
     * Stays null when no child list was parsed or set; size() and getChild(int) treat null as
     * empty.
     */
    public List<LeftMenuCate> children;

    public int type;

    public String src;
    public int isdef;


    public LeftMenuCate() {
    }

    public LeftMenuCate(String id, String name, int type, String src, int isDef) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.src = src;
        this.isdef = isDef;
    }


    public static LeftMenuCate newInstanceWithStr(JSONObject jsonObject) {
        LeftMenuCate cate = new LeftMenuCate();
        JSONUtil.newInstaceFromJson(jsonObject, cate);

        try {
            // A missing or non-array "child" throws and leaves children null. Because the list is
            // assigned only after the loop, one bad element also discards all siblings.
            JSONArray jsonArray = jsonObject.getJSONArray("child");
            List<LeftMenuCate> childs = new ArrayList<LeftMenuCate>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arr = jsonArray.getJSONObject(i);
                LeftMenuCate c = newInstanceWithStr(arr);
                // Each child is parsed recursively before this filter, so a non-PRODUCT child is
                // dropped together with its whole subtree.
                if (c.type == LeftMenuCate.PRODUCT){
                    childs.add(c);//只保留商品类型的菜单
                }
            }
            cate.children = childs;

        } catch (JSONException e) {
            /// 没有子节点
            LogDebugUtil.v("JSON", "no child");
        }

        return cate;
    }

    /**
     * Skips the "child" array entirely, so children stays null unless it is set later.
     */
    public static LeftMenuCate newInstanceWithContactStr(JSONObject jsonObject) {
        LeftMenuCate cate = new LeftMenuCate();
        JSONUtil.newInstaceFromJson(jsonObject, cate);
        return cate;
    }


    /**
     * 设置子节点
     */
    public void setChild(List<LeftMenuCate> child) {
        // The previous list is emptied in place before it is replaced, so anyone still holding it
        // sees it empty.
        if (children != null) {
            children.clear();
        }
        children = child;
    }

    public void addChild(LeftMenuCate child) {
        if (children == null) {
            children = new ArrayList<LeftMenuCate>();
        }
        children.add(child);
    }

    public LeftMenuCate getChild(int index) {
        // Returns null for an index past the end or when there are no children; a negative index
        // still reaches List.get.
        return children == null || index >= children.size() ? null : children.get(index);
    }

    public List<LeftMenuCate> getChild() {
        return children;
    }

    public int size() {
        return children == null ? 0 : children.size();
    }
}
