/*
 * Shows one order as RecyclerView rows of a label and a value. The row list comes from
 * OrderItemLists and is chosen by orderType, and on status pages also by orderInfoType and
 * subInfoType. The owner builds the adapter and then calls setOrderData, which stores the data,
 * may replace the service row list, and rebinds every row. bindHolder resets the shared widgets of
 * a row and hands it to one of five bind methods picked by orderType. Each of these switches on
 * the row's type code, fills the value view, and usually saves the full untruncated text back into
 * the row's ItemInfo. Add-image and delete-image clicks from the result layout are passed on to
 * listeners set by the owner.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.pay.operate.paymethod.PayMethodLabels;
import com.ralvalix.hugong.activity.widget.OrderResultLayout;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.common.device.ScreenUtils;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.fragment.adapter.bean.ItemInfo;
import com.ralvalix.hugong.fragment.adapter.itemlists.OrderItemLists;
import com.ralvalix.hugong.fragment.widget.StarsLevelLayout;
import com.ralvalix.hugong.manager.BitmapCache;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.adapter.LsViewHolder;
import com.ralvalix.hugong.widget.textview.RaiseNumberAnimTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderFormAdapter extends LsBaseListAdapter<LsViewHolder, ItemInfo> implements
		OrderResultLayout.OnAddImageListener, OrderResultLayout.OnDeleteImageListener {

	/**
	 * A value from 0 to 4 picks both the row list and the bind method. Any other value gives an
	 * empty list.
	 */
	private int orderType = 0;
	/**
	 * Created on the first bind of a type 28 row. Until then clearImages does nothing.
	 */
	private BitmapCache bitmapCache;
	private Context context;
	/**
	 * May be null. In that case add-image clicks are logged and then dropped.
	 */
	private OnAddImageListener addImageListener;
	private OnDeleteImageListener deleteImageListener;

	/**
	 * Both bind entry points cast to ViewHolder. The cast holds because newViewHolder only creates
	 * that class.
	 */
	@Override
	public void bindViewHolder(@NonNull LsViewHolder lsViewHolder, int i) {
		OrderFormAdapter.this.bindHolder((ViewHolder) lsViewHolder, i);
	}

	@Override
	protected LsViewHolder newViewHolder(View itemView) {
		return OrderFormAdapter.this.createHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		OrderFormAdapter.this.bindHolder((ViewHolder) holder, position);
	}

	/**
	 * The constructors fill this with a new OrderData, so a bind that runs before setOrderData
	 * does not dereference null.
	 */
	private OrderData orderData;
	/**
	 * Replaced by a new layout each time a type 28 row is bound.
	 */
	private OrderResultLayout resultLayout;

	/**
	 * Picks the row list once, by orderType. For orderType 2, an orderInfoType of 1, 2 or 3
	 * selects the time, accept or complete rows. Any other value keeps the empty list assigned
	 * just before the switch.
	 */
	public OrderFormAdapter(Context context, int orderType, int orderInfoType) {
		// getItemId returns the position, so ids are not stable.
		setHasStableIds(false);
		this.context = context;
		this.orderType = orderType;
		this.orderData =  new OrderData();
		items = new ArrayList<ItemInfo>();
		switch (orderType) {
		case 0:
			this.items = OrderItemLists.getServiceItems();
			break;
		case 1:
			this.items = OrderItemLists.getUserInfoItems();
			break;
		case 2:
			if (orderInfoType==1) {
				this.items = OrderItemLists.getOrderTimeItems();
			}else if (orderInfoType==2) {
				this.items = OrderItemLists.getAcceptItems();
			}else if (orderInfoType==3) {
				this.items = OrderItemLists.getCompleteItems();
			}
			break;
		case 3:
			this.items = OrderItemLists.getComplaintItems();
			break;
		case 4:
			this.items = OrderItemLists.getReviewItems();
			break;
		default:
			this.items = new ArrayList<ItemInfo>();
			break;
		}
	}

	/**
	 * Same as the three-argument constructor, except that orderInfoType 3 also branches on
	 * subInfoType: 3 gives complete rows, 2 gives cancel rows and 1 gives reject rows. For
	 * example, (context, 2, 3, 2) gives cancel rows, and a subInfoType outside 1 to 3 leaves the
	 * list empty.
	 */
	public OrderFormAdapter(Context context, int orderType, int orderInfoType,int subInfoType) {
		setHasStableIds(false);
		this.context = context;
		this.orderType = orderType;
		this.orderData =  new OrderData();
		items = new ArrayList<ItemInfo>();
		switch (orderType) {
			case 0:
				this.items = OrderItemLists.getServiceItems();
				break;
			case 1:
				this.items = OrderItemLists.getUserInfoItems();
				break;
			case 2:
				if (orderInfoType==1) {
					this.items = OrderItemLists.getOrderTimeItems();
				}else if (orderInfoType==2) {
					this.items = OrderItemLists.getAcceptItems();
				}else if (orderInfoType==3) {
					if (subInfoType==3) {
						this.items = OrderItemLists.getCompleteItems();
					}else if (subInfoType==2) {
						this.items = OrderItemLists.getCancelItems();
					}else if (subInfoType==1) {
						this.items = OrderItemLists.getRejectItems();
					}
				}
				break;
			case 3:
				this.items = OrderItemLists.getComplaintItems();
				break;
			case 4:
				this.items = OrderItemLists.getReviewItems();
				break;
			default:
				this.items = new ArrayList<ItemInfo>();
				break;
		}
	}

	@Override
	public int getItemCount() {
		// Counts the current list, which setOrderData may have replaced.
		return items.size();
	}

	protected ViewHolder createHolder(View v) {
		return new ViewHolder(v);
	}

	/**
	 * Before type-specific filling, hides the active-order tag and the unit label and sets the row
	 * label. Type 3 and type 10 rows show a fixed icon.
	 */
	public void bindHolder(@NonNull ViewHolder viewHolder, int position) {
		super.bindViewHolder(viewHolder, position);
		int itemType = items.get(position).getType();
		viewHolder.tvActiveOrder.setVisibility(View.GONE);
		viewHolder.tvUnit.setVisibility(View.INVISIBLE);
		viewHolder.tvItem.setText(items.get(position).getLabel());
		if(items.get(position).getType()==3){
			viewHolder.itemIcon.setImageResource(R.mipmap.ls_pos);
			viewHolder.itemIcon.setVisibility(View.VISIBLE);
		}
		if(items.get(position).getType()==10){
			viewHolder.itemIcon.setImageResource(R.mipmap.ls_pic_phone);
			viewHolder.itemIcon.setVisibility(View.VISIBLE);
		}
		// Type 19 rows hide the value text and give the icon fixed 400 by 60 pixel params, making
		// room for the star layout.
		if(items.get(position).getType()==19){
			viewHolder.contentText.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400,60);
			viewHolder.itemIcon.setLayoutParams(params);
		}

		// For an orderType outside 0 to 4 no case matches, so the row shows only its label.
		switch (orderType) {
		case 0:
			/**服务订单信息界面*/
			bindBasicFields(viewHolder, position, itemType, this.orderData);
			break;
		case 1:
			bindUserFields(viewHolder, position, itemType, this.orderData);
			break;
		case 2:
			/**工单状态信息页*/
			bindStatusFields(viewHolder, position, itemType, this.orderData);
			break;
		case 3:
			bindComplaintFields(viewHolder, position, itemType, this.orderData);
			break;
		case 4:
			bindEvaluationFields(viewHolder, position, itemType, this.orderData);
			break;
		}
	}
	
	/**
	 * Handles the name row (type 9) and the contact row (type 10) of the customer page.
	 */
	private void bindUserFields(ViewHolder viewHolder, int position, int itemType,
			OrderData orderData) {
		switch (itemType) {
		case 9:
			// 最多只支持4个字的显示,多的用省略号显示

			if(orderData.getOrderInfoType()== 2){
				viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getUserName(),4) +" >>");
				viewHolder.contentText.setTextColor(ColorConfig.primaryBlue);
				getItems().get(position).setContent(orderData.getUserName());
			}else {
				viewHolder.contentText.setTextColor(ColorConfig.textPrimary);
				viewHolder.contentText.setText(StringUtils.truncate(
						orderData.getUserName(),8));
				getItems().get(position).setContent(orderData.getUserName());
			}

			break;
		case 10:
			viewHolder.contentText
					.setText(orderData.getUserConnaction());
			getItems().get(position).setContent(
					orderData.getUserConnaction());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every date row parses the stored string and formats it again. If the string is empty or
	 * parsing throws, the exception is printed and tempStr stays "", so the row is blank rather
	 * than failing.
	 */
	private void bindStatusFields(ViewHolder viewHolder, int position, int itemType,
			OrderData orderData) {
		String tempStr = "";
		switch (itemType) {
		// 订单工单状态
		case 11:

			try {
				if (!StringUtils.isEmpty(orderData
						.getOrderTime())) {
					tempStr = DateUtils.format(DateUtils
							.parse(orderData.getOrderTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		case 12:
			try {
				if (!StringUtils.isEmpty(orderData.getOverTime())) {
					tempStr = DateUtils.format(DateUtils
							.parse(orderData.getOverTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		case 13:
			try {
				if (!StringUtils.isEmpty(orderData.getAcceptOrderTime())) {
					tempStr = DateUtils.format(DateUtils
							.parse(orderData.getAcceptOrderTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		case 22:
		// Types 22 and 24 both show the refuse time.
		case 24:
			try {
				if (!StringUtils.isEmpty(orderData.getRefuseTime())) {
					tempStr = DateUtils.format(DateUtils
							.parse(orderData.getRefuseTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		case 23:
		// Types 23 and 25 both show the refuse reason, cut to 8 characters, and save the full
		// reason.
		case 25:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getRefuseReason(), 8));
			getItems().get(position).setContent(orderData.getRefuseReason());
			break;
		case 26:
			try {
				if (!StringUtils.isEmpty(orderData.getVerifyTime())) {
					tempStr = DateUtils.format(DateUtils
							.parse(orderData.getVerifyTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		// Builds a new OrderResultLayout each time this row binds and puts it in place of whatever
		// levelLayout held before. The adapter registers itself as the add and delete listener, so
		// clicks reach onAddClick and onDelete.
		case 28:
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.itemIcon.setVisibility(View.GONE);
			viewHolder.levelLayout.setVisibility(View.VISIBLE);
			resultLayout = new OrderResultLayout(context);
			// Images show only for work order states 6, 7, 8 and 9, which OrderStatus labels as
			// 服务中, 已取消, 待确认 and 已完成.
			boolean isShowImage = this.orderData.getWorkOrderState() == 6 ||
					this.orderData.getWorkOrderState() == 7 ||
					this.orderData.getWorkOrderState() == 9 ||
					this.orderData.getWorkOrderState() == 8;
			resultLayout.setImageViewVisibility(isShowImage? View.VISIBLE: View.GONE);
			resultLayout.setOnClickAddImageListener(this);
			resultLayout.setOnDeleteImageListener(this);
			resultLayout.setOrderData(this.orderData);
			viewHolder.levelLayout.removeAllViews();
			viewHolder.levelLayout.addView(resultLayout);
			// The cache is fetched on the first bind only. Later binds reuse it, so images added
			// earlier are loaded into each new layout.
			if(bitmapCache==null){
				bitmapCache= BitmapCache.getInstance(new ArrayList());
			}
			resultLayout.setImages(bitmapCache.getBitmaps());
			resultLayout.loadImages();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills the service page rows. Most text rows are cut for display and save the full text in
	 * the ItemInfo.
	 */
	private void bindBasicFields(ViewHolder viewHolder, int position, int itemType,
			OrderData orderData) {
		String tempStr;
		switch (itemType) {
		case 0:
			// When the parent name is empty the child name is shown, even if it is also empty.
			// Both names are joined with ">", so parent "A" and child "B" show "A>B".
			if(StringUtils.isEmpty(orderData.getParentName())){
				viewHolder.contentText.setText(orderData.getChildName());
			}else if(StringUtils.isEmpty(orderData.getChildName())){
				viewHolder.contentText.setText(orderData.getParentName());
			}else{
				viewHolder.contentText.setText(orderData.getParentName()+">"+orderData.getChildName());
			}
			// Reads the text back from the view so that markName holds the combined string before
			// it is cut to 10 characters.
			String markName = viewHolder.contentText.getText().toString();
			viewHolder.contentText.setText(StringUtils.truncate(markName, 10));
			getItems().get(position).setContent(markName);
			break;
		case 1:

			// orderInfoType 2 shows the sos icon and orderInfoType 3 shows the active-order tag.
			// Other values leave both as bindHolder and the ViewHolder set them.
			if(orderData.getOrderInfoType() == 2){

				viewHolder.sosIcon.setVisibility(View.VISIBLE);
				viewHolder.tvActiveOrder.setVisibility(View.GONE);

			}
			else if(orderData.getOrderInfoType() == 3){

				viewHolder.tvActiveOrder.setVisibility(View.VISIBLE);
				viewHolder.sosIcon.setVisibility(View.GONE);
			}


			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getName(), 5));
			getItems().get(position).setContent(orderData.getName());
			break;
		case 2:

			tempStr = "";
			if (!StringUtils.isEmpty(orderData.getServiceTime())) {

				// Uses the lenient parser. If formatting gives an empty string, the raw service
				// time is shown as it is.
				tempStr = DateUtils.format(DateUtils.parseLenient(orderData
						.getServiceTime()));
				if(StringUtils.isEmpty(tempStr)){
					tempStr = orderData.getServiceTime();
				}
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);

			break;
		case 3:
			tempStr = orderData.getAddress();
			if (StringUtils.isEmpty(tempStr)) {
				tempStr = "";
			}
			// Removes every '#' only from the shown text. The saved content keeps the raw address,
			// which may be null.
			viewHolder.contentText.setText(StringUtils.truncate(tempStr.replace("#",""), 8));
			getItems().get(position).setContent(orderData.getAddress());
			break;
		case 4:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getDescr(), 8));
			getItems().get(position).setContent(orderData.getDescr());
			break;
		case 5:

			// Only emergency level 2 turns the text red. Every other level uses the primary
			// colour.
			if (orderData.getEmergencyLevel() == 2) {
				viewHolder.contentText.setTextColor(ColorConfig.alertRed);
			} else {
				viewHolder.contentText.setTextColor(ColorConfig.textPrimary);
			}
			viewHolder.contentText.setText(orderData.getEmergency());
			break;
		case 6:
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setText("\uffe5");
			viewHolder.tvUnit.setTextColor(ColorConfig.alertRed);
			// Money is animated through setNumberWithAnim and shown after the unit label, which is
			// made visible here.
			viewHolder.contentText.setNumberWithAnim((float) orderData.getMoney());
			viewHolder.contentText.setTextColor(ColorConfig.alertRed);
			break;
		case 7:

			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getDetailChargingMethods(), 8));
			getItems().get(position).setContent(orderData.getDetailChargingMethods());
			break;

		case 8:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getPayRemark(), 8));
			getItems().get(position).setContent(orderData.getPayRemark());
			break;
		case 29:
			viewHolder.contentText.setText(
					PayMethodLabels.getPayTypeName(this.orderData.getChargingMethods())
			);
			break;
		case 30:

			// A service count of 0 is shown as "1". Any other count is shown as it is, so 3 shows
			// "3".
			viewHolder.contentText.setText( this.orderData.getServiceNum()==0?"1":(""+this.orderData.getServiceNum()));
			break;
		case 31:
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setText("\uffe5");
			viewHolder.tvUnit.setTextColor(ColorConfig.alertRed);
			// The settlement amount is a string, converted with parseFloatSafe before the
			// animation. Rows 33 and 34 do the same for the subsidy and person fees.
			viewHolder.contentText.setNumberWithAnim(StringUtils.parseFloatSafe(orderData.getSettlementAmount()));
			viewHolder.contentText.setTextColor(ColorConfig.alertRed);
			break;
		case 32:

			viewHolder.contentText.setText( orderData.getCommission());

			break;
		case 33:
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setText("\uffe5");
			viewHolder.tvUnit.setTextColor(ColorConfig.alertRed);
			viewHolder.contentText.setNumberWithAnim(StringUtils.parseFloatSafe(orderData.getSubsidyFee()));
			viewHolder.contentText.setTextColor(ColorConfig.alertRed);
			break;
		case 34:
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setText("\uffe5");
			viewHolder.tvUnit.setTextColor(ColorConfig.alertRed);
			viewHolder.contentText.setNumberWithAnim(StringUtils.parseFloatSafe(orderData.getPersonFee()));
			viewHolder.contentText.setTextColor(ColorConfig.alertRed);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Complaint page: type 15 shows a reformatted date. The other rows cut their text to 8
	 * characters and save the full text.
	 */
	private void bindComplaintFields(ViewHolder viewHolder, int position, int itemType,
			OrderData orderData) {
		ItemInfo itemInfo = getItems().get(position);
		switch (itemType) {
		case 14:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getUserName(), 8));
			itemInfo.setContent(orderData.getUserName());
			break;
		case 15:
			String tempStr = "";
			try {
				if (!StringUtils.isEmpty(orderData.getComplainTime())) {
					tempStr = DateUtils.format(DateUtils.parse(orderData
							.getComplainTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		case 16:

			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getComplainContent(), 8));
			itemInfo.setContent(orderData.getComplainContent());
			break;
		case 17:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getDealContent(), 8));
			itemInfo.setContent(orderData.getDealContent());
			break;
		case 18:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getProcessMode(), 8));
			itemInfo.setContent(orderData.getProcessMode());
			break;
		default:
			break;
		}
	}
	/**
	 * Evaluation page: type 19 draws stars, type 20 shows the comment cut to 8 characters, and
	 * type 21 shows the evaluation date.
	 */
	private void bindEvaluationFields(ViewHolder viewHolder, int position, int itemType,
			OrderData orderData) {
		ItemInfo itemInfo = getItems().get(position);
		switch (itemType) {
		case 19:
			StarsLevelLayout starLayout = new StarsLevelLayout(context);
			starLayout.setEvaluateLevel(orderData.getEvaluateLevel());
			viewHolder.levelLayout.removeAllViews();
			viewHolder.levelLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams linearParams = viewHolder.levelLayout.getLayoutParams(); //取控件当前的布局参数
			int width = ScreenUtils.getScreenWidth();
			int height = ScreenUtils.getScreenHeight();
			// 400 by 100 pixels is used only when the screen size reads as 0. Otherwise a 1080 by
			// 1920 screen gives 432 by 128 (1080/2.5 and 1920/15).
			linearParams.width = 400;// 控件的宽强制设成400
			linearParams.height = 100;// 控件的高强制设成100
			if(width != 0)
				linearParams.width = (int) (width/2.5F);       // 使控件固定在屏宽的1/2.5
			if(height != 0)
				linearParams.height = height/15;          // 使控件固定在屏高的1/15
			viewHolder.levelLayout.setLayoutParams(linearParams);
			viewHolder.levelLayout.addView(starLayout);
			break;
		case 20:
			viewHolder.contentText.setText(StringUtils.truncate(
					orderData.getEvaluateContent(), 8));
			itemInfo.setContent(orderData.getEvaluateContent());
			break;
		case 21:
			String tempStr = "";
			try {
				if (!StringUtils.isEmpty(orderData.getEvaluateTime())) {
					tempStr = DateUtils.format(DateUtils.parse(orderData
							.getEvaluateTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.contentText.setText(tempStr);
			viewHolder.contentText.setTextSize(15);
			break;
		default:
			break;
		}
	}

	/**
	 * Must not be given null when orderType is 0, because getOrderInfoType is called on it. For
	 * orderType 0, any orderInfoType other than 1 loads rows for that type, and 1 restores the
	 * default service rows. Other orderTypes keep their rows. Every row is then rebound.
	 */
	public void setOrderData(OrderData orderData) {
		this.orderData = orderData;
		if(orderType == 0 && orderData.getOrderInfoType()!= 1){
			this.items = OrderItemLists.getServiceItemsByType(orderData.getOrderInfoType());
		}else{
			if(orderType == 0){
				this.items = OrderItemLists.getServiceItems();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Does nothing until a type 28 row has created the cache.
	 */
	public void clearImages(){
		if(bitmapCache!=null){
			bitmapCache.clear();
		}
	}


	public OrderData getOrderData() {
		return orderData;
	}

	/**
	 * Returns the adapter's own list, so changes made to it change the rows.
	 */
	public List<ItemInfo> getItems() {
		return items;
	}

	/**
	 * Drops the view and position and calls the no-argument listener, if one is set.
	 */
	@Override
	public void onAddClick(View view,int position) {
		Logger.log("OrderFormAdapter","点击了添加图片的按钮");


		if(this.addImageListener!=null){
			 this.addImageListener.onAddImageClick();
		}
	}

	/**
	 * Passes the view and position on unchanged, if a listener is set.
	 */
	@Override
	public void onDelete(View view, int position) {
		Logger.log("OrderFormAdapter","点击了删除图片的按钮");
		if(deleteImageListener!=null){
			deleteImageListener.onDelete(view, position);
		}
	}

	public void setOnAddImageListener(OnAddImageListener addImageListener) {
		this.addImageListener = addImageListener;
	}

	public void setOnDeleteImageListener(OnDeleteImageListener deleteImageListener) {
		this.deleteImageListener = deleteImageListener;
	}

	// 增加图片的动作监听
	public interface OnAddImageListener {
		void onAddImageClick();
	}
	// 删除图片的动作监听
	public interface OnDeleteImageListener {
		void onDelete(View view, int position);
	}

	/**
	 * The row layout whose child views ViewHolder looks up by id.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.item_orderform;
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, which matches setHasStableIds(false).
		return i;
	}

	/**
	 * Holds the views of one row. The icons and levelLayout start hidden and are shown by the bind
	 * methods for their types.
	 */
	public static class ViewHolder extends LsViewHolder {
		TextView tvActiveOrder;
		TextView tvItem;
		RaiseNumberAnimTextView contentText;
		ImageView itemIcon;
		ImageView sosIcon;
		RelativeLayout itemLayout;
		RelativeLayout levelLayout;
		TextView tvUnit;

		public ViewHolder(View itemView) {
			super(itemView);
			tvItem = (TextView) itemView.findViewById(R.id.tv_item);
			tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
			ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
			itemLayout.setLayoutParams(params);
			tvItem.setVisibility(View.VISIBLE);
			tvActiveOrder = (TextView) itemView.findViewById(R.id.tv_active_order);
			contentText = (RaiseNumberAnimTextView) itemView.findViewById(R.id.tv_item_content);
			contentText.setVisibility(View.VISIBLE);
			// Sets FLOAT_TWO as the show type that setNumberWithAnim uses on the amount rows.
			contentText.setShowType(RaiseNumberAnimTextView.ShowType.FLOAT_TWO);
			itemIcon = (ImageView) itemView.findViewById(R.id.iv_item);
			sosIcon = (ImageView) itemView.findViewById(R.id.iv_sos); 
			itemIcon.setVisibility(View.GONE);
			sosIcon.setVisibility(View.GONE);
			levelLayout = (RelativeLayout) itemView.findViewById(R.id.rl_level);
			levelLayout.setVisibility(View.GONE);

			// Stops RecyclerView from reusing this holder for another position, so changes to
			// visibility, size and colour stay with the row that made them.
			setIsRecyclable(false);
		}
	}
}
