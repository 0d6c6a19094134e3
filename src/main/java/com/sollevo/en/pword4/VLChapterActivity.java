/*
 * Shows one video chapter's header (image, title, description, type, episode count, play count)
 * and the list of its episodes, queried from Bmob by the parent's object id. The parent
 * VChapterEntity and an optional SalesEntity arrive as serializable intent extras. getIntents must
 * read them before initView and getData, since both use vChapterEntity. Tapping an episode bumps
 * the parent's server-side play count, then applies a per-chapter trial limit kept both in
 * SharedPreferences and in a file on the SD card. Depending on that limit and the user, the tap
 * leads to VedioPlayActivity, a register dialog or a purchase dialog. The header image goes
 * through a Volley ImageLoader backed by an in-memory LRU cache.
 */
package com.sollevo.en.pword4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.android.volley.toolbox.ImageLoader;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.eights.entity.VLChapterEntity;
import com.sollevo.en.pword4.adapter.VLChapterAdapter;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;
import com.sollevo.en.pword4.view.CustomProgressDialog;
import com.sollevo.en.pword4.view.RegisterDialog;

import java.util.ArrayList;
import java.util.List;

public class VLChapterActivity extends Activity {

    private ListView vlchapter_listview;
    /**
     * Assigned only in getData's success callback; row clicks can only happen after that, because
     * the list has no adapter before then.
     */
    private ArrayList<VLChapterEntity> chapters;
    private VLChapterAdapter vLChapterAdapter;
    private CustomProgressDialog mCustomProgressDialog;
    private RegisterDialog registerDialog;
    /**
     * May be null when the previous screen had no banner to show; it is handed to the purchase
     * dialog.
     */
    private SalesEntity salesEntity;

    //标题部分
    private ImageView vchapter_img;
    private ImageLoader mImageLoader;
    private TextView vchapter_title_text;
    private TextView vchapter_dec_text;
    private TextView vchapter_type_text;
    private TextView vchapter_num_text;
    private TextView vchapter_playNum_text;
    private TextView class_title_text;

