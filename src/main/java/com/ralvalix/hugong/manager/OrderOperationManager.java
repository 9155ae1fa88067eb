/*
 * Sends nursing-worker work-order actions to a remote service and reports each outcome to an
 * attached OperateView. Each action method first checks connectivity, then builds a form body from
 * the user id, the order id, a fixed or caller-given workOrderState and the device fields in
 * AppConfig.phoneData. It posts that body asynchronously with ConnectUtils and maps the reply's
 * result code to one view callback. Image upload goes through HttpUploader instead: it parses the
 * raw reply itself with parseResponse and hands results to the view on the Activity's UI thread. A
 * per-order image count is kept in private SharedPreferences for later reads.
 */
package com.ralvalix.hugong.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.hugong.app.AppConfig;
import com.ralvalix.hugong.bean.OperateData;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.bean.PhoneData;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.manager.base.OrderPresenter;
import com.ralvalix.hugong.manager.callback.OperateView;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.utils.HttpUploader;
import com.ralvalix.hugong.utils.Logger;
import com.ralvalix.hugong.utils.NetworkUtils;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.utils.callback.ConnectListener;
import com.ralvalix.hugong.utils.model.ItemConfig;
import com.ralvalix.hugong.utils.model.ResultData;
import com.ralvalix.hugong.utils.model.KeyValueList;

import java.util.List;

/**
 * The view field comes from OrderPresenter; every result path checks it for null, so an action
 * started without a view, or after the view is cleared, runs its request but reports nothing.
 */
public class OrderOperationManager extends OrderPresenter {

    /**
     * Used for the connectivity check and for SharedPreferences access; when it is an Activity it
     * is also used to post upload results to the UI thread, and with any other Context upload
     * results are not delivered.
     */
    private Context context;

    public OrderOperationManager(Context context) {
        this.context = context;
    }

    @Override
    public void setView(OperateView view) {
        super.setView(view);
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    /**
     * Posts workOrderState 2 with the refuse reason to operateWorkOrder and reports through
     * onOperateDone; of all the outcomes only code 500 carries a message, and every other failure
     * reports false with an empty message.
     */
    @Override
    public void onOrderCreated(UserData mUserData, OrderData orderData) {
        super.onOrderCreated(mUserData, orderData);
        // With no connection the view hears failure at once; no request is built and neither
        // loading call is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (view != null) {
                view.onOperateDone(false, "");
            }
            return;
        }

        // hideLoading runs before the request, and each reply path below calls showLoading before
        // its result callback, so the two calls are paired for every request that is actually
        // sent.
        if (view != null) {
            view.hideLoading();
        }

        // Device fields shared app-wide through AppConfig; its getters are called without a null
        // check, so phoneData has to be set before any action runs.
        PhoneData screenUtils = AppConfig.phoneData;

        // Values are appended without encoding, e.g. user 7 and order 15 give
        // nursingWorkersId=7&workOrderState=2&workOrderId=15&cause= followed by the reason and the
        // csid, cmid and vs fields.
        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append( "nursingWorkersId=" ).append( mUserData.getUserId() );
        tmpUrl.append( "&workOrderState=" ).append( "2" );
        tmpUrl.append( "&workOrderId=" ).append( orderData.getId());
        tmpUrl.append( "&cause=" ).append( orderData.getRefuseReasonUtf8() );
        tmpUrl.append( "&csid=" ).append(  screenUtils.getCsid() );
        tmpUrl.append( "&cmid=" ).append( screenUtils.getCmid() );
        tmpUrl.append( "&vs=" ).append( screenUtils.getVs() );
        // Logs the request as a GET-style URL for reference only; the request itself is a POST
        // with this string as its body.
        Logger.log( "OrderOperationManager","URL:http://apps.nursing.example:80/nurserworker/operateWorkOrder?"+tmpUrl.toString() );

        // Tells ConnectUtils how to read the reply: the node data, the field names to pick from it
        // and the label success; the single empty field name fits that the callbacks below use
        // only the result code.
        ItemConfig config = new ItemConfig();

        String[] nodeNames = new String[]{
                "data"
        };
        config.setNames( nodeNames );

