/*
 * Shows a supply product list for one category. The category id and title come from the launching
 * intent. TradeUrlConfig.isTmp3() chooses one of two layouts and the list fragment embedded in it,
 * so only one of the two fragment fields is set on a given instance and the other stays null. A
 * top navigation bar shows the title and a left button that closes the screen; both that button
 * and the back key leave with the same right_out animation.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.fragment.TradeSupplyFragment;
import com.veldania.souyue.trade.fragment.TradeSupplyFragment1;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.NaviBarHelper;

/********************************************
 * 功能说明：供应列表页
 * Activity Type: ProductsListActivity
 ********************************************/
public class ProductsListActivity extends FragmentActivity implements NaviBarHelper.OnTopNaviBarClickListener{

    public static final String TAG = ProductsListActivity.class.getSimpleName();
    
    /** 分类id **/
    public static final String CID = "CID";
    
    /** 分类名称 **/
    public static final String TITLE = "TITLE";
    
    private NaviBarHelper navi;
    
    private TradeSupplyFragment productsFrag;
    
    private TradeSupplyFragment1 productsFrag1;
    
    private String cid;
    
    private String title;
    
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Either extra may be null if the caller did not supply it.
        cid = getIntent().getStringExtra(CID);
        title = getIntent().getStringExtra(TITLE);
        
        // Both layouts use the same fragment id, products_frag, but each holds a different
        // fragment class, so the cast must match the layout chosen here.
        if(!TradeUrlConfig.isTmp3()){
            setContentView(R.layout.trade_products_list);
            productsFrag = (TradeSupplyFragment)getSupportFragmentManager().findFragmentById(R.id.products_frag);
        }else{
            setContentView(R.layout.trade_products_list1);
            productsFrag1 = (TradeSupplyFragment1)getSupportFragmentManager().findFragmentById(R.id.products_frag);
        }
        
        // A null or empty title falls back to the navi_supply string, so the bar always has text.
        if(TextUtils.isEmpty(title)){
            title = getResources().getString(R.string.navi_supply);
        }
        
        // The right button is hidden, and left and right clicks come back to onLeftClick and
        // onRightClick below.
        navi = new NaviBarHelper(this, title);
        navi.showLeft();
        navi.hideRightBtn();
        navi.setListener(this);
    };
    
    @Override
    protected void onStart() {
        super.onStart();
    };
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 gives the screen underneath no enter animation, while this one slides out with
        // right_out.
        overridePendingTransition(0, R.anim.right_out);
    }
    
    @Override
    public void onLeftClick(View v) {
        
        finish();
        overridePendingTransition(0, R.anim.right_out);
    }

    /**
     * Left empty because the right button is hidden in onCreate.
     */
    @Override
    public void onRightClick(View v) {
    }
}
