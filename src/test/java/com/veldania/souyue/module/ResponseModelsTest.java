/*
 * Builds the response models SearchResult, HomePage, CommentList and SelfCreate straight from JSON
 * envelopes with a head and a body, with no network. Each test checks which fields are filled and
 * what an absent field reads as: null, 0, false or an empty list.
 */
package com.veldania.souyue.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.Arrays;

import org.junit.Test;

public class ResponseModelsTest {

    /**
     * Wraps a parsed envelope in HttpJsonResponse; Gson's JsonParser reads leniently, so the
     * unquoted keys and single quotes below are accepted.
     */
    private static HttpJsonResponse response(String json) {
        return new HttpJsonResponse((JsonObject) new JsonParser().parse(json));
    }

    @Test
    public void searchResultTakesRowsOrAWeiboPage() {
        // A list body gives rows; version, hasMore and nav come from the head.
        SearchResult news = new SearchResult(response("{head:{code:200,version:3,title:'t',hasMore:true,"
                + "nav:[{title:'a',url:'u'}]},body:[{title:'r1',image:['i']},{title:'r2'}]}"));
        assertEquals(3, news.version());
        assertTrue(news.hasMore());
        assertEquals("u", news.nav().get(0).url());
        assertEquals("r2", news.items().get(1).title());
        assertEquals("i", news.items().get(0).image().get(0));

        // Here the body is an object, not an array, so there are no rows and the weibo fields are
        // filled instead.
        SearchResult weibo = new SearchResult(response("{head:{code:200,category:'微博搜索'},body:{"
                + "boZhu:{user:{name:'b'}},newWeibo:{content:'n'},weibo:[{content:'w',category:1}]}}"));
        assertEquals(0, weibo.items().size());
        assertEquals("b", weibo.boZhu().user().name());
        assertEquals("n", weibo.newWeiBo().content());
        assertEquals(1, weibo.weibo().get(0).category());
        // Without nav in the head, nav() is null, not an empty list.
        assertNull(weibo.nav());
    }

    @Test
    public void homePageHasGuestCredentialsOnlyWhenGiven() {
        HomePage guest = new HomePage(response("{head:{code:200},body:{guestToken:'g',guestId:7,"
                + "item:[{category:'group',title:'x'}]}}"));
        assertEquals("g", guest.guestToken());
        assertEquals(7, guest.guestId());
        assertTrue(guest.item().get(0).isGroup());

        // Without guest fields, the token reads as null and the id as 0.
        HomePage user = new HomePage(response("{head:{code:200},body:{item:[]}}"));
        assertNull(user.guestToken());
        assertEquals(0, user.guestId());
    }

    @Test
    public void commentPagesEndWithoutHasMore() {
        assertTrue(new CommentList(response("{head:{code:200,hasMore:true},body:[{id:5}]}")).hasMore());
        // A head without hasMore counts as the last page.
        CommentList last = new CommentList(response("{head:{code:200},body:[{id:5}]}"));
        assertEquals(5, last.comments().get(0).id());
        assertEquals(false, last.hasMore());
    }

    @Test
    public void ownPostPicturesSplitFromConpic() {
        // Surrounding spaces are dropped and runs of spaces split the names; an item without
        // conpic gives an empty list, not null.
        SelfCreate page = new SelfCreate(response("{head:{code:200},body:[{conpic:' a.jpg  b.jpg '},{}]}"));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), page.items().get(0).conpics());
        assertEquals(0, page.items().get(1).conpics().size());
    }
}
