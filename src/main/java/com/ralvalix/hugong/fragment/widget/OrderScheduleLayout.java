/*
 * Shows an order's progress as a row of four status points with time and status labels, and
 * recolours the points as the order moves on. Construction inflates the row, sizes the points from
 * the screen width and leaves only the accept time visible. showStartedSteps and showFinishedSteps
 * then reveal the later steps and swap point images through updatePointImage. The time setters
 * only fill in text, so visibility comes only from the show methods. Taps on the render and finish
 * points go to a ScheduleChangeListener, and each is gated by its own enabled flag.
 */
package com.ralvalix.hugong.fragment.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.utils.DeviceUtils;

/**
 * 订单进度控制界面
 */
public class OrderScheduleLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Kept so initViews can read the screen width and get a LayoutInflater; every constructor sets
     * it before calling initViews.
     */
    private Context context;
    /**
     * ivAcceptOrder stays red for the life of the view; the other three points change image
     * through updatePointImage or showFinishedSteps.
     */
    private ImageView ivRenderService, ivFinishService, ivSureOrder, ivAcceptOrder;
    private RelativeLayout rlSureServiceStatus, rlSureServiceTime, rlFinishServiceStatus, rlFinishServiceTime;
    private RelativeLayout rlSure, rlFinishService;
    //点(服务中...)大小
    private int acceptPointSize = 70;
    //灰色点的大小
    private int grayPointSize = 90;
    //接单时间
    private TextView tvStartAcceptTime;
    //开始服务时间
    private TextView tvStartTime;
    //完成服务时间
    private TextView tvFinishTime;
    //确认完成时间
    private TextView tvSureTime;
    /**
     * These status labels start invisible; showStartedSteps reveals tvStartStatusTwo and
     * tvFinishStatusOne, and only showFinishedSteps reveals tvFinishStatusTwo.
     */
    private TextView tvStartStatusTwo;
    private TextView tvFinishStatusOne;
    private TextView tvFinishStatusTwo;
    /**
     * May stay null; onClick checks it, so taps before a listener is set do nothing.
     */
    private ScheduleChangeListener scheduleListener;

    //是否允许点击服务中
    private boolean renderEnabled = true;
    //是否允许点击完成服务
    private boolean finishEnabled = true;


    public OrderScheduleLayout(Context context) {
        super(context);
        // Must be assigned before initViews, which reads it for the screen width and the inflater.
        this.context = context;
        initViews();
    }

    public OrderScheduleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public OrderScheduleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public OrderScheduleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Builds the whole row once per instance; every later method assumes the fields found here are
     * non-null.
     */
    private void initViews() {
        //根据屏幕大小调节参数
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // The 70 and 90 defaults apply only when DeviceUtils reports a width of 0; otherwise
        // integer division scales them, e.g. a 1080 px screen gives 1080/14 = 77 px for coloured
        // points and 1080/9 = 120 px for gray ones.
        acceptPointSize = (screenWidth == 0) ? acceptPointSize : screenWidth / 14;
        grayPointSize = (screenWidth == 0) ? grayPointSize : screenWidth / 9;
        //addView
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_accept_order, null);
        ivAcceptOrder = (ImageView) layout.findViewById(R.id.iv_accept_order);
        ViewGroup.LayoutParams ivAcceptOrderParams = ivAcceptOrder.getLayoutParams();
        // The accept point gets no click listener and is never passed to updatePointImage, so it
        // keeps this red image at acceptPointSize.
        ivAcceptOrder.setImageResource(R.mipmap.ls_red_point);
        ivAcceptOrderParams.width = acceptPointSize;
        ivAcceptOrderParams.height = acceptPointSize;
        ivAcceptOrder.setLayoutParams(ivAcceptOrderParams);

        ivRenderService = (ImageView) layout.findViewById(R.id.iv_render_service);
        ivRenderService.setOnClickListener(this);
        // Starts gray at grayPointSize, so until showStartedSteps runs it is larger than the
        // coloured points.
        updatePointImage(ivRenderService, false, false);
        // No updatePointImage call here, so this point keeps the image and size from the XML until
        // a show method recolours it.
        ivFinishService = (ImageView) layout.findViewById(R.id.iv_finish_service);
        ivFinishService.setOnClickListener(this);
        ivSureOrder = (ImageView) layout.findViewById(R.id.iv_sure_order);
        // finishedState true with hasServed false selects the blue image at acceptPointSize.
        updatePointImage(ivSureOrder, true, false);
        ivSureOrder.setOnClickListener(this);

        tvStartTime = (TextView) layout.findViewById(R.id.tv_start_time);
        // INVISIBLE rather than GONE keeps each hidden view's space, so revealing steps later does
        // not shift the row's layout.
        tvStartTime.setVisibility(View.INVISIBLE);

        tvFinishTime = (TextView) layout.findViewById(R.id.tv_finish_time);
        tvFinishTime.setVisibility(View.INVISIBLE);

        tvStartAcceptTime = (TextView) layout.findViewById(R.id.tv_start_accept_time);
        // The accept time is the only label shown from the start.
        tvStartAcceptTime.setVisibility(VISIBLE);

        tvSureTime = (TextView) layout.findViewById(R.id.tv_sure_time);
        tvSureTime.setVisibility(View.INVISIBLE);

        tvStartStatusTwo = (TextView) layout.findViewById(R.id.tv_start_status_two);
        tvStartStatusTwo.setVisibility(View.INVISIBLE);

        tvFinishStatusOne = (TextView) layout.findViewById(R.id.tv_finish_status_one);
        tvFinishStatusOne.setVisibility(View.INVISIBLE);

        tvFinishStatusTwo = (TextView) layout.findViewById(R.id.tv_finish_status_two);
        tvFinishStatusTwo.setVisibility(View.INVISIBLE);

        rlFinishServiceStatus = (RelativeLayout) layout.findViewById(R.id.rl_finish_service_status);
        rlFinishServiceStatus.setVisibility(View.INVISIBLE);

        rlFinishServiceTime = (RelativeLayout) layout.findViewById(R.id.rl_finish_service_time);
        rlFinishServiceTime.setVisibility(View.INVISIBLE);

        rlSureServiceStatus = (RelativeLayout) layout.findViewById(R.id.rl_sure_service_status);
        rlSureServiceStatus.setVisibility(View.INVISIBLE);

        rlSureServiceTime = (RelativeLayout) layout.findViewById(R.id.rl_sure_service_time);
        rlSureServiceTime.setVisibility(View.INVISIBLE);

        rlFinishService = (RelativeLayout) layout.findViewById(R.id.rl_finish_service);
        rlFinishService.setVisibility(View.INVISIBLE);

        rlSure = (RelativeLayout) layout.findViewById(R.id.rl_sure);
        rlSure.setVisibility(View.INVISIBLE);
        // The inflated row becomes this view's only child; findViewById calls on this view search
        // inside it.
        addView(layout);
    }

    /**
     * 设置接单时间
     */
    public void setAcceptTime(@NonNull String acceptTime) {
        // The field is assigned in every constructor, so this check only matters if the layout
        // lacked the id; the same holds for the other time setters.
        if (null != tvStartAcceptTime) {
            tvStartAcceptTime.setText(acceptTime);
        }
    }

    /**
     * 设置开始服务时间
     *
     * @param startTime 服务开始时间
     */
    public void setStartServiceTime(String startTime) {
        if (null != tvStartTime) {
            tvStartTime.setText(startTime);
        }
    }

    /**
     * 设置完成服务时间
     *
     * @param finishTime 完成时间
     */
    public void setFinishServiceTime(String finishTime) {
        if (null != tvFinishTime) {
            tvFinishTime.setText(finishTime);
        }
    }

    /**
     * 设置确认完成时间
     *
     * @param ensureTime 确认完成时间
     */
    public void setEnsureTime(String ensureTime) {
        if (null != tvSureTime) {
            tvSureTime.setText(ensureTime);
        }
    }

    /**
     * 设置点的颜色
     */
    private void updatePointImage(ImageView imageView, boolean finishedState, boolean hasServed) {
        // Needs the view's existing params; these views come from an inflated hierarchy, so each
        // already has params from its parent.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // finishedState true with hasServed true gives green, true with false gives blue, and
        // false gives gray whatever hasServed is; coloured points use acceptPointSize and gray
        // ones grayPointSize.
        if (finishedState) {
            if (hasServed) {
                //已服务为绿色
                imageView.setImageResource(R.mipmap.ls_green_point);
            } else {
                //未服务为蓝色
                imageView.setImageResource(R.mipmap.ls_blue_point);
            }
            params.width = acceptPointSize;
            params.height = acceptPointSize;
        } else {
            //其余为灰色
            imageView.setImageResource(R.mipmap.ls_gray_point);
            params.width = grayPointSize;
            params.height = grayPointSize;
        }
        // Setting the params again is what makes the changed width and height take effect.
        imageView.setLayoutParams(params);
    }

    /**
     * 显示完成了得所有步骤
     *
     * @param hasServed 标记是否已经服务
     */
    public void showFinishedSteps(boolean hasServed) {
        // Reveals everything showStartedSteps reveals plus the sure step; neither method hides
        // anything, so calling showStartedSteps afterwards leaves the sure step visible while
        // recolouring the finish point gray.
        tvStartStatusTwo.setVisibility(VISIBLE);
        rlFinishService.setVisibility(VISIBLE);
        tvFinishStatusOne.setVisibility(VISIBLE);
        tvStartTime.setVisibility(VISIBLE);
        rlFinishServiceStatus.setVisibility(VISIBLE);
        tvFinishStatusTwo.setVisibility(VISIBLE);
        rlSure.setVisibility(VISIBLE);
        rlSureServiceStatus.setVisibility(VISIBLE);
        rlFinishServiceTime.setVisibility(VISIBLE);
        tvFinishTime.setVisibility(VISIBLE);
        // The image is swapped directly without resizing, so the sure point keeps its current size
        // even when it turns gray.
        if (hasServed) {
            ivSureOrder.setImageResource(R.mipmap.ls_green_point);
        } else {
            ivSureOrder.setImageResource(R.mipmap.ls_gray_point);
        }
        tvSureTime.setVisibility(VISIBLE);
        rlSureServiceTime.setVisibility(VISIBLE);
        // Both middle points become blue at acceptPointSize; hasServed only affects the sure
        // point.
        updatePointImage(ivRenderService, true, false);
        updatePointImage(ivFinishService, true, false);
    }

    /**
     * 显示正在服务中的步骤
     */
    public void showStartedSteps() {
        // The same first five views showFinishedSteps reveals; the sure step and finish time stay
        // as they were.
        tvStartStatusTwo.setVisibility(VISIBLE);
        rlFinishService.setVisibility(VISIBLE);
        tvFinishStatusOne.setVisibility(VISIBLE);
        tvStartTime.setVisibility(VISIBLE);
        rlFinishServiceStatus.setVisibility(VISIBLE);
        //正在服务的点
        updatePointImage(ivRenderService, true, false);
        //完成服务的点
        updatePointImage(ivFinishService, false, false);
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; ivSureOrder also has this listener but matches neither
        // case.
        switch (v.getId()) {
            case R.id.iv_render_service:
                // The flag is read at tap time, so setRenderEnabled(false) blocks the next tap
                // without removing the click listener.
                if (renderEnabled) {
                    if (null != scheduleListener) {
                        scheduleListener.onRenderServiceClick();
                    }
                }
                break;
            case R.id.iv_finish_service:
                if (finishEnabled) {
                    //完成服务
                    if (null != scheduleListener) {
                        scheduleListener.onFinishServiceClick();
                    }
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks without errors, because onClick
     * checks for null.
     */
    public void setOnScheduleChangeListener(ScheduleChangeListener listener) {
        this.scheduleListener = listener;
    }

    /**
     * Defaults to true; while false, taps on the render point are ignored.
     */
    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * Defaults to true; while false, taps on the finish point are ignored.
     */
    public void setFinishEnabled(boolean finishEnabled) {
        this.finishEnabled = finishEnabled;
    }

    /**
     * 监听跳转到服务
     */
    public interface ScheduleChangeListener {
        //服务中跳转
        void onRenderServiceClick();

        //完成服务
        void onFinishServiceClick();
    }


}
