package com.veldania.souyue.module;

import java.util.List;

/**
 * The plaza home page, parsed from the whole response: {"hotEvent":[SearchResultItem],
 * "hotShare":[PlazaShareBean],"selfCreate":[PlazaSelfCreate]}; a next page carries one of them.
 */
public class PlazaHome {
    /**
     * On a next page only one of these lists is filled; the other two stay null.
     */
    public List<SearchResultItem> hotEvent;
    public List<PlazaShareBean> hotShare;
    public List<PlazaSelfCreate> selfCreate;
}