        String[] fieldNames = new String[]{
                ""
        };

        config.setValues( fieldNames );
        config.setLabel( "success" );

        String url = "http://apps.nursing.example:80/nurserworker/operateWorkOrder";

        ConnectUtils.postAsync( url, tmpUrl.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                // The title holds the server's result code; codes are compared as strings with the
                // literal first, so a null title falls through to the final else.
                String title = resultData.getTitle();
                if ("200".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(true, "");
                    }
                } else if ("500".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "工单已被其他护工接单");
                    }
                } else if ("501".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "");
                    }
                } else if ("601".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "");
                    }
                } else if ("502".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "");
                    }
                } else if ("602".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "");
                    }
                } else {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateDone(false, "");
                    }
                }

            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if (view != null) {
                    view.showLoading();
                    view.onOperateDone(false, "");
                }
            }
        } );
    }

    /**
     * Sends the caller's event number itself as workOrderState to modifyJobSchedule and reports
     * through onOperateResult, passing the event back so the view can tell which action answered;
     * on success the reply's time and workOrderState fields are read.
     */
    @Override
    public void onOrderEvent(int event, UserData mUserData, final OrderData orderData) {
        super.onOrderEvent(event, mUserData, orderData);
        // Offline, the view gets an OperateData with empty content and no code set, and no loading
        // call is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            OperateData data = new OperateData();
            data.setContent( "" );
            if (view != null) {
                view.onOperateResult(event, false, data);
            }
            return;
        }
        if (view != null) {
            view.hideLoading();
        }

        PhoneData screenUtils = AppConfig.phoneData;

        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append( "nursingWorkersId=" ).append( mUserData.getUserId() );
        tmpUrl.append( "&workOrderId=" ).append( orderData.getId() );
        // Appending an empty string turns the int into its decimal text, e.g. event 4 sends
        // workOrderState=4.
        tmpUrl.append( "&workOrderState=" ).append( event + "" );
        tmpUrl.append( "&csid=" ).append( screenUtils.getCsid() );
        tmpUrl.append( "&cmid=" ).append( screenUtils.getCmid() );
        tmpUrl.append( "&vs=" ).append( screenUtils.getVs() );
        Logger.log( "OrderOperationManager","URL:http://apps.nursing.example:80/nurserworker/modifyJobSchedule?"+tmpUrl.toString() );

        ItemConfig config = new ItemConfig();

        String[] nodeNames = new String[]{
                "data"
        };
        config.setNames( nodeNames );

        // These two names must match the keys read with findValue in the success branch, or those
        // reads find nothing.
        String[] fieldNames = new String[]{
                "time",
                "workOrderState"
        };
        config.setValues( fieldNames );
        config.setLabel( "success" );

        String url = "http://apps.nursing.example:80/nurserworker/modifyJobSchedule";

        ConnectUtils.postAsync( url, tmpUrl.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                String title = resultData.getTitle();
                List<KeyValueList> list = resultData.getEntries();

                if ("200".equals( title )) {
                    // One onOperateResult call per returned entry: an empty entry list on 200
                    // means the view gets no callback at all, and several entries give several
                    // callbacks, each also calling showLoading.
                    for (int i = 0; i < list.size(); i++) {
                        KeyValueList entry = list.get( i );
                        OperateData data = new OperateData();
                        data.setCode( title );
                        String state = entry.findValue( "workOrderState" );
                        int value = StringUtils.parseIntSafe( state );
                        // The state stored on the result is the one the server reports back, not
                        // the requested event.
                        data.setWorkOrderStatus( value );
                        data.setTime( entry.findValue( "time" ) );
                        data.setContent( "" );

                        if (view != null) {
                            view.showLoading();
                            view.onOperateResult( event, true, data );
                        }
                    }
                } else if ("601".equals( title )) {
                    OperateData data = new OperateData();
                    data.setCode( title );
                    data.setContent( "" );
                    if (view != null) {
                        view.showLoading();
                        view.onOperateResult( event, false, data );
                    }
                } else if ("602".equals( title )) {
                    OperateData data = new OperateData();
                    data.setCode( title );
                    data.setContent( "" );
                    if (view != null) {
                        view.showLoading();
                        view.onOperateResult( event, false, data );
                    }
                } else {
                    OperateData data = new OperateData();
                    data.setCode( "" );
                    data.setContent( "" );
                    if (view != null) {
                        view.showLoading();
                        view.onOperateResult( event, false, data );
                    }
                }
            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                // Transport failures produce the same empty result as an unknown code.
                OperateData data = new OperateData();
                data.setCode( "" );
                data.setContent( "" );
                if (view != null) {
                    view.showLoading();
                    view.onOperateResult( event, false, data );
                }
            }
        } );

    }

    /**
     * Posts workOrderState 3 with the refuse reason to operateWorkOrder; it differs from
     * onOrderCreated only in the state, the added orderInfoType parameter and reporting through
     * onOperateRejected.
     */
    @Override
    public void onOrderUpdated(UserData mUserData, OrderData orderData) {
        super.onOrderUpdated(mUserData, orderData);
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (view != null) {
                view.onOperateRejected(false, "");
            }
            return;
        }

        if (view != null) {
            view.hideLoading();
        }

        PhoneData screenUtils = AppConfig.phoneData;

        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append( "nursingWorkersId=" ).append( mUserData.getUserId() );
        tmpUrl.append( "&workOrderState=" ).append( "3" );
        tmpUrl.append( "&workOrderId=" ).append( orderData.getId() );
        //仅当 orderInfoType 为3时才带上该参数的值
        String Type ="";
        // Example: orderInfoType 3 sends orderInfoType=3, while any other value still sends the
        // key, as orderInfoType= with an empty value.
        if(orderData.getOrderInfoType() ==3){
            Type = orderData.getOrderInfoType()+"";
        }
        tmpUrl.append( "&orderInfoType=" ).append( Type );
        tmpUrl.append( "&cause=" ).append( orderData.getRefuseReasonUtf8() );
        tmpUrl.append( "&csid=" ).append( screenUtils.getCsid() );
        tmpUrl.append( "&cmid=" ).append( screenUtils.getCmid() );
        tmpUrl.append( "&vs=" ).append( screenUtils.getVs() );
        Logger.log( "OrderOperationManager","URL:http://apps.nursing.example:80/nurserworker/operateWorkOrder?"+tmpUrl.toString() );

        ItemConfig config = new ItemConfig();

        String[] nodeNames = new String[]{
                "data"
        };
        config.setNames( nodeNames );

        String[] fieldNames = new String[]{
                ""
        };
        config.setValues( fieldNames );

        config.setLabel( "success" );

        String url = "http://apps.nursing.example:80/nurserworker/operateWorkOrder";

        ConnectUtils.postAsync( url, tmpUrl.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                String title = resultData.getTitle();
                if ("200".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(true, "");
                    }
                } else if ("500".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "工单已被其他护工接单");
                    }
                } else if ("501".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "");
                    }
                } else if ("601".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "");
                    }
                } else if ("502".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "");
                    }
                } else if ("602".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "");
                    }
                } else {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateRejected(false, "");
                    }
                }

            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if (view != null) {
                    view.showLoading();
                    view.onOperateRejected(false, "");
                }
            }
        } );

    }

    /**
     * Posts workOrderState 1 to operateWorkOrder with the same orderInfoType rule but no cause
     * field, and reports through onOperateAccepted.
     */
    @Override
    public void acceptOrder(UserData mUserData, OrderData orderData) {
        super.acceptOrder(mUserData, orderData);
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (view != null) {
                view.onOperateAccepted(false, "");
            }
            return;
        }
        if (view != null) {
            view.hideLoading();
        }

        PhoneData screenUtils = AppConfig.phoneData;

        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append( "nursingWorkersId=" ).append( mUserData.getUserId() );
        tmpUrl.append( "&workOrderState=" ).append( "1" );
        //仅当 orderInfoType 为3时才带上该参数的值
        String Type ="";
        if(orderData.getOrderInfoType() ==3){
            Type = orderData.getOrderInfoType()+"";
        }
        tmpUrl.append( "&orderInfoType=" ).append( Type );
        tmpUrl.append( "&workOrderId=" ).append( orderData.getId() );
        tmpUrl.append( "&csid=" ).append( screenUtils.getCsid() );
        tmpUrl.append( "&cmid=" ).append( screenUtils.getCmid() );
        tmpUrl.append( "&vs=" ).append( screenUtils.getVs() );
        Logger.log( "OrderOperationManager","URL:http://apps.nursing.example:80/nurserworker/operateWorkOrder?"+tmpUrl.toString() );

        ItemConfig config = new ItemConfig();

        String[] nodeNames = new String[]{
                "data"
        };
        config.setNames( nodeNames );

        String[] fieldNames = new String[]{
                ""
        };
        config.setValues( fieldNames );
        config.setLabel( "success" );

        String url = "http://apps.nursing.example:80/nurserworker/operateWorkOrder";

        ConnectUtils.postAsync( url, tmpUrl.toString(), config, new ConnectListener() {
            @Override
            public void onSuccess(ConnectUtils.ConnectStatus status, ResultData resultData) {
                String title = resultData.getTitle();
                if ("200".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(true, "");
                    }
                } else if ("500".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "工单已被其他护工接单");
                    }
                } else if ("501".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "");
                    }
                } else if ("502".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "");
                    }
                } else if ("503".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "当前护工已被商户暂停服务");
                    }
                } else if ("601".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "");
                    }
                } else if ("602".equals( title )) {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "");
                    }
                } else {
                    if (view != null) {
                        view.showLoading();
                        view.onOperateAccepted(false, "");
                    }
                }

            }

            @Override
            public void onFailure(ConnectUtils.ConnectStatus status, Exception e) {
                if (view != null) {
                    view.showLoading();
                    view.onOperateAccepted(false, "");
                }
            }
        } );

    }

    /**
     * Uploads the order's current image file with HttpUploader; unlike the posted actions, the
     * order and device fields travel in the URL query, and the event is handed back unchanged to
     * onOperateResult.
     */
    public void uploadServiceImage(final int event, UserData data, final OrderData orderData) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            OperateData oData = new OperateData();
            oData.setContent( "" );
            if (view != null) {
                view.onOperateResult(event, false, oData);
            }
            return;
        }

        if (view != null) {
            view.hideLoading();
        }

        PhoneData screenUtils = AppConfig.phoneData;
        // A new uploader is made for each call, so no upload state is shared between calls.
        HttpUploader uploader = new HttpUploader();

        StringBuilder tmpUrl = new StringBuilder();
        tmpUrl.append( "http://apps.nursing.example:80/nurserworker/uploadServiceResImg?" );
        tmpUrl.append( "nursingWorkersId=" ).append( data.getUserId() );
        // Only the file name goes through urlEncode; the ids and device fields are appended as
        // they are.
        tmpUrl.append( "&uploadImageFileName=" ).append( StringUtils.urlEncode( orderData.getCurrentFileName() ) );

        tmpUrl.append( "&workOrderId=" ).append( orderData.getId() );
        tmpUrl.append( "&csid=" ).append( screenUtils.getCsid() );
        tmpUrl.append( "&cmid=" ).append( screenUtils.getCmid() );
        tmpUrl.append( "&vs=" ).append( screenUtils.getVs() );
        Logger.log( "OrderOperationManager",tmpUrl.toString() );

        String postUrl = tmpUrl.toString();

        // The file path and name both come from orderData's current file fields, which the caller
        // must fill in before calling.
        uploader.upload( postUrl, orderData.getCurrentFilePath(), orderData.getCurrentFileName(), new HttpUploader.UploadCallback() {
            @Override
            public void onSuccess(final String response) {

                // A failed parse yields null, which becomes an empty code and lands in the final
                // else, giving an error text that ends in an empty code.
                ResultData data = parseResponse( response );
                final String code = data == null ? "" : data.getTitle();
                if ("200".equals( code )) {
                    // Results reach the view only through runOnUiThread on an Activity context;
                    // with any other context every outcome here is dropped.
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                // The reply is parsed again inside the runnable and the first data
                                // entry is read, so a 200 reply is expected to carry at least one
                                // entry.
                                KeyValueList entry = parseResponse( response ).getEntries().get( 0 );
                                OperateData update = new OperateData();
                                update.setCode( "200" );
                                // The file path and name are carried back in the operator name and
                                // operator id fields, and the server's seriveResImg value goes
                                // into extra.
                                update.setOperatorName( orderData.getCurrentFilePath() );
                                update.setOperatorId( orderData.getCurrentFileName() );
                                int state = StringUtils.parseIntSafe( entry.findValue( "workOrderState" ) );
                                update.setWorkOrderStatus( state );
                                update.setTime( entry.findValue( "time" ) );
                                update.setExtra( entry.findValue( "seriveResImg" ) );
                                update.setContent( "图片上传成功" );
                                if (view != null) {
                                    view.showLoading();
                                    view.onOperateResult( event, true, update );
                                }
                            }
                        } );
                    }
                } else if ("602".equals( code )) {
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                OperateData update = new OperateData();
                                update.setCode( "" );
                                update.setContent( "图片上传失败 errorCode: 602" );
                                if (view != null) {
                                    view.showLoading();
                                    view.onOperateResult( event, false, update );
                                }
                            }
                        } );
                    }
                } else if ("601".equals( code )) {
                    // On 601 the order's stored image count is set to 3 before the view is told,
                    // and this write happens even when context is not an Activity.
                    saveImageCount(orderData.getId(),3);
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                OperateData update = new OperateData();
                                update.setCode( "" );
                                update.setContent( "图片上传失败，服务凭证大于3张" );
                                if (view != null) {
                                    view.showLoading();
                                    view.onOperateResult( event, false, update );
                                }
                            }
                        } );
                    }
                } else {
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                OperateData update = new OperateData();
                                update.setCode( "" );
                                // Unlisted codes show the raw code in the text, e.g. a 500 reply
                                // gives content ending in errorCode: 500.
                                update.setContent( "图片上传失败 errorCode: " + code );
                                if (view != null) {
                                    view.showLoading();
                                    view.onOperateResult( event, false, update );
                                }
                            }
                        } );
                    }
                }
            }

            @Override
            public void onError(final Exception exception) {

                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread( new Runnable() {
                        @Override
                        public void run() {

                            OperateData update = new OperateData();
                            update.setCode( "" );
                            update.setContent( "" + exception.getMessage() );
                            if (view != null) {
                                view.showLoading();
                                view.onOperateResult( event, false, update );
                            }
                        }
                    } );
                }
            }
        } );
    }

    /*
     * 解析 上传图片请求 响应
     * @param result 响应字符串
     * @return ResultData，解析失败时为 null
     */
    private ResultData parseResponse(String result) {
        // Unlike the posted actions, three field names are read from data here, matching the
        // findValue keys used in uploadServiceImage; any exception from ConnectUtils.parseResponse
        // is printed and turned into a null result.
        ResultData resultData = null;

        ItemConfig config = new ItemConfig();

        String[] nodeNames = new String[]{
                "data"
        };
        config.setNames( nodeNames );

        String[] fieldNames = new String[]{
                "time",
                "workOrderState",
                "seriveResImg"
        };
        config.setValues( fieldNames );
        config.setLabel( "success" );

        try {
            resultData = ConnectUtils.parseResponse( config, result );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultData;
    }

    // 保存订单状态
    public void saveImageCount(String orderIds,int count){
        // Counts are kept in a private preferences file named after this class, one int per order
        // id key, so a later save for the same id overwrites the earlier one.
        SharedPreferences sharedPreferences = context.getSharedPreferences("OrderOperationManager", Context.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
        editor.putInt(orderIds,count);
        // commit writes synchronously and blocks the caller until the write finishes.
        editor.commit();// 提交修改
    }

    // 获取订单状态
    public int getImageCount(String orderIds){
        SharedPreferences preferences = context.getSharedPreferences("OrderOperationManager", Context.MODE_PRIVATE);
        // An order that was never saved reads as 0.
        return preferences.getInt(orderIds,0);
    }


}
