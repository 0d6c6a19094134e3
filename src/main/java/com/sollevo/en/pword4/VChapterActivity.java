/*
 * Shows a list of up to 100 video chapter records fetched from Bmob, plus an optional promotional
 * banner. The banner comes from a single SalesEntity fetched by a fixed object id. onCreate builds
 * the views and then starts both queries; their callbacks fill the shared vChapters list and set
 * the banner's visibility. Tapping a row opens VLChapterActivity with the chosen chapter and
 * whichever SalesEntity was last accepted for display. The refresh button repeats both queries,
 * and every onResume re-checks the banner against the current user, so a change in login or VIP
 * level shows up when returning here.
 */
package com.sollevo.en.pword4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.pword4.adapter.VChapterAdapter;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.view.CustomProgressDialog;
import com.sollevo.en.pword4.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class VChapterActivity extends Activity {

    private ListView main_vchapter_listview;
    /**
     * Backing list for the adapter; getData only appends to it, so callers must clear it before
     * reloading.
     */
    private ArrayList<VChapterEntity> vChapters;
    private VChapterAdapter vChapterAdapter;
    private CustomProgressDialog mCustomProgressDialog;
    //商家信息
    private RelativeLayout sales_layout;
    private MarqueeTextView salesContent_text;
    private ImageButton sales_cancel_btn;
    private Button refresh_btn;
    /**
     * Set only when the fetched row passes the open, user and VIP test. It stays null for VIP type
     * 2 users, for anonymous users, or when the server row is closed, and it is passed on to
     * VLChapterActivity as is.
     */
    private SalesEntity salesEntity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vchapter);
        // initView must run first, because getData uses the progress dialog and the vChapters list
        // that initView creates.
        initView();
        getData();
        getSalesContent();
    }

    public void initView(){
        vChapters = new ArrayList<VChapterEntity>();
        mCustomProgressDialog = CustomProgressDialog.createProDialog(this);
        sales_layout = (RelativeLayout)findViewById(R.id.sales_layout);
        salesContent_text = (MarqueeTextView)findViewById(R.id.salesContent_text);
        sales_cancel_btn = (ImageButton)findViewById(R.id.sales_cancel_btn);
        refresh_btn = (Button)findViewById(R.id.refresh_btn);

        main_vchapter_listview = (ListView)findViewById(R.id.main_vchapter_listview);
        main_vchapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VChapterActivity.this,VLChapterActivity.class);
                // position indexes vChapters directly; this matches the rows because the adapter
                // is built over that same list.
                intent.putExtra("VChapterEntity",vChapters.get(position));
                intent.putExtra("salesEntity",salesEntity);
                startActivity(intent);
            }
        });

        //刷新
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before refetching because onSuccess appends with addAll; without this,
                // every row would appear twice after a refresh.
                vChapters.clear();
                getData();
                getSalesContent();
            }
        });
        //取消
        sales_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sales_layout.setVisibility(View.GONE);
            }
        });
    }

    public void getData(){
        mCustomProgressDialog.show();
        BmobQuery<VChapterEntity> query = new BmobQuery<VChapterEntity>();
        //返回100条数据
        query.setLimit(100);
        query.findObjects(this, new FindListener<VChapterEntity>() {
            @Override
            public void onSuccess(List<VChapterEntity> list) {
                mCustomProgressDialog.dismiss();
                vChapters.addAll(list);
                // Each success builds a new adapter over the shared list instead of notifying the
                // previous one.
                vChapterAdapter = new VChapterAdapter(VChapterActivity.this,vChapters);
                main_vchapter_listview.setAdapter(vChapterAdapter);
            }

            @Override
            public void onError(int code, String msg) {
                mCustomProgressDialog.dismiss();
                BaseUtils.toast(VChapterActivity.this, "查询数据失败");
            }
        });
    }

    /**
     * 获取推广内容
     */
    public void getSalesContent(){
        BmobQuery<SalesEntity> query = new BmobQuery<SalesEntity>();
        // Fetches one fixed row by object id; its isOpen flag lets the server switch the banner on
        // or off.
        query.getObject(this,"1mYLOOOa",new GetListener<SalesEntity>() {
            @Override
            public void onSuccess(SalesEntity salesEntity) {
                if(salesEntity==null||"".equals(salesEntity)){
                    sales_layout.setVisibility(View.GONE);
                    return;
                }
                // The banner shows only for a logged-in user whose VIP type is below 2. For
                // example, type 0 or 1 sees it, type 2 does not, and no user means it stays
                // hidden.
                if(salesEntity.isOpen()&&App.app.user!=null  && App.app.user.getVipType()<2){
                    sales_layout.setVisibility(View.VISIBLE);
                    salesContent_text.setText(salesEntity.getSalesContent());
                    VChapterActivity.this.salesEntity = salesEntity;

                }else{
                    sales_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the banner is hidden, and the salesEntity field keeps whatever value
                // it had before.
                sales_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * When a SalesEntity is already held, re-applies the banner rule without a network round trip.
     * Otherwise it hides the banner and fetches the row, but only if the current user could see
     * it.
     */
    public void refreshSalesEntity(){
        if(salesEntity==null||"".equals(salesEntity)){
            sales_layout.setVisibility(View.GONE);
            if(App.app.user!=null  && App.app.user.getVipType()<2){
                getSalesContent();
            }

            return;
        }
        if(salesEntity.isOpen()&&App.app.user!=null && App.app.user.getVipType()<2){
            sales_layout.setVisibility(View.VISIBLE);
            salesContent_text.setText(salesEntity.getSalesContent());

        }else{
            sales_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including the first one right after onCreate, so a
        // login or upgrade made elsewhere updates the banner.
        refreshSalesEntity();
        super.onResume();
    }
}
