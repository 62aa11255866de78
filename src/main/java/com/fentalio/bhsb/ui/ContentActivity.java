/*
 * Displays a page whose title and HTML body arrive as the intent extras title and content. The
 * title goes into the custom action bar's title view, and the body is rendered as styled text.
 */
package com.fentalio.bhsb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.R;

public class ContentActivity extends BaseActivity {
    private String title;
    private String content;
    
    @InjectView(R.id.tv_content)
    TextView tv_content;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhsb_content);
		ButterKnife.inject(this);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		initView();
	}
	
	private void initView(){
		Intent intent=getIntent();
		title=intent.getStringExtra("title");
		content=intent.getStringExtra("content");
		
		// Relies on the action bar having a custom view that contains tv_action_title.
		TextView tv_action_title=(TextView)actionBar.getCustomView().findViewById(R.id.tv_action_title);
		tv_action_title.setText(title);
		
		tv_content.setText(Html.fromHtml(content));
	}
}
