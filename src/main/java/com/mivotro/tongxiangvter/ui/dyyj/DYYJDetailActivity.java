/*
 * Shows one news item whose title, body and image name arrive as intent extras. A loading dialog
 * is raised in onCreate and closed once initViews has set the text and handled the image.
 */
package com.mivotro.tongxiangvter.ui.dyyj;

import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.common.utils.AsyncDownImage;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.ArrayList;
import java.util.List;

public class DYYJDetailActivity extends InitHeaderActivity {
	
	private MarqueeTextView titleView;		//标题文本
	private TextView contentView;			//内容文本
	private String titleName;				//标题
	private String newsTitle;				//新闻标题
	private String memo;					//新闻内容
	private String imgName;					//图片名称
	
	private AsyncDownImage imageDownloader;			//图片下载对象
	private AsyncImageView imageView;				//图片
	
	private String imageBaseUrl = VierApp.baseUrl + "files/UPImage/";  //图片基础URL

	private List<Object> items = new ArrayList<Object>();
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw_detail);
		titleName = this.getIntent().getStringExtra("titlename");
		initHeader(titleName);				//标题栏
		
		//新闻内容赋值
		newsTitle = this.getIntent().getStringExtra("title");
		memo = this.getIntent().getStringExtra("memo");
		imgName = this.getIntent().getStringExtra("imgname");
		
		//创建图片异步下载对象
		int processors = Runtime.getRuntime().availableProcessors();
		imageDownloader = new AsyncDownImage(processors, true);
	
		LoadingDialog.show(this, null);		//显示加载提示

		initViews();
	}
	
	private void initViews() {
		titleView = (MarqueeTextView)this.findViewById(R.id.title_txt);
		contentView = (TextView)this.findViewById(R.id.content_txt);
		imageView = (AsyncImageView)this.findViewById(R.id.detail_img);
		
		titleView.setText(newsTitle);
		contentView.setText(memo);

		//异步作图片下载
		if(imgName.equals("不详")){
			LoadingDialog.dismissLoading();
		}else{
			System.out.println("加载图片");
			// The image URL is the fixed upload folder under VierApp.baseUrl plus the name, e.g.
			// a.jpg gives baseUrl + files/UPImage/a.jpg. The second argument is a path under
			// VierApp.sdcardDataPath.
			imageDownloader.loadDrawable(imageBaseUrl + imgName,
					VierApp.sdcardDataPath+"/img" , imageView);
			System.out.println("加载图片完成");
			LoadingDialog.dismissLoading();
		}
	}

}
