package com.fentalio.bhsb.ui;

import ac.ResultCallback;
import ah.EventTracker;

class FashionDetailActivity$9$2 implements ResultCallback<Object> {

	final FashionDetailActivity$9 this$1;

	FashionDetailActivity$9$2(FashionDetailActivity$9 outer){
		this.this$1 = outer;
	}

	@Override
	public void failed() {
		this.this$1.this$0.showMsg("评论失败！");
	}

	/**
	 * Only a successful comment is tracked and calls refreshDate; failure only shows a message.
	 */
	@Override
	public void success(Object obj) {
		this.this$1.this$0.showMsg("评论成功！");
		EventTracker.track("comment_fashion", this.this$1.this$0.spId, this.this$1.this$0);
		this.this$1.this$0.refreshDate();
	}
}
