package com.fentalio.bhsb.ui;

import ab.ResponseCallbacks;

class FashionDetailActivity$9 implements ResponseCallbacks.ResponseListener<String> {

	final FashionDetailActivity this$0;
	
	FashionDetailActivity$9(FashionDetailActivity activity){
		this.this$0 = activity;
	}
	@Override
	public void onResponse(String response) {
		// Reset before parsing, so the in-progress flag clears whether the comment succeeds or
		// fails.
		this.this$0.uping = false;
		this.this$0.getResult(response, new FashionDetailActivity$9$1(this).getType(), new FashionDetailActivity$9$2(this));
	}
}
