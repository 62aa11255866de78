/*
 * Shows the details of one hair work, passed in as JSON under the "work" extra, and sends taps on
 * to the map, designer, shop, step and reservation screens. onCreate parses the work and closes
 * the screen when the work is missing or has no images. Otherwise it fills in the ids, shop name,
 * address, prices, tag text and front image. The fields workId, designerId, designerName, shop,
 * shopId, shopName and addr are written only in onCreate and read later by onClick, so what each
 * button can do depends on what the work carried.
 */
package com.fentalio.bhsb.ui;

import util.ImageLoader;
import util.JsonUtils;
import util.StringUtils;
import util.ToastUtils;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.Image;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Tag;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.widget.FloatMoveButton;

import java.util.List;

/**
 * 作品 - 作品详情
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

    private String workId, designerId, addr;

    @InjectView(R.id.tv_salonname)
    TextView  tv_salonname;
    @InjectView(R.id.tv_address)
    TextView  tv_address;
    @InjectView(R.id.tv_length)
    TextView  tv_length;
    @InjectView(R.id.tv_color)
    TextView  tv_color;
    @InjectView(R.id.tv_style)
    TextView  tv_style;
    @InjectView(R.id.tv_price0)
    TextView  tv_price0;
    @InjectView(R.id.tv_price1)
    TextView  tv_price1;
    @InjectView(R.id.tv_yuan)
    TextView  tv_yuan;
    @InjectView(R.id.rl_step)
    RelativeLayout rl_step;
    @InjectView(R.id.b_designer)
    Button    b_designer;
    @InjectView(R.id.b_salon)
    Button    b_salon;
    @InjectView(R.id.b_yy)
    FloatMoveButton b_yy;

    @InjectView(R.id.iv_loc)
    ImageView iv_loc;
    @InjectView(R.id.iv_img)
    ImageView iv_img;

	/**
	 * Stays null when the work has no designer or the designer has no shop, and onClick checks it
	 * before opening the map.
	 */
	private Shop shop;
	private String shopId,shopName,designerName;

    /**
     * Uses the injected views, so it must run after ButterKnife.inject. Makes this activity the
     * click handler for the five tappable views and lifts the floating reserve button by a quarter
     * of MainApp.screenHeight; a screenHeight of 1920 gives a bottom margin of 480.
     */
    private void initView() {

        iv_loc.setOnClickListener(this);
        rl_step.setOnClickListener(this);
        b_designer.setOnClickListener(this);
        b_salon.setOnClickListener(this);
        b_yy.setOnClickListener(this);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b_yy.getLayoutParams();
		params.bottomMargin = MainApp.screenHeight/4;
		b_yy.setLayoutParams(params);
    }

    @Override
	public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.iv_loc:
            	if(shop==null || StringUtils.isEmpty(addr)){
            		showMsg("没有门店地址");
            		return;
            	}
        		// Both coordinates stay 0 when the shop has no location, because a null getLoc()
        		// makes getLat() throw and the catch keeps the defaults.
        		double lat = 0, lng = 0;
        		try {
        			lat = shop.getLoc().getLat();
        			lng = shop.getLoc().getLng();
				} catch (Exception e) {
					e.printStackTrace();
				}
        		// The city stays empty when the shop has no region, and the map screen receives it
        		// that way.
        		String city = "";
        		if(shop.getRegion()!=null){
        			city = shop.getRegion().getCityName();
        		}
            	Bundle b = new Bundle();
                b.putString("shopcity",city);
                b.putString("shopaddr",addr);
                b.putDouble("lat",lat);
                b.putDouble("lng",lng);
                ToastUtils.startActivity( this, MapActivity.class, b );
                break;
            case R.id.b_designer:
            	if(StringUtils.isEmpty(designerId)){
            		showMsg("没有发型师信息");
            		return;
            	}
                Bundle bdesigner = new Bundle();
                bdesigner.putString("designerId",designerId);
                ToastUtils.startActivity( this, DesignerDetailActivity.class, bdesigner );
                break;
            case R.id.b_salon:
            	if(StringUtils.isEmpty(shopId)){
            		showMsg("没有门店信息");
            		return;
            	}
                Bundle b1 = new Bundle();
                b1.putString("shopId",shopId);
                ToastUtils.startActivity( this, ShopActivity.class, b1 );
                break;
            case R.id.rl_step:
                Bundle b_step = new Bundle();
                b_step.putString("workId",workId+"");
                ToastUtils.startActivity( this, WorkStepActivity.class, b_step );
                break;
            // Reserving needs only a designer id; the shop id and the names may still be null and
            // are passed on as they are.
            case R.id.b_yy:
            	if(StringUtils.isEmpty(designerId)){
            		showMsg("没有发型师信息");
            		return;
            	}
                Bundle b_reserve = new Bundle();
                b_reserve.putString("shopId",shopId);
                b_reserve.putString("shopName",shopName);
                b_reserve.putString("designerId",designerId);
                b_reserve.putString("designerName",designerName);
                b_reserve.putString("workId",workId);
                ToastUtils.startActivity( this, ReserveDateActivity.class, b_reserve);
                break;
        }
    }

    /**
     * Tag names grouped by category, built up in onCreate by joining names with 、.
     */
    String lengthVal = null;
    String styleVal = null;
    String colorVal = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_hairdetail);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Injection must follow setContentView, because it looks views up in the layout that was
        // just set.
        ButterKnife.inject(this);
        titleSet("发型详情");

        String wjs = getIntent().getStringExtra("work");
        if(StringUtils.isEmpty(wjs)){
        	showMsg("作品获取失败");
        	finish();
        	return;
        }
        Work work = JsonUtils.getInstance().fromJson(wjs, Work.class);

        // A work with no images is handled the same as a parse failure, so the screen closes
        // before any view is filled in.
        if(work==null || work.getImages()==null || work.getImages().size()==0){
        	showMsg("作品获取失败");
        	finish();
        	return;
        }
        initView();

        workId = work.getId();
        Designer designer = work.getDesigner();
        if (designer != null) {
            designerId = designer.getId();
            designerName = designer.getName();
            shop = designer.getShop();
            if (shop != null) {
            	shopId = shop.getId();
            	shopName = shop.getName();
                // An empty shop name hides the shop button instead of filling in the name label.
                if (StringUtils.isEmpty(shopName))b_salon.setVisibility(View.GONE);
                else tv_salonname.setText(shopName);
                
                addr = shop.getAddress();
                StringUtils.setText(tv_address, addr, "暂无门店地址");
            }
        }

        // The original price stays hidden unless both prices round above zero. Math.round is
        // followed by an int cast: a price of 99.5 shows 100 with the yuan label, while 0.4 rounds
        // to 0 and shows the negotiable text with the label hidden.
        tv_price0.setVisibility(View.GONE);
		int int_price = (int) Math.round(work.getPrice());
		if (int_price > 0) {
			tv_price1.setText("" + int_price);
			tv_yuan.setVisibility(View.VISIBLE);

			// For example, a price of 88 with an original price of 128 shows 128(元), struck
			// through, beside 88.
			int int_o_price = (int) Math.round(work.getOriPrice());
			if (int_o_price > 0) {
				tv_price0.setVisibility(View.VISIBLE);
				tv_price0.setText(int_o_price + "(元)");
			} else {
				tv_price0.setText("面议");
			}
			tv_price0.getPaint().setFlags(tv_price0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			tv_price1.setText("面议");
			tv_yuan.setVisibility(View.GONE);
		}

        List<Tag> tags = work.getTags();
        if ( tags != null && tags.size() > 0 ) {
            for (Tag tag : tags) {
                // A null tag id counts as 0 and so falls in the length range. Ids 0–6 are length,
                // 100–199 are style and 200–299 are colour; any other id, such as 7 or 50, is
                // skipped. Names in one range are joined in order, so two length tags give the
                // first name, then 、, then the second.
                int tagId = Integer.parseInt(tag.getId() == null ? "0" : tag.getId());
                if (tagId >= 0 && tagId <= 6){
                	if(StringUtils.isEmpty(lengthVal))lengthVal = tag.getName();
                	else lengthVal+="、"+tag.getName();
                }
                else if (tagId >= 100 && tagId < 200){
                	if(StringUtils.isEmpty(styleVal))styleVal = tag.getName();
                	else styleVal+="、"+tag.getName();
                }
                else if (tagId >= 200 && tagId < 300){
                	if(StringUtils.isEmpty(colorVal))colorVal = tag.getName();
                	else colorVal+="、"+tag.getName();
                }
            }

        	// Style and colour fall back to fixed default text when no tag of that range was
        	// found; these three labels are set only when the work has at least one tag.
        	StringUtils.setText(tv_length, lengthVal);
        	StringUtils.setText(tv_style, styleVal, "时尚");
        	StringUtils.setText(tv_color, colorVal, "暖色");
        }

		// Each image of type Front with a non-empty url is loaded into the same view at 150 by
		// 150, with a placeholder drawable.
		if(work.getImages() != null && work.getImages().size() > 0){
			for (Image image : work.getImages()) {
				if(image != null && "Front".equals(image.getType()) && !StringUtils.isEmpty(image.getUrl())){
					ImageLoader.display(image.getUrl(), iv_img, 150, 150, R.drawable.icon_nopic, null);
				}
			}
		}
    }
}
