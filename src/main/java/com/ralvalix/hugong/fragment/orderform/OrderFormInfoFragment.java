/*
 * Shows one work order as five sectioned lists and handles adding and deleting its service-proof
 * images and finishing or paying for it. The host calls setOrder; onResume then calls
 * refreshOrderData, which asks OrderFormManager for the local and server detail. The answer comes
 * back through the OrderPageView callbacks, where onOrderPageLoaded stores currentOrder, sets
 * dataLoaded and pushes the data into every adapter. Images go through ImagePickDialog, then
 * through onImageResult, which counts uploads per order in OrderOperationManager and hands the
 * file to OrderActionListener. Deletion runs onDelete, then the PromptDialog confirm, then
 * ServiceResDeleteManager, whose result callbacks reload the order.
 */
package com.ralvalix.hugong.fragment.orderform;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.activity.ShowImageActivity;
import com.ralvalix.hugong.activity.order.CustomerInfoActivity;
import com.ralvalix.hugong.activity.pay.PayWayActivity;
import com.ralvalix.hugong.activity.widget.DetailInfoDialog;
import com.ralvalix.hugong.activity.widget.ImagePickDialog;
import com.ralvalix.hugong.bean.CustomerData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.OrderStatus;
import com.ralvalix.hugong.fragment.adapter.OrderFormAdapter;
import com.ralvalix.hugong.fragment.adapter.bean.ItemInfo;
import com.ralvalix.hugong.manager.OrderFormManager;
import com.ralvalix.hugong.manager.OrderOperationManager;
import com.ralvalix.hugong.manager.ServiceResDeleteManager;
import com.ralvalix.hugong.manager.bean.ServiceResultData;
import com.ralvalix.hugong.manager.callback.OrderPageView;
import com.ralvalix.hugong.manager.callback.ServiceResultView;
import com.ralvalix.hugong.utils.AnimUtils;
import com.ralvalix.hugong.utils.BitmapUtils;
import com.ralvalix.hugong.utils.DateUtils;
import com.ralvalix.hugong.utils.FileUtil;
import com.ralvalix.hugong.utils.ImageUtils;
import com.ralvalix.hugong.utils.LoadingDialog;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.ToastUtils;
import com.ralvalix.hugong.widget.adapter.LsBaseListAdapter;
import com.ralvalix.hugong.widget.dialog.PromptDialog;

import java.io.File;
import java.util.List;

