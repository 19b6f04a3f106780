/*
 * Fills WeiboAdapter and NewsListAdapter from Gson-parsed SearchResultItem lists and checks which
 * row type each position gets. For the weibo list it also checks the start offset the adapter asks
 * for when its trailing row is drawn. Both tests share the fill helper and the recorded offset.
 */
package com.veldania.souyue.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.module.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubFolderAdaptersTest {

    /**
     * One-element array so the anonymous listener can write into it; -1 means no page has been
     * asked for yet.
     */
    private final long[] asked = { -1 };

    /**
     * Turns pictures on and marks more items as available before adding the rows, so the adapter
     * takes its full-featured path, and records every loadDataMore start in asked.
     */
    private <A extends SouyueAdapter> A fill(A adapter, String json) {
        List<SearchResultItem> items = new Gson().fromJson(json, new TypeToken<List<SearchResultItem>>() {
        }.getType());
        adapter.setImgAble(true);
        adapter.setHasMoreItems(true);
        adapter.setLoadingDataListener(new LoadingDataListener() {
            @Override
            public void loadDataMore(long start, String type) {
                asked[0] = start;
            }
        });
        adapter.addDatas(items);
        return adapter;
    }

    @Test
    public void weiboRowsTakeTheirKindAndTheNextPageStartsAfterTheWeibos() {
        WeiboAdapter adapter = fill(new WeiboAdapter(RuntimeEnvironment.getApplication()),
                "[{'boZhu':{'user':{'name':'ann'}}},{'hotTopics':[{'title':'t'}]},{'weibo':{'content':'a'}},{'weibo':{'content':'b'}}]");
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        // Position 4 lies one past the four parsed items; that extra trailing row has its own
        // type, 3.
        assertEquals(3, adapter.getItemViewType(4));
        // Drawing the trailing row asks for the next page. Its start is 2, the count of the two
        // weibo items, not the four rows.
        adapter.getView(4, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(2, asked[0]);
    }

    @Test
    public void newsRowsHaveAPictureOnlyWhenTheItemHasOneAndPicturesAreOn() {
        NewsListAdapter adapter = fill(new NewsListAdapter(RuntimeEnvironment.getApplication()),
                "[{'title':'a','image':['http://127.0.0.1/p']},{'title':'b','image':[]}]");
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        // With pictures off, even the item that has an image falls back to the plain type 0.
        adapter.setImgAble(false);
        assertEquals(0, adapter.getItemViewType(0));
    }
}
