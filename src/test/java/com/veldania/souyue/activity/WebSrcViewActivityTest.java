/*
 * Opens WebSrcViewActivity under Robolectric once with a "source_url" extra and once with a
 * serialized SearchResultItem extra. In each case it reads the last URL the screen's WebView was
 * asked to load through its shadow; in the item case it also checks the title shown.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSrcViewActivityTest {

    @Test
    public void showsTheSourceUrlOrElseTheItemsPage() {
        Intent byUrl = new Intent(RuntimeEnvironment.getApplication(), WebSrcViewActivity.class);
        // Only the URL extra is given, so the loaded page must come from it alone.
        byUrl.putExtra("source_url", "http://ads.example/show/1");
        WebSrcViewActivity page = Robolectric.buildActivity(WebSrcViewActivity.class, byUrl).setup().get();
        assertEquals("http://ads.example/show/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        SearchResultItem item = new SearchResultItem();
        item.url_$eq("http://news.example/1");
        item.title_$eq("新款手机续航测试");
        Intent byItem = new Intent(RuntimeEnvironment.getApplication(), WebSrcViewActivity.class);
        // The second intent carries no "source_url", so the page comes from the item's url and the
        // title view from its title.
        byItem.putExtra("searchResultItem", item);
        page = Robolectric.buildActivity(WebSrcViewActivity.class, byItem).setup().get();
        assertEquals("http://news.example/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("新款手机续航测试", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