public class OrderFormInfoFragment extends Fragment
        implements ImagePickDialog.OnImageSourceListener,
        OrderFormAdapter.OnAddImageListener, OrderFormAdapter.OnDeleteImageListener,
        OrderPageView, ServiceResultView,
        PromptDialog.PromptListener {

    private OrderFormAdapter serviceInfoAdapter;
    private OrderFormAdapter userInfoAdapter;
    private OrderFormAdapter orderInfoAdapter;
    private OrderFormAdapter complaintInfoAdapter;
    private OrderFormAdapter evaluationInfoAdapter;
    private RecyclerView serviceInfoList;
    private RecyclerView userInfoList;
    private RecyclerView orderInfoList;
    private RecyclerView complaintInfoList;
    private RecyclerView evaluationInfoList;
    private LinearLayout orderInfoLayout;//订单信息
    private LinearLayout complaintLayout;//投诉信息
    private LinearLayout evaluationLayout;//评价信息
    /**
     * Stores an uploaded-image count per order id: onOrderPageLoaded resets it to the server's
     * list size, and each accepted picture in onImageResult adds one.
     */
    private OrderOperationManager countStore;
    private OrderFormManager orderDetailPresenter;
    private ServiceResDeleteManager deletePresenter;
    private LoadingDialog loadingHelper;

    /**
     * Set by the host and used only as the key for loading and to receive the contact number; the
     * loaded detail lives in currentOrder.
     */
    private OrderData order;
    /**
     * These flags are kept so that visibility set before the view exists is applied when initViews
     * runs.
     */
    private boolean evaluationVisible = false;
    private boolean complaintVisible = false;
    private boolean orderInfoVisible = false;
    /**
     * Read when the adapters are built, so setFormType must be called before onCreateView. It also
     * picks the finish button label in onAddImageClick and lets onSourceSelected ignore the finish
     * action when it is 3.
     */
    private int formType = 1;   //表单类型
    /**
     * Given only to the order adapter when it is created, so setAdapterStatus must also come
     * before onCreateView.
     */
    private int adapterStatus = 0;  //订单状态
    private TextView workStatusView;
    private TextView payWayView;
    private TextView orderIdView;
    /**
     * Detail from the latest successful load, null until then; getCurrentOrder puts an empty
     * OrderData in its place when it is null.
     */
    private OrderData currentOrder;
    /**
     * Cleared at the start of every refresh and set only in onOrderPageLoaded; onPayClick and
     * onSourceSelected check it before acting on the order.
     */
    private boolean dataLoaded = false;
    private ImagePickDialog confirmDialog;
    private PromptDialog deleteDialog;
    private DetailInfoDialog messageDialog;
    private OrderDataListener dataListener;
    private OrderActionListener orderActionListener;
    /**
     * The camera file's path and name, saved when the camera is launched; case 10 of onImageResult
     * reads them instead of the result Intent.
     */
    private String resultFilePath;
    private String resultFileName;
    /**
     * Prefix for the camera file name built in onSourceSelected.
     */
    private String timeStamp;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_form, null);
        // The managers are created here, so refreshOrderData must not be called before
        // onCreateView, while orderDetailPresenter is still null.
        initPresenters();
        initViews(view);
        return view;
    }

    /**
     * 返回到页面数据会更新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page becomes visible again, for example after returning from the
        // image viewer or the payment screen.
        refreshOrderData();
        if (orderInfoAdapter != null) {
            // Redraws the order section right away with whatever data it already holds.
            orderInfoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 初始化管理器
     */
    private void initPresenters() {
        countStore = new OrderOperationManager(getActivity());
        orderDetailPresenter = new OrderFormManager(getActivity());
        // Registers this fragment to receive onOrderPageLoaded and onOrderPageError; onDestroy
        // removes it with clearView.
        orderDetailPresenter.attachView(this);

        deletePresenter = new ServiceResDeleteManager(getActivity());
        // Registers this fragment to receive onRemoveSuccess and onRemoveResult; onDestroy removes
        // it with clearService.
        deletePresenter.setService(this);
    }
    /**
     * 加载订单数据
     */
    public void refreshOrderData() {
        // Cleared first so that the pay and finish actions refuse to run until fresh detail
        // arrives.
        dataLoaded = false;
        if (order != null) {
            // Asks for the locally stored detail first, then the server detail, passing the
            // current worker from AppConfig.
            orderDetailPresenter.loadLocalWorkOrderDetail(order.getId());
            orderDetailPresenter.loadWorkOrderDetail(order, AppConfig.nursingWorkerInfo);
        }
    }

    private void initViews(final View view) {
        payWayView = (TextView) view.findViewById(R.id.tv_pay_way);
        // Each dialog is built once and reused for every click.
        confirmDialog = new ImagePickDialog(getActivity());
        confirmDialog.setListener(this);
        deleteDialog = new PromptDialog(getActivity());
        deleteDialog.setMessage("确定删除改服务凭证");
        deleteDialog.setListener(this);
        messageDialog = new DetailInfoDialog(getActivity());
        loadingHelper = new LoadingDialog();

        //订单信息栏
        orderInfoLayout = (LinearLayout) view.findViewById(R.id.ll_order_info);
        workStatusView = (TextView) orderInfoLayout.findViewById(R.id.tv_workstatus);
        // Applies any visibility flag that a setter stored before the view existed.
        if (orderInfoVisible) {
            orderInfoLayout.setVisibility(View.VISIBLE);
        } else {
            orderInfoLayout.setVisibility(View.GONE);
        }
        //评价栏
        evaluationLayout = (LinearLayout) view.findViewById(R.id.ll_evaluation_info);
        if (evaluationVisible) {
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            evaluationLayout.setVisibility(View.GONE);
        }
        //投诉信息栏
        complaintLayout = (LinearLayout) view.findViewById(R.id.ll_complaint_info);
        if (complaintVisible) {
            complaintLayout.setVisibility(View.VISIBLE);
        } else {
            complaintLayout.setVisibility(View.GONE);
        }
        //--所有的适配器
        serviceInfoAdapter = new OrderFormAdapter(getActivity(),
                0, formType); //服务卡
        userInfoAdapter = new OrderFormAdapter(getActivity(),
                1, formType); //客户
        orderInfoAdapter = new OrderFormAdapter(getActivity(),
                2, formType, adapterStatus); //订单
        complaintInfoAdapter = new OrderFormAdapter(getActivity(),
                3, formType); //投诉信息
        evaluationInfoAdapter = new OrderFormAdapter(getActivity(),
                4, formType); //评价信息
        //--适配器
        orderInfoAdapter.setOnAddImageListener(this);
        orderInfoAdapter.setOnDeleteImageListener(this);
        serviceInfoList = (RecyclerView) view.findViewById(R.id.service_info_list);
        serviceInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userInfoList = (RecyclerView) view.findViewById(R.id.user_info_list);
        userInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderInfoList = (RecyclerView) view.findViewById(R.id.order_info_list);
        orderInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        complaintInfoList = (RecyclerView) view.findViewById(R.id.complaint_info_list);
        complaintInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        evaluationInfoList = (RecyclerView) view.findViewById(R.id.evaluation_info_list);
        evaluationInfoList.setLayoutManager(new LinearLayoutManager(getActivity()));

        orderIdView = (TextView) view.findViewById(R.id.tv_order_id);

        serviceInfoList.setAdapter(serviceInfoAdapter);
        userInfoList.setAdapter(userInfoAdapter);
        orderInfoList.setAdapter(orderInfoAdapter);
        complaintInfoList.setAdapter(complaintInfoAdapter);
        evaluationInfoList.setAdapter(evaluationInfoAdapter);

        //-----------点击事件
        serviceInfoAdapter.setItemClickListener(new LsBaseListAdapter.OnItemClickListener<ItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ItemInfo info) {
                // Returns on -1 (RecyclerView's NO_POSITION) and on a position past the end if the
                // list shrank; the item is then read from the adapter's own list, not from the
                // info argument.
                if (position == -1) {
                    return;
                }
                if (position >= serviceInfoAdapter.getItems().size()) {
                    return;
                }
                ItemInfo itemInfo = serviceInfoAdapter.getItems().get(position);
                // A type 3 item is passed to the host as an address; any other item with text
                // opens in the detail dialog, and an empty one does nothing.
                if (itemInfo.getType() == 3) {
                    String address = itemInfo.getContent();
                    if (dataListener != null) {
                        dataListener.onAddressClicked(address);
                    }
                } else if (!StringUtils.isEmpty(itemInfo.getContent())) {
                    messageDialog.setDetail(itemInfo.getContent());
                    messageDialog.show();
                }
            }
        });

        userInfoAdapter.setItemClickListener(new LsBaseListAdapter.OnItemClickListener<ItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ItemInfo info) {
                if (position == -1) {
                    return;
                }
                if (position >= userInfoAdapter.getItems().size()) {
                    return;
                }
                ItemInfo itemInfo = userInfoAdapter.getItems().get(position);
                int type = itemInfo.getType();
                // A type 10 item is passed to the host as a phone number to call.
                if (type == 10) {
                    String callNumber = itemInfo.getContent();
                    if (dataListener != null) {
                        dataListener.onPhoneClicked(callNumber);
                    }
                } else {
                    OrderData userInfoData = userInfoAdapter.getOrderData();
                   // When orderInfoType is 2, only a type 9 item does anything: it opens the
                   // customer page with a CustomerData built from the order's user id and contact.
                   // For any other order type, items with text open in the detail dialog.
                   if (userInfoData.getOrderInfoType()==2){
                       if (type == 9) {
                           CustomerData customer = new CustomerData();
                           customer.setUserId(userInfoData.getUserId());
                           customer.setMobile(userInfoData.getUserConnaction());
                           Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                           intent.putExtra("CUSTOMER_INFO", customer);
                           startActivity(intent);
                           AnimUtils.slideInFromRight(getActivity());
                       }
                   } else if (!StringUtils.isEmpty(itemInfo.getContent())) {
                       messageDialog.setDetail(itemInfo.getContent());
                       messageDialog.show();
                   }
                }
            }
        });

        orderInfoAdapter.setItemClickListener(new LsBaseListAdapter.OnItemClickListener<ItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ItemInfo info) {
                if (position == -1) {
                    return;
                }
                if (position >= orderInfoAdapter.getItems().size()) {
                    return;
                }
                ItemInfo itemInfo = orderInfoAdapter.getItems().get(position);
                // Type 28 is the image row: it never opens the text dialog. It opens the image
                // viewer only when the current order has at least one service image.
                if (!StringUtils.isEmpty(itemInfo.getContent()) && itemInfo.getType() != 28) {
                    messageDialog.setDetail(itemInfo.getContent());
                    messageDialog.show();
                }
                if (itemInfo.getType() == 28) {
                    if (getCurrentOrder().getServiceImages().size() != 0) {
                        // The order reaches ShowImageActivity through this static field, not
                        // through the Intent.
                        ShowImageActivity.orderData = getCurrentOrder();
                        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                        startActivity(intent);
                        AnimUtils.slideInFromRight(getActivity());
                    }
                }
            }
        });

        complaintInfoAdapter.setItemClickListener(new LsBaseListAdapter.OnItemClickListener<ItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ItemInfo info) {
                if (position == -1) {
                    return;
                }
                if (position >= complaintInfoAdapter.getItems().size()) {
                    return;
                }
                ItemInfo itemInfo = complaintInfoAdapter.getItems().get(position);
                // Complaint items only show their text; an empty item does nothing.
                if (!StringUtils.isEmpty(itemInfo.getContent())) {
                    messageDialog.setDetail(itemInfo.getContent());
                    messageDialog.show();
                }
            }
        });

        evaluationInfoAdapter.setItemClickListener(new LsBaseListAdapter.OnItemClickListener<ItemInfo>() {
            @Override
            public void onItemClick(View view, int position, ItemInfo info) {
                if (position == -1) {
                    return;
                }
                if (position >= evaluationInfoAdapter.getItems().size()) {
                    return;
                }
                ItemInfo itemInfo = evaluationInfoAdapter.getItems().get(position);
                // Evaluation items behave the same way: the text dialog opens only for non-empty
                // content.
                if (!StringUtils.isEmpty(itemInfo.getContent())) {
                    messageDialog.setDetail(itemInfo.getContent());
                    messageDialog.show();
                }
            }
        });
    }


    //----------------评价栏显示与否
    public void setEvaluationVisible(boolean isVisible) {
        // The flag is always stored; the layout is updated now only if initViews has already run.
        this.evaluationVisible = isVisible;
        if (evaluationLayout != null) {
            if (isVisible) {
                evaluationLayout.setVisibility(View.VISIBLE);
            } else {
                evaluationLayout.setVisibility(View.GONE);
            }
        }
    }
    public void setOrderInfoVisible(boolean isVisible) {
        this.orderInfoVisible = isVisible;
        if (orderInfoLayout != null) {
            if (isVisible) {
                orderInfoLayout.setVisibility(View.VISIBLE);
            } else {
                orderInfoLayout.setVisibility(View.GONE);
            }
        }
    }
    public void setComplaintVisible(boolean isVisible) {
        this.complaintVisible = isVisible;
        if (complaintLayout != null) {
            if (isVisible) {
                complaintLayout.setVisibility(View.VISIBLE);
            } else {
                complaintLayout.setVisibility(View.GONE);
            }
        }
    }
    //显示工单状态名称
    public void showWorkStatus(int status) {
        // The name is looked up even when the view is missing, and the method then returns without
        // showing it.
        String desc = OrderStatus.getOrderStatusName(status);
        if (workStatusView == null) {
            return;
        }
        workStatusView.setText(desc);
    }

    @Override
    public void hideLoading() {
        loadingHelper.showWithTimeout(getActivity(), "正在加载");
    }
    @Override
    public void showLoading() {
        loadingHelper.dismiss();
    }
    @Override
    public void onOrderPageLoaded(int count, List<OrderData> orders) {
        // An empty result keeps the previous data, and dataLoaded stays false after a refresh;
        // only the first order in the list is used.
        if (orders.size() == 0) {
            return;
        }
        OrderData data = orders.get(0);
        // 持久化上传文件数量
        List<String> images = data.getServiceImages();
        if (images == null) {
            countStore.saveImageCount(data.getId(), 0);
        } else {
            countStore.saveImageCount(data.getId(), images.size());
        }
        // The pay-way text shows only when status is 3; INVISIBLE still keeps its space in the
        // layout.
        payWayView.setVisibility(data.getStatus() != 3 ? View.INVISIBLE : View.VISIBLE );//根据订单状态 判断是否呈现出来
        // This relies on order being non-null, which holds when the load was started by
        // refreshOrderData.
        order.setUserConnaction(data.getUserConnaction());
        // currentOrder and dataLoaded are set before the adapters and listeners run, so they
        // already see a ready order.
        currentOrder = data;
        dataLoaded = true;
        // 设置各栏数据
        serviceInfoAdapter.setOrderData(data);
        userInfoAdapter.setOrderData(data);
        orderInfoAdapter.setOrderData(data);
        complaintInfoAdapter.setOrderData(data);
        evaluationInfoAdapter.setOrderData(data);
        orderIdView.setText(data.getOrderId());
        //订单状态按钮名称显示
        String desc = OrderStatus.getOrderStatusName(data.getWorkOrderState());
        // A complained order shows the complaint label instead of its state name.
        workStatusView.setText(data.isComplainted()?"被投诉":desc);
        //订单评价与投诉显示与隐藏
        setComplaintVisible(data.isComplainted());
        setEvaluationVisible(data.isEvaluated());
        if (dataListener != null) {
            dataListener.onOrderLoaded(true, data);
        }
    }
    @Override
    public void onOrderPageError(String msg) {
        // dataLoaded stays false, so the pay and finish actions show the not-loaded alert until a
        // load succeeds.
        ToastUtils.showToast(getActivity(), msg);
        if (dataListener != null) {
            dataListener.onOrderLoaded(false, null);
        }
    }
    @Override
    public void onRemoveSuccess(ServiceResultData data) {
        ToastUtils.showToast(getActivity(), "删除服务凭证成功");
        // Both outcomes reload the order, so the image list already changed in onConfirm is
        // replaced by the server's state.
        refreshOrderData();
    }
    @Override
    public void onRemoveResult(ServiceResultData data, String msg) {
        ToastUtils.showToast(getActivity(), "删除凭证失败，" + msg);
        refreshOrderData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderDetailPresenter != null) {
            // Detaches from both managers so that a late callback does not reach a destroyed
            // fragment.
            orderDetailPresenter.clearView();
        }
        if (deletePresenter != null) {
            deletePresenter.clearService();
        }
        if (orderInfoAdapter != null) {
            orderInfoAdapter.clearImages();
        }
    }
    public void setDataListener(OrderDataListener dataListener) {
        this.dataListener = dataListener;
    }
    public void clearDataListener() {
        dataListener = null;
    }
    //setter and getter
    public void setFormType(int formType) {
        this.formType = formType;
    }
    public OrderData getOrder() {
        return order;
    }
    public void setAdapterStatus(int adapterStatus) {
        this.adapterStatus = adapterStatus;
    }
    public void setOrder(OrderData order) {
        this.order = order;
    }
    public OrderData getCurrentOrder() {
        // The empty placeholder is stored in currentOrder, so direct reads of the field after this
        // call see it rather than null.
        if (currentOrder == null) {
            currentOrder = new OrderData();
        }
        return currentOrder;
    }


    /**
     * 上传服务凭证图片-OrderFormAdapter.OnAddImageListener方法
     */
    @Override
    public void onAddImageClick() {
        OrderData orderData = getCurrentOrder();
        // For example, 2 images allows one more and shows the dialog; 3 shows the toast instead.
        boolean canAddImage = orderData.getServiceImages().size() < 3; // 不能超过 3 张照片
        if (canAddImage) {
            confirmDialog.setHighlighted(canAddImage);
            confirmDialog.show();
            // formType 2 shows the cancel label when the work order state is 8, and formType 3
            // always shows it. These are the cases where onSourceSelected ignores the finish
            // action (-1).
            if (formType == 2) {
                confirmDialog.getFinishView().setText(orderData.getWorkOrderState() == 8 ? "取消" : "完成工单");
            } else {
                if (formType == 3) {
                    confirmDialog.getFinishView().setText("取消");
                } else {
                    confirmDialog.getFinishView().setText("完成工单");
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), "只允许上传三张服务凭证的图片");
        }
    }

    /**
     * 删除服务凭证图片-OrderFormAdapter.OnDeleteImageListener方法
     */

    @Override
    public void onDelete(View v, int position) {
        ServiceResultData data = new ServiceResultData();
        try {
            // The view's tag holds the full path of the image to delete.
            String resPath = (String) v.getTag();
            // Rebuilds the '#'-separated list without every entry that resPath contains. For
            // example "a.png#b.png#c.png" with "/x/b.png" gives "a.png#c.png#", and the trailing
            // '#' is then cut off. An empty entry is contained in any string, so it is always
            // dropped.
            String[] resPaths = currentOrder.getServiceResPath().split("#");//分割出来剩余的服务凭证地址
            StringBuilder builder = new StringBuilder();
            for (String s : resPaths) {
                if (!resPath.contains(s)) {
                    builder.append(s);
                    builder.append("#");
                }
            }
            String newPath = builder.toString().trim();
            // When nothing is left the list is sent as "0"; otherwise the last character, the
            // trailing '#', is removed.
            String resPathNew = (newPath.length() == 0) ? "0" :
                    newPath.substring(0, newPath.length() - 1);
            data.setDelResPath(resPath);
            data.setNursingWorkersId(AppConfig.nursingWorkerInfo.getId());
            data.setServiceResPath(resPathNew);
            data.setWorkOrderId(currentOrder.getId());
            data.setPosition(position);
            // Nothing is deleted yet: the request waits on the dialog tag until onConfirm.
            deleteDialog.setTag(data);
            deleteDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 处理选图或拍照的返回结果
     */
    public void onImageResult(int type, int resultCode, Intent data) {
        // type is the request code: 9 comes from pickImage for the gallery and 10 from takePhoto
        // for the camera. Android does not send these results here on its own, so the host has to
        // call this method.
        try {
            // OrderData is used here only to carry the order id and the file name and path to the
            // listener.
            OrderData file = new OrderData();
            // Cancel returns before data is read, since data may be null then.
            if (resultCode == Activity.RESULT_CANCELED) return; // 操作取消
            switch (type) {
                case 9: {
                    //获取本地路径
                    Uri imageUri = data.getData();
                    // Reads the file path from the MediaStore DATA column of the picked image.
                    String[] filePathColumns = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver()
                            .query(imageUri, filePathColumns, null, null, null);
                    // The first row is read without checking moveToFirst; any failure here ends in
                    // the permission toast below.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(
                            filePathColumns[0]);
                    String imagePath = cursor.getString(columnIndex);
                    cursor.close();
                    if (!FileUtil.isEmpty(imagePath)) {
                        File imageFile = new File(imagePath);
                        file.setId(currentOrder.getId());
                        file.setCurrentFileName(imageFile.getName());
                        file.setCurrentFilePath(imagePath);

                        // check
                        int uploaded = countStore.getImageCount(file.getId());
                        if (uploaded >= 3) {
                            ToastUtils.showToast(getActivity(),
                                    "只允许上传三张服务凭证");
                            return;
                        }
                        countStore.saveImageCount(file.getId(), uploaded + 1);
                        if (orderActionListener != null) {
                            orderActionListener.onOrderChanged(file);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "只允许上传图片文件");
                    }
                    break;
                }
                case 10: {
                    // The camera result uses the path and name saved when the camera was launched,
                    // not the result Intent.
                    file.setId(currentOrder.getId());
                    file.setCurrentFileName(resultFileName);
                    file.setCurrentFilePath(resultFilePath);

                    // check
                    int uploaded = countStore.getImageCount(file.getId());
                    if (uploaded >= 3) {
                        ToastUtils.showToast(getActivity(),
                                "只允许上传三张服务凭证");
                        return;
                    }
                    countStore.saveImageCount(file.getId(), uploaded + 1);
                    if (orderActionListener != null) {
                        orderActionListener.onOrderChanged(file);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showToast(getActivity(), "保存失败，请在手机设置中允许相关的权限");
        }
    }
    /**
     * 完成或支付按钮点击
     */
    public void onPayClick() {
        // getCurrentOrder runs first and fills currentOrder, so the direct field reads below are
        // never null. With payStatus 1 the picker opens once the data is loaded, highlighted when
        // images already exist.
        if (getCurrentOrder().getPayStatus() == 1) { //去处理
            if (!dataLoaded) {
                LoadingDialog.showAlert(getActivity(),
                        "工单详细信息未加载成功或正在加载");
                return;
            }
            // show pick
            confirmDialog.setHighlighted(currentOrder.getServiceImages().size() > 0);
            confirmDialog.show();
        } else if (currentOrder.getPayStatus() == 2 && dataLoaded) {
                if (currentOrder.getOrderInfoType()==1){
                    // parseDoubleSafe turns "0" or "0.00" into 0, so such orders skip the payment
                    // page.
                    if (StringUtils.parseDoubleSafe(currentOrder.getPersonFee())!=0){
                        Intent intent = new Intent(getActivity(), PayWayActivity.class);
                        intent.putExtra("PayWayActivity", currentOrder);
                        startActivity(intent);
                        AnimUtils.slideInFromRight(getActivity());
                    } else {
                        if (!dataLoaded) {
                            LoadingDialog.showAlert(getActivity(),
                                    "工单详细信息未加载成功或正在加载");
                            return;
                        }
                        confirmDialog.setHighlighted(currentOrder.getServiceImages().size() > 0);
                        confirmDialog.show();
                    }
                } else {
                    if (!dataLoaded) {
                        LoadingDialog.showAlert(getActivity(),
                                "工单详细信息未加载成功或正在加载");
                        return;
                    }
                    confirmDialog.setHighlighted(currentOrder.getServiceImages().size() > 0);
                    confirmDialog.show();
                }
            } else {
                if (!dataLoaded) {
                    LoadingDialog.showAlert(getActivity(),
                            "工单详细信息未加载成功或正在加载");
                    return;
                }
                confirmDialog.setHighlighted(currentOrder.getServiceImages().size() > 0);
                confirmDialog.show();
            }
        }
    /**
     * 删除服务凭证图片 PromptDialog.PromptListener方法
     */
    @Override
    public void onConfirm() {
        // The tag is the request that onDelete prepared for the image being deleted.
        ServiceResultData tag = (ServiceResultData) deleteDialog.getTag();
        // The image leaves the local list at once; the reload after the server answers, success or
        // failure, brings the list back in line.
        currentOrder.getServiceImages().remove(tag.getDelResPath()); //外部数据列表删除
        deletePresenter.removeServiceRes(tag); //最后删除服务器
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass: camera and gallery results are handled only when
        // onImageResult is called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择图片来源或完成工单
     */
    @Override
    public void onSourceSelected(int source) {
        // While an order of orderInfoType 1 with a nonzero fee waits for payment (payStatus 2),
        // every source, finishing included, is refused until the user pays from the finish button.
        if (currentOrder.getPayStatus() == 2 && dataLoaded) {
            if (currentOrder.getOrderInfoType()==1){
                if (StringUtils.parseDoubleSafe(currentOrder.getPersonFee())!=0){
                    LoadingDialog.showAlert(getActivity(),
                            "请先点击完成按钮跳转并支付服务金额");
                    return;
                }
            }
        }
        // source 1 is the camera, 2 the gallery and -1 the finish button.
        if (source == 1) {
            OrderData data = getCurrentOrder();
            int uploaded = countStore.getImageCount(data.getId());
            // Two limits: the stored count and the loaded image list. Reaching 3 in either one
            // refuses the pick.
            if (uploaded >= 3 || data.getServiceImages().size() >= 3) {
                ToastUtils.showToast(getActivity(),
                        "只允许上传三张服务凭证的图片");
                return;
            }
            // The photo goes to external storage as the timestamp plus "order_result.png". Its
            // path and name are saved for case 10 of onImageResult, which runs after the camera
            // returns.
            timeStamp = DateUtils.getTimeStamp();
            File cover = new File(
                    ImageUtils.getExternalStorageDir(),timeStamp+"order_result.png");

            BitmapUtils.takePhoto(getActivity(),
                    cover, 10);
            resultFilePath = cover.getPath();
            resultFileName = cover.getName();
        } else if (source == 2) {
            OrderData data = getCurrentOrder();
            int uploaded = countStore.getImageCount(data.getId());
            if (uploaded >= 3 || data.getServiceImages().size() >= 3) {
                ToastUtils.showToast(getActivity(),
                        "只允许上传三张服务凭证的图片");
                return;
            }
            // Request code 9 matches the gallery case in onImageResult.
            BitmapUtils.pickImage(getActivity(), 9);
        } else if (source == -1) {

            // Where onAddImageClick shows the cancel label (formType 3, or state 8), finishing
            // only closes the dialog.
            if (formType == 3) {
                return;
            }
            if (currentOrder.getWorkOrderState() == 8) {
                return;
            }
            OrderData data = getCurrentOrder();
            // At least one service image is needed; action 2, with the current worker and order,
            // asks the host to finish the work order.
            if (data.getServiceImages().size() > 0) {
                if (orderActionListener != null) {
                    orderActionListener.onOrderAction(
                            2, AppConfig.nursingWorkerInfo, getCurrentOrder());
                }
            } else {
                ToastUtils.showToast(getActivity(),
                        "至少上传一张服务凭证，才能完成工单");
            }
        }
    }

    /**
     * Host callbacks for phone and address clicks and for load results; a failed load reports
     * false with null data.
     */
    public interface OrderDataListener {
        void onPhoneClicked(String phone);
        void onOrderLoaded(boolean success, OrderData data);
        void onAddressClicked(String address);
    }
    /**
     * onOrderAction gets action 2 from the finish button; onOrderChanged gets the carrier with the
     * order id and the file name and path to upload.
     */
    public interface OrderActionListener {
        void onOrderAction(int action, UserData user, OrderData data);
        void onOrderChanged(OrderData file);
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

}
