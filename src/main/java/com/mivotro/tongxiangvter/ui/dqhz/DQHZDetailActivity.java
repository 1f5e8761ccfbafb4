/*
 * Shows one news item from its extras: a scrolling title, the body text, an optional main image
 * and a list of further images. The main image is fetched from the UPImage folder under the
 * service base URL, unless imgname is "不详". The image list takes every second entry of the "imgs"
 * extra array, fetches each one, and opens it in the browser when tapped.
 */
package com.mivotro.tongxiangvter.ui.dqhz;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DQHZDetailActivity extends InitHeaderActivity {
	
	private MarqueeTextView titleView;
	private TextView contentView;
	private AsyncImageView detailImage;
	private String titleName;
	private String title;
	private String memo;
	private String imgName;
	private AsyncDownImage imageLoader;
	private AsyncDownImage detailImageLoader;
	//图片列表
	private String imageBaseUrl = VierApp.baseUrl + "files/UPImage/";
	private String[] imgs;
	private List<Object> imageUrls = new ArrayList<Object>(); //显示的imgAdress
	
	private MivoTroListView detailListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw_detail);
		
		titleName = getIntent().getStringExtra("titlename");
		initHeader(titleName);
		title = getIntent().getStringExtra("title");
		memo = getIntent().getStringExtra("memo");
		imgName = getIntent().getStringExtra("imgname");
		
		// The processor count is handed to the loader constructor, here and again for
		// detailImageLoader.
		int cpu = Runtime.getRuntime().availableProcessors(); // 获取CPU核数
		imageLoader = new AsyncDownImage(cpu, true);
		
		initViews();
		
		initImageList();
	}
	
	private void initViews() {
		titleView = (MarqueeTextView) findViewById(R.id.title_txt);
		contentView = (TextView) findViewById(R.id.content_txt);
		detailImage = (AsyncImageView) findViewById(R.id.detail_img);
		
		titleView.setText(title);
		contentView.setText(memo);
		
		if ("不详".equals(imgName)) {
			System.out.println("没有图片");
		} else {
			// Drops the first 12 characters and keeps the rest as the file name, so
			// "abcdefghijklpic.jpg" becomes "pic.jpg". A shorter imgname throws
			// StringIndexOutOfBoundsException.
			String imgFinalName = imgName.substring(12, imgName.length());
			
			// Full width with wrapped height, so the picture keeps its own height instead of the
			// size set in the layout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			detailImage.setLayoutParams(layoutParams);
			
			imageLoader.loadDrawable(imageBaseUrl + imgFinalName, VierApp.sdcardDataPath + "/img", detailImage);
		}	
	}
	
	private void initImageList() {
		imgs = getIntent().getStringArrayExtra("imgs");
		detailListView = (MivoTroListView) findViewById(R.id.listView_1);
		
		System.out.println("加载图片");
		int cpu = Runtime.getRuntime().availableProcessors(); // 获取CPU核数
		detailImageLoader = new AsyncDownImage(cpu, true);
		
		// Entries are read in pairs and only the odd indexes are kept. Four entries add indexes 1
		// and 3; a null array or one of length 0 or 1 leaves the list empty, but the adapter is
		// still set.
		if (imgs != null && imgs.length > 1) {
			for (int i = 1; i < imgs.length; i += 2) {	
				imageUrls.add(imgs[i]);
			}
		}

		detailListView.setAdapter(new DataAdapter(this, imageUrls, R.layout.layout_detailimg_item,
				new DataAdapter.InitViewData() {
					public void initViewData(View v, List<Object> list, int position) {
						
						AsyncImageView detailImg = (AsyncImageView)v.findViewById(R.id.detail2_img);  
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailImg.getLayoutParams();
						// 150 density-independent pixels, scaled to real pixels with the stored
						// screen density.
						layoutParams.height = (int) (150 * VierApp.density);  
						layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
						detailImg.setLayoutParams(layoutParams);
						
						// List entries are paths relative to the service base URL. The same full
						// URL is used for both the download and the browser link.
						detailImageLoader.loadDrawable(VierApp.baseUrl + list.get(position), VierApp.sdcardDataPath + "/imgtongxiang",
								detailImg);
						
						detailImg.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								AndroidUtils.sendBrowser(DQHZDetailActivity.this, VierApp.baseUrl + list.get(position), titleName);
								
							}
						});
					}})); 
		}

}
