/*
 * Drives the report flow for a wall entry or one of its comments. showReportTypes opens an action
 * sheet whose three items carry negative ids, which onClick maps back to a choice. The first two
 * choices submit at once. The "other" choice first opens a MessageDialog for a typed reason, and
 * that dialog's submit button sends the report. submitReport sends aid, tid, a numeric type and,
 * optionally, the comment's fid, and ReportCallback reports the outcome.
 */
package com.solmera.who.ui.anonywall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyModel;
import com.solmera.who.model.DataModel;
import com.solmera.who.widget.ActionSheet;

/**
 * 随机墙和动态举报弹框处理
 */
public class ReportDialogHandler implements View.OnClickListener {

    /**
     * Created only by showReasonDialog; the tex_left and tex_right cases in onClick rely on it
     * existing.
     */
    private MessageDialog dialog = null;
    /**
     * Holds the chosen item id, from -10001 to -10003, and stays 0 until an item is picked.
     */
    private int reportType = 0; //初始化类型未选择
    private final AnonyModel.AnonyEntity entity;
    private final AnonyCommentModel comment;
    /**
     * When true, comment must be non-null because its fid is read.
     */
    private final boolean includeFid; //是否上报fid
    final Context context;

    public ReportDialogHandler(Context context, AnonyModel.AnonyEntity entity, AnonyCommentModel comment, boolean includeFid) {
        this.entity = entity;
        this.comment = comment;
        this.includeFid = includeFid;
        this.context = context;
    }

    public void showReportTypes() {
        ActionSheet actionSheet = new ActionSheet();
        // Negative ids cannot match the positive app resource ids of the dialog buttons handled in
        // the same onClick.
        actionSheet.addItem(context.getString(R.string.report_ad), this, -10001); //最后一个参数作为点击时view的id
        actionSheet.addItem(context.getString(R.string.report_fandong), this, -10002);
        actionSheet.addItem(context.getString(R.string.report_other), this, -10003);
        actionSheet.setCancelText(context.getString(R.string.cancel));
        // The context must be an Activity here; showReasonDialog also needs it to be a
        // FragmentActivity.
        actionSheet.show((Activity) context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_left:   // 取消点击
                dialog.dismiss();
                break;
            case R.id.tex_right:  // 确定点击
                submitReport();
                // The dialog is dismissed whether or not submitReport sent the request.
                dialog.dismiss();
                break;
            case -10003:
                selectReportType(-10003);
                break;
            case -10002:
                selectReportType(-10002);
                break;
            case -10001:
                selectReportType(-10001);
                break;
        }
    }

    /**
     * 提交举报
     */
    private void submitReport() {
        // The request is built before the reason check, so an empty reason ends the call after the
        // toast without executing it.
        DownloadTask report = new DownloadTask(ApiUrls.getInstance(context).getReportUrl());
        report.addParam("aid", entity.aid);
        report.addParam("tid", entity.tid);
        report.addParam("type", reportTypeCode());
        if (includeFid) {
            report.addParam("fid", comment.fid);
        }
        if (reportType == -10003) {
            if (TextUtils.isEmpty(dialog.getInputField().getText().toString())) {
                ToastUtil.showLongRes(context, R.string.please_input_report_reason);
                return;
            }
            report.addParam("msg", dialog.getInputField().getText().toString());
        }
        report.setState(0);
        report.setHandler(new ReportCallback(this).setType(DataModel.class)).execute(context);
    }

    /**
     * 举报类型处理
     */
    private int reportTypeCode() {
        // Maps item ids to the codes sent as "type": -10001 gives 1, -10002 gives 2, -10003 gives
        // 3, and no choice gives 0.
        int typeCode = 0;
        switch (reportType) {
            case -10003:
                typeCode = 3;
                break;
            case -10002:
                typeCode = 2;
                break;
            case -10001:
                typeCode = 1;
                break;
        }
        return typeCode;
    }

    /**
     * 选中的类型是其他进行弹框处理
     */
    private void selectReportType(int reportType) {
        // Both branches store the choice, but only "other" needs a reason, so its submit waits for
        // the dialog's submit button.
        if (reportType == -10003) {
            this.reportType = reportType;
            showReasonDialog();
        } else {
            this.reportType = reportType;
            submitReport();
        }

    }

    private void showReasonDialog() {
        FragmentActivity activity = (FragmentActivity) context;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // A fresh dialog with an input field is built on each call, with this handler as both
        // buttons' listener, so their clicks return to onClick.
        dialog = MessageDialog.create(context);
        dialog.setMessage(context.getString(R.string.report_input_reason));
        dialog.setLeftButton(context.getString(R.string.cancel), this);
        dialog.setRightButton(context.getString(R.string.submit), this);
        dialog.setInputVisible(true);
        dialog.show();

    }
}
