/*
 * Builds LeftMenuCate, Account and IndexData_Ads from org.json objects through their factory
 * methods and checks the filtering and fallbacks they apply: menu children kept by type at every
 * level, avatars read from a JSON string or defaulted, and chosen read only for one ad type.
 */
package com.veldania.souyue.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldania.souyue.trade.model.Account;
import com.veldania.souyue.trade.model.IndexData_Ads;
import com.veldania.souyue.trade.model.LeftMenuCate;

import org.json.JSONObject;
import org.junit.Test;

public class TradeModelsTest {

    @Test
    public void leftMenuKeepsOnlyProductChildrenAtEveryLevel() throws Exception {
        // Only children of type 1 survive, at each level. Of 2 and 3 only 2 is kept, and of 2's
        // children 4 and 5 only 4; 3's child 6 goes with its parent.
        LeftMenuCate cate = LeftMenuCate.newInstanceWithStr(new JSONObject(
                "{id:'1',name:'root',type:5,child:[{id:'2',type:1,child:[{id:'4',type:1},{id:'5',type:2}]},"
                        + "{id:'3',type:2,child:[{id:'6',type:1}]}]}"));
        assertEquals("root", cate.name);
        assertEquals(LeftMenuCate.HOME, cate.type);
        assertEquals(1, cate.size());
        assertEquals("2", cate.getChild(0).id);
        assertEquals(1, cate.getChild(0).size());
        assertEquals("4", cate.getChild(0).getChild(0).id);
        // A leaf without children gives null, not an empty list.
        assertNull(cate.getChild(0).getChild(0).getChild());
        // Asking past the last kept child returns null rather than throwing.
        assertNull(cate.getChild(1));
    }

    @Test
    public void accountReadsAvatarsAndFallsBackToTheDefault() throws Exception {
        // The avatar field is a string that itself holds a JSON array; its first entry is the
        // small picture and its second the tiny one.
        Account account = Account.newInstanceWithStr(new JSONObject(
                "{nick:'n',code:200,avatar:'[\"s.png\",\"t.png\"]'}"));
        assertEquals("n", account.nick);
        assertEquals(200, account.code);
        assertEquals("s.png", account.avatarSmall);
        assertEquals("t.png", account.getAvatarTiny());

        // When the avatar string can't be parsed, both the small and the tiny avatar fall back to
        // the same default picture.
        Account bare = Account.newInstanceWithStr(new JSONObject("{avatar:'not json'}"));
        assertEquals("http://img.example/ydcp/syh_nopic.png", bare.getAvatarSmall());
        assertEquals("http://img.example/ydcp/syh_nopic.png", bare.avatarTiny);
    }

    @Test
    public void onlyChosenAdsReadTheirInfoId() throws Exception {
        // Only an ad of type 7 reads infoID into chosen; a type 7 without infoID, or another type
        // with one, leaves chosen null.
        assertEquals("9", IndexData_Ads.newInstance(new JSONObject("{type:7,infoID:'9',title:'t'}")).chosen);
        assertNull(IndexData_Ads.newInstance(new JSONObject("{type:7}")).chosen);
        assertNull(IndexData_Ads.newInstance(new JSONObject("{type:1,infoID:'9'}")).chosen);
    }
}