    private VChapterEntity vChapterEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlchapter);
        getIntents();
        initView();
        getData();
    }

    public void getIntents(){
        vChapterEntity = (VChapterEntity)getIntent().getExtras().getSerializable("VChapterEntity");
        salesEntity = (SalesEntity)getIntent().getExtras().getSerializable("salesEntity");

        if(vChapterEntity==null){
            BaseUtils.toast(this,"查询数据失败");
        }
    }
    public void initView(){
        mCustomProgressDialog = CustomProgressDialog.createProDialog(this);
        // Shown here and dismissed by either getData callback, so it covers the episode query.
        mCustomProgressDialog.show();
        vchapter_img = (ImageView)findViewById(R.id.vchapter_img);

        vchapter_title_text = (TextView)findViewById(R.id.vchapter_title_text);
        vchapter_dec_text = (TextView)findViewById(R.id.vchapter_dec_text);
        vchapter_type_text = (TextView)findViewById(R.id.vchapter_type_text);
        vchapter_num_text = (TextView)findViewById(R.id.vchapter_num_text);
        vchapter_playNum_text = (TextView)findViewById(R.id.vchapter_playNum_text);
        class_title_text = (TextView)findViewById(R.id.class_title_text);

        vchapter_title_text.setText(vChapterEntity.getvChapterTitle());
        vchapter_dec_text.setText(vChapterEntity.getvChapterDec());
        vchapter_type_text.setText("类型："+vChapterEntity.getvType());
        vchapter_num_text.setText("集数："+vChapterEntity.getvChapterNum());
        vchapter_playNum_text.setText("播放："+vChapterEntity.getvPlayNum());
        class_title_text.setText(vChapterEntity.getvChapterTitle());

        vlchapter_listview = (ListView)findViewById(R.id.vlchapter_listview);
        vlchapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //修改播放次数
                BmobQuery<VChapterEntity> query = new BmobQuery<VChapterEntity>();
                // The play count is re-read from the server rather than taken from the intent
                // copy, so increments made since this screen opened are counted.
                query.getObject(VLChapterActivity.this, vChapterEntity.getObjectId(), new GetListener<VChapterEntity>() {
                    @Override
                    public void onSuccess(VChapterEntity chapterEntity) {
                        // A fresh object carrying only the play count and the chapter count is
                        // written back by object id. No result listener is given, so the outcome
                        // of the update is never checked.
                        VChapterEntity vChapterEntity = new VChapterEntity();
                        vChapterEntity.setvPlayNum(chapterEntity.getvPlayNum()+1);
                        vChapterEntity.setvChapterNum(chapterEntity.getvChapterNum());
                        vChapterEntity.update(VLChapterActivity.this, chapterEntity.getObjectId(), null);

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

                // Two local counters keyed by the chapter's object id: one in preferences and one
                // in a file on the SD card. Both are read on every tap.
                int num = SharedPreferencesUtil.getInt(VLChapterActivity.this,vChapterEntity.getObjectId(),0);
                int sdNum = Integer.parseInt(BaseUtils.readFileSdcard(vChapterEntity.getObjectId()));
                //大于3次并且不是免费章节
                if(!(num>3 && !"AkwUcccm".equals(vChapterEntity.getObjectId()))
                        &&!(sdNum>3 && !"AkwUcccm".equals(vChapterEntity.getObjectId()))){
                    // Playback is allowed while both counters are at most 3, and always for the
                    // one id AkwUcccm. Trace: counts start at 0, successive taps write 1, 2, 3 and
                    // 4, and the tap that reads 4 is refused, giving four plays per chapter. The
                    // preference count is written to both stores, so clearing the preferences
                    // alone does not reset the limit while the file still holds a number above 3.
                    SharedPreferencesUtil.putInt(VLChapterActivity.this, vChapterEntity.getObjectId(), ++num);
                    BaseUtils.writeFileSdcard(vChapterEntity.getObjectId(),String.valueOf(num));
                    Intent intent = new Intent(VLChapterActivity.this,VedioPlayActivity.class);
                    intent.putExtra("vedioUrl",chapters.get(position).getVlUrl());
                    startActivity(intent);
                }else{
                    // Past the limit: anonymous users are asked to register, VIP type 2 plays
                    // without limit, and any other user gets the purchase dialog built from
                    // salesEntity.
                    if(App.app.user==null){
                        registerDialog = new RegisterDialog(VLChapterActivity.this);
                        registerDialog = registerDialog.createDialog(null, 0);
                        registerDialog.show();
                    }else{
                        if(App.app.user.getVipType()==2){
                            Intent intent = new Intent(VLChapterActivity.this,VedioPlayActivity.class);
                            intent.putExtra("vedioUrl",chapters.get(position).getVlUrl());
                            startActivity(intent);
                        }else{
                            BaseUtils.openVedioClassDialog(VLChapterActivity.this,salesEntity);
                        }

                    }
                }

            }
        });

        //获取pic要加载的图片地址
        mImageLoader = new ImageLoader(App.app.getRequestQueue(),new BitmapCache());
        // Volley shows ic_menu_rotate while the image loads and ic_delete if the load fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(vchapter_img,
                android.R.drawable.ic_menu_rotate,android.R.drawable.ic_delete);
        mImageLoader.get(vChapterEntity.getvChapterpic().getFileUrl(this), listener);

    }

    public void getData(){
        BmobQuery<VLChapterEntity> query = new BmobQuery<VLChapterEntity>();
        // Episodes are linked to their chapter through the vChapterEntityId column, which holds
        // the parent's object id.
        query.addWhereEqualTo("vChapterEntityId", vChapterEntity.getObjectId());
        //返回200条数据
        query.setLimit(200);
        query.findObjects(this, new FindListener<VLChapterEntity>() {
            @Override
            public void onSuccess(List<VLChapterEntity> list) {
                mCustomProgressDialog.dismiss();
                // A new list is made on each success, so the adapter only ever holds this query's
                // rows.
                chapters = new ArrayList<VLChapterEntity>();
                chapters.addAll(list);
                vLChapterAdapter = new VLChapterAdapter(VLChapterActivity.this,chapters);
                vlchapter_listview.setAdapter(vLChapterAdapter);

            }

            @Override
            public void onError(int code, String msg) {
                mCustomProgressDialog.dismiss();
                BaseUtils.toast(VLChapterActivity.this, "获取数据失败");
            }
        });
    }

    /**
     * 图片缓存
     */
    public class BitmapCache implements ImageLoader.ImageCache{
        private LruCache<String,Bitmap> mCache;
        public BitmapCache(){
            // Budget of 10 MiB (10,485,760), counted in bytes to match sizeOf.
            int maxSize = 10*1024*1024;
            mCache = new LruCache<String,Bitmap>(maxSize){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Bytes held by the bitmap. For example, 400 pixels wide at 4 bytes each gives
                    // 1600 row bytes; times 300 rows that is 480,000, so about 21 such images fit
                    // before the least recently used one is evicted.
                    return value.getRowBytes()*value.getHeight();
                }
            };
        }
        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url,bitmap);
        }
    }
}
