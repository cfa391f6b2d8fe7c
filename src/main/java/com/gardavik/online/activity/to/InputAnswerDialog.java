/*
 * Builds and shows a dialog for typing a reply as soon as it is constructed. Each outcome goes
 * through one String callback: a fixed marker string when the views are bound, a different fixed
 * marker on cancel, and the trimmed non-empty text on confirm. The callback field is read when
 * each listener runs, not when the dialog is built.
 */
package com.gardavik.online.activity.to;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 输入回复的内容
 */
public class InputAnswerDialog {

    private Context mContext;
    /**
     * Assigned only in the bind listener; the confirm click reads its text.
     */
    private EditText mEdInputAnswer;//输入框
    private IByValueCallBack<String> mByValueCallBack;//点击回调

    public void setByValueCallBack(IByValueCallBack<String> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    public InputAnswerDialog(Context context, FragmentManager mFragmentManager) {
        this.mContext = context;
        init(mFragmentManager);
    }

    private void init(FragmentManager mFragmentManager) {


        new TDialog.Builder(mFragmentManager)
                .setLayoutRes(R.layout.dialog_input_answer)
                .addOnClickListener(R.id.tv_left, R.id.tv_right)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setScreenWidthAspect(mContext, 0.75f)
                .setCancelableOutside(false)
                .setOnBindViewListener(viewHolder -> {
                    TextView mTvTitle = viewHolder.getView(R.id.tv_title);
                    //title
                    mTvTitle.setText("回复评论");
                    mEdInputAnswer = viewHolder.getView(R.id.ed_input_answer);
                    //输入框获取焦点
                    mEdInputAnswer.setFocusable(true);
                    mEdInputAnswer.setFocusableInTouchMode(true);
                    mEdInputAnswer.requestFocus();
                    if (mByValueCallBack != null) {
                        // This marker is sent once the input view exists and has requested focus.
                        mByValueCallBack.onByValueObject("&#&@&@&@&#&&&");
                    }

                    TextView mTvLeft = viewHolder.getView(R.id.tv_left);
                    TextView mTvRight = viewHolder.getView(R.id.tv_right);
                    mTvLeft.setText(LanguageUtils.getCancleText());
                    mTvRight.setText(LanguageUtils.getConfirmText());

                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {

                        if (view.getId() == R.id.tv_left) {
                            //取消
                            if (mByValueCallBack != null) {
                                // Cancel sends only this marker and passes no typed text.
                                mByValueCallBack.onByValueObject("%$&@1s1s@#$");
                            }

                        } else if (view.getId() == R.id.tv_right) {
                            //确认发布
                            String content = mEdInputAnswer.getText().toString().trim();
                            // Blank or whitespace-only input shows a toast and returns before
                            // dismiss, so the dialog stays open.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtil.show("请输入回复内容");
                                return;
                            }
                            if (mByValueCallBack != null) {
                                mByValueCallBack.onByValueObject(content);

                            }
                        }
                        // Reached after a cancel or a valid confirm.
                        tDialog.dismiss();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves every key, including back, to the dialog's
                        // default handling.
                        return false;
                    }
                })
                .create()
                .show();
    }
}
