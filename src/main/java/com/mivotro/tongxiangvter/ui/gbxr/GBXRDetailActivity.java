/*
 * Shows one item passed in through the intent: its title, its text, one lead image and a list of
 * further images. onCreate reads the three string extras before initViews, because initViews
 * writes them into the views and uses imageUrl to decide whether to load the lead image.
 * initImageList then reads the "imgs" array, keeps every second entry starting at index 1, and
 * binds each one to a row. Each row loads its image from VierApp.baseUrl plus that entry and, when
 * tapped, opens the same address through AndroidUtils.sendBrowser. The lead image and the rows use
 * separate AsyncDownImage instances, each with one thread per processor.
 */
package com.mivotro.tongxiangvter.ui.gbxr;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.utils.AndroidUtils;
import com.mivotro.common.utils.AsyncDownImage;
import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.MivoTroListView;
import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.ArrayList;
import java.util.List;

/** 干部选任详细页面 */
public class GBXRDetailActivity extends InitHeaderActivity{
	private MarqueeTextView titleView;
	private TextView contentText;
	private String title;
	private String memo;
	private String imageUrl;
	private MivoTroListView listView; 
	private AsyncImageView detailImage;								//图片异步加载类
	private AsyncDownImage imageLoader,detailImageLoader;			//异步图片下载类
	/**
	 * The lead image address is this prefix plus imageUrl with its first 12 characters removed.
	 */
	private String imageBasePath=VierApp.baseUrl+"files/UPImage/";	    //图片所在服务器路径
	private String[] imageUrls;
	private List<Object> imageList = new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw_detail);
		initHeader("\u5e72\u90e8\u9009\u4efb");
		title = getIntent().getStringExtra("title");
		memo = getIntent().getStringExtra("memo");
		imageUrl = getIntent().getStringExtra("imgurl");
		//异步加载图片
		int cpuNums=Runtime.getRuntime().availableProcessors();		//根据cpu数目,设定线程个数
		// The thread count follows the processor count, so a 4-core device gives this loader 4
		// threads.
		imageLoader=new AsyncDownImage(cpuNums,true);
		initViews();
		initImageList();
	}
	//初始化
	private void initViews(){
		titleView=(MarqueeTextView) findViewById(R.id.title_txt);
		contentText=(TextView) findViewById(R.id.content_txt);
		detailImage=(AsyncImageView) findViewById(R.id.detail_img);
		titleView.setText(title);
		contentText.setText(memo+"\n");
		// When imageUrl equals this marker string, no request is made and detailImage keeps its
		// layout defaults. The else branch needs a non-null imageUrl of at least 12 characters.
		// For a 20-character value, substring(12, length) keeps the last 8 characters and appends
		// them to imageBasePath.
		if("\u4e0d\u8be6".equals(imageUrl)){
			System.out.println("\u6ca1\u6709\u56fe\u7247");
		}else{
			String image=imageUrl.substring(12, imageUrl.length());
			// The lead image fills the parent's width and takes its height from its content.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			detailImage.setLayoutParams(params);
			imageLoader.loadDrawable(imageBasePath + image, VierApp.sdcardDataPath+"/img", detailImage);
		}
	}
	//点击图片后进入内置浏览器
	private void initImageList(){
		imageUrls=getIntent().getStringArrayExtra("imgs");
		listView=(MivoTroListView) findViewById(R.id.listView_1);
		System.out.println("\u52a0\u8f7d\u56fe\u7247");
		//创建异步加载线程
		int cpuNums=Runtime.getRuntime().availableProcessors();
		detailImageLoader=new AsyncDownImage(cpuNums,true);
		if(imageUrls!=null&&imageUrls.length>1){
			// Only odd indexes are taken, so an array of length 5 gives entries 1 and 3. A missing
			// extra, or an array of length 0 or 1, leaves imageList empty and the list shows no
			// rows.
			for(int i=1;i<imageUrls.length;i=i+2){
				imageList.add(imageUrls[i]);
			}
		}
		DataAdapter adapter=new DataAdapter(this,imageList, R.layout.layout_detailimg_item, new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View view, final List<Object> list, final int position) {
				AsyncImageView imageView=(AsyncImageView) view.findViewById(R.id.detail2_img);
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) imageView.getLayoutParams();
				// The height is 150 density-independent units converted to pixels, so a density of
				// 2.0 gives 300 px.
				params.height=(int) (150*VierApp.density);
				params.width=LinearLayout.LayoutParams.FILL_PARENT;
				imageView.setLayoutParams(params);
				// Row images are cached under a different directory from the lead image.
				detailImageLoader.loadDrawable(VierApp.baseUrl+list.get(position), VierApp.sdcardDataPath+"/imgtongxiang", imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// list and position are final and captured here, so each row opens the
						// address of its own entry.
						AndroidUtils.sendBrowser(GBXRDetailActivity.this, VierApp.baseUrl+list.get(position), "\u5e72\u90e8\u9009\u4efb");
					}
				});
			}
		});
		listView.setAdapter(adapter);
	}
}
