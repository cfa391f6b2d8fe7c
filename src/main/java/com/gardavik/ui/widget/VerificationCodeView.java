/*
 * Shows a number-only code field that takes the remaining width beside a "get code" text button. A
 * tap on the button, unless a countdown is running, records the tap, starts a 60-second countdown
 * that replaces the button text with the seconds left, and then calls the listener. The end of the
 * countdown, or detaching the view, restores the button text. mGainText is the shared resting
 * text, so a language change made mid-countdown appears when the countdown ends.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.gardavik.ui.R;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 验证码输入: 输入框 + "获取验证码". 点击获取后回调监听, 并倒计时60秒, 倒计时中不能再点
 */
public class VerificationCodeView extends LinearLayout {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private final EditText mEtCode;
    private final TextView mTvGain;
    private String mGainText = "获取验证码";
    /**
     * 是否点过获取验证码
     */
    private boolean isGainClick;
    /**
     * True from a tap until onFinish or detach; while true, taps are ignored and setTextString
     * leaves the button text alone.
     */
    private boolean isCountDown;
    private DialogFactory.IOnNotValueCallBack mVerificationListener;
    private CountDownTimer mCountDownTimer;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mEtCode = new EditText(context);
        mEtCode.setBackground(null);
        mEtCode.setSingleLine();
        mEtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtCode.setHint("请输入验证码");
        addView(mEtCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvGain = new TextView(context);
        mTvGain.setText(mGainText);
        mTvGain.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        addView(mTvGain);
        mTvGain.setOnClickListener(v -> {
            if (isCountDown) {
                return;
            }
            isGainClick = true;
            // The countdown starts before the listener runs, so the button is locked for the full
            // minute whatever the listener does.
            startCountDown();
            if (mVerificationListener != null) {
                mVerificationListener.notByValueObject();
            }
        });
    }

    private void startCountDown() {
        isCountDown = true;
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds so the label never reads 0s: 59,990 ms left gives
                // (59,990 + 999) / 1000 = 60s, and 1 ms gives 1s.
                mTvGain.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                isCountDown = false;
                mTvGain.setText(mGainText);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer writes to this detached view, and resets the state so a
        // reattached view starts clickable with its resting text.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        isCountDown = false;
        mTvGain.setText(mGainText);
    }

    /**
     * 按当前语言设置提示和按钮文字
     */
    public void setTextString() {
        mEtCode.setHint(LanguageUtils.getTranslateText("请输入验证码", "Entrez le code de vérification", "Introduzca el código de verificación", "Enter the verification code"));
        mGainText = LanguageUtils.getTranslateText("获取验证码", "Obtenir le code", "Obtener código", "Get code");
        if (!isCountDown) {
            mTvGain.setText(mGainText);
        }
    }

    /**
     * 设置"获取验证码"的颜色和能否点击
     */
    public void setCodeViewState(@ColorRes int color, boolean clickable) {
        // Color and clickability are independent of the countdown, which only changes the text.
        mTvGain.setTextColor(ContextCompat.getColor(getContext(), color));
        mTvGain.setClickable(clickable);
    }

    /**
     * 点击"获取验证码"时回调
     */
    public void setVerificationListener(DialogFactory.IOnNotValueCallBack listener) {
        mVerificationListener = listener;
    }

    public View getGainVerification() {
        return mTvGain;
    }

    public EditText getVerificationCode() {
        return mEtCode;
    }

    /**
     * 是否点过获取验证码
     */
    public boolean isGainVerificationCodeClick() {
        return isGainClick;
    }
}
