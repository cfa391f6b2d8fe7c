/*
 * Quantity picker: a minus button, an editable number field and a plus button, kept within the
 * bounds set by setMinAndMaxCount. Button taps go through addMinusAmount. It reads the current
 * text, works out the next count, then calls setPrice and setEdText. setPrice enables or disables
 * the buttons and reports the count to the callback, and setEdText writes the text. Typed input
 * goes through amountWatcher, which caps it at the maximum. setEdText detaches the watcher kept in
 * the field's tag before writing text and reattaches it afterwards. Both bounds default to 0, so
 * setMinAndMaxCount must run before the buttons do anything useful.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;

/**
 * 设置商品数量
 */
public class AmountInputView extends ConstraintLayout {

    /**
     * When the bounds are equal, the picker only switches between 0 and that fixed amount;
     * otherwise it steps by one between them.
     */
    private int mMinCount=0;
    private int mMaxCount=0;
    /**
     * Set only by setBuyCount and read only by setCountState; button taps and typing do not update
     * it.
     */
    private int mBuyCount=0;
    /**
     * When true, minus from the minimum drops straight to 0; when false, the count stops at the
     * minimum.
     */
    private boolean isZeroStrat=true;

    /**
     * 是否允许减到0，true 可减到0，false 最少为最小值
     * @param iszeroStrat
     */
    public void setZeroStrat(boolean iszeroStrat){
        isZeroStrat=iszeroStrat;
    }

    /**
     * 数量设置上下限
     */
    public void setMinAndMaxCount(int minCount,int maxCount){
        mMinCount=minCount;
        mMaxCount=maxCount;
    }


    public AmountInputView(Context context) {
        this(context,null);
    }


    public AmountInputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AmountInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain tv_minus_am, ed_amount_am and tv_add_am, which initView looks
        // up.
        View v = inflate(context, R.layout.layout_amount_input_view, this);
        initView(v);
    }

    private TextView mTvMinusAm;
    private EditText mEdAmountAm;
    private TextView mTvAddAm;
    private void initView(View v) {
        mTvMinusAm = v.findViewById(R.id.tv_minus_am);
        mEdAmountAm = v.findViewById(R.id.ed_amount_am);
        mTvAddAm = v.findViewById(R.id.tv_add_am);
        mTvMinusAm.setOnClickListener((layout)->addMinusAmount(false));
        mTvAddAm.setOnClickListener((layout)->addMinusAmount(true));
    }

    private TextWatcher amountWatcher=new MyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Only reacts while the field is focused, i.e. to user typing; setEdText also detaches
            // this watcher while it writes text.
            if (mEdAmountAm.hasFocus()){
                try {
                    // Empty text counts as 0; non-numeric text throws NumberFormatException, which
                    // the empty catch swallows, so that keystroke is ignored.
                    int amount = Integer.parseInt(TextUtils.isEmpty(s.toString())  ? "0" : s.toString());
                    // Typed values above the maximum are reported as the maximum, e.g. 15 with max
                    // 10 reports 10 and the text is rewritten to "10"; values below the minimum
                    // are not raised.
                    setPrice(Math.min(amount, mMaxCount));
                    if (amount > mMaxCount){
                        setEdText(true,mMaxCount+"");
                    }
                }catch (Exception e){
                }
            }
        }
    };

    private void setEdText(boolean isSelection, String amount){
        // On the first call the tag is not yet a watcher, so nothing is removed; from then on each
        // call removes and re-adds the same watcher, keeping a single registration.
        if (mEdAmountAm.getTag() instanceof TextWatcher){
            mEdAmountAm.removeTextChangedListener((TextWatcher) mEdAmountAm.getTag());
            mEdAmountAm.clearFocus();
        }
        // Zero is shown as empty text with hint "0"; addMinusAmount reads that empty text back as
        // 0.
        if (TextUtils.isEmpty(amount) || "0".equals(amount)){
            mEdAmountAm.setText("");
            mEdAmountAm.setHint("0");
        }else{
            // Only the typing path passes true: it refocuses the field and puts the caret at the
            // end of the rewritten number.
            if (isSelection){
                mEdAmountAm.requestFocus();
                mEdAmountAm.setText(amount);
                setSelection(mEdAmountAm);
            }else{
                mEdAmountAm.setText(amount);
            }
        }
        mEdAmountAm.addTextChangedListener(amountWatcher);
        mEdAmountAm.setTag(amountWatcher);

    }

    private void setSelection(EditText ed){
        try{
            int length = ed.getText().toString().trim().length();
            if(length>0) {
                // Posted so the caret moves after the new text has been applied; the length is
                // taken from the trimmed text.
                ed.post(()->{
                    ed.setSelection(length);
                });
            }
        }catch (Exception e){ }
    }

    private void addMinusAmount(boolean isAdd){
        int count = 0;
        // Integer.parseInt here is not guarded, unlike in amountWatcher.
        String countStr = mEdAmountAm.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)){
            count = 0;
        }else{
            count = Integer.parseInt(countStr);
        }
        // Fixed-amount mode, e.g. min = max = 5: plus from 0 or from below 5 jumps to 5; minus
        // below 5 goes to 0; minus at 5 goes to 0 only if isZeroStrat; counts above 5 are left
        // alone.
        if(mMinCount==mMaxCount){
            if(count==0){
                if(isAdd){
                    count = mMinCount;
                    setPrice(count);
                    setEdText(false,String.valueOf(count));
                }
            }else if(count<mMinCount){
                if(isAdd){
                    count = mMinCount;
                    setPrice(count);
                    setEdText(false,String.valueOf(count));
                }else{
                    //要减才允许为0不然你都限购了，为什么还能0？
                    count =0;
                    setPrice(count);
                    setEdText(false,String.valueOf(count));
                }

            }else if(count==mMinCount){
                if(isZeroStrat) {

                    if (!isAdd) {
                        count = 0;
                        setPrice(count);
                        setEdText(false,String.valueOf(count));
                    }
                }
            }



        }else {
            // Strictly inside the range a tap moves by one, e.g. min 2, max 5, count 3, minus
            // gives 2, after which minus is enabled only if isZeroStrat.
            if(count>mMinCount&&count<mMaxCount){
                count+=(isAdd?1:-1);
                setPrice(count);
                if(count<mMinCount||count>mMaxCount){
                    return;
                }
                setEdText(false,String.valueOf(count));

            }else if(count==mMinCount){
                // At the minimum, plus steps up by one; minus either jumps to 0 or does nothing,
                // depending on isZeroStrat.
                if(isAdd){
                    count++;
                    setPrice(count);
                    setEdText(false, String.valueOf(count));
                }else{
                    if(isZeroStrat) {
                        count = 0;
                        setPrice(count);
                        setEdText(false, String.valueOf(count));
                    }
                }
            }else if(count==mMaxCount){
                // At the maximum, only minus has an effect.
                if(!isAdd){
                    count--;
                    setPrice(count);
                    setEdText(false, String.valueOf(count));
                }

            }
            else if(count<mMinCount){
                // Below the minimum (including an empty field when min > 0), plus jumps straight
                // to the minimum, e.g. min 2 and count 0 give 2.
                if(isAdd){
                    count = mMinCount;
                    setPrice(count);
                    setEdText(false, String.valueOf(count));
                }else{
                    if(isZeroStrat){
                        count = 0;
                        setPrice(count);
                        setEdText(false, String.valueOf(count));
                    }

                }
            }

        }


    }



    /**
     * Receives each new count through setPrice.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public void setByValueCallBack(IByValueCallBack<Integer> iByValueCallBack){
        this.mByValueCallBack = iByValueCallBack;
    }

    /**
     * Sets which buttons are enabled for the given count and reports the count; the name does not
     * reflect a price.
     */
    private void setPrice(int price){
        // Fixed-amount mode: counts above the fixed amount match no branch, so the buttons are not
        // changed for them.
        if(mMinCount==mMaxCount){
            if(price==0){
                mTvAddAm.setEnabled(true);
                mTvMinusAm.setEnabled(false);
            }else if(price<mMinCount){
                mTvAddAm.setEnabled(true);
                mTvMinusAm.setEnabled(isZeroStrat);
            }else if(price==mMinCount){
                mTvAddAm.setEnabled(false);
                mTvMinusAm.setEnabled(isZeroStrat);
            }


        }else{
            // The order matters: a positive count at or below the minimum is tested before the
            // maximum, so with min 0 the count 0 falls through to the price == 0 branch.
            if (price > 0 && price <= mMinCount){
                mTvAddAm.setEnabled(true);
                mTvMinusAm.setEnabled(isZeroStrat);
            }else if (price >= mMaxCount){
                mTvAddAm.setEnabled(false);
                mTvMinusAm.setEnabled(true);
                // The callback never sees more than the maximum in range mode.
                price = mMaxCount;
            }else if (price == 0){
                mTvAddAm.setEnabled(true);
                mTvMinusAm.setEnabled(false);
            }else{
                mTvAddAm.setEnabled(true);
                mTvMinusAm.setEnabled(true);
            }

        }

        if (mByValueCallBack != null){
            mByValueCallBack.onByValueObject(price);
        }
    }

    /**
     * 更新购买数量
     */
    public void setBuyCount(int buyCount) {
        // Shows the count without moving focus or caret; it does not call setPrice, so the buttons
        // and the callback are not updated here.
        mBuyCount = buyCount;
        setEdText(false,buyCount + "");
    }

    public void setCountState(boolean enableState){
        mEdAmountAm.setEnabled(enableState);

        // Minus stays enabled only above 0 when zero is allowed, or only above the minimum
        // otherwise, always gated by enableState.
        mTvMinusAm.setEnabled(enableState&&(isZeroStrat?mBuyCount>0:mBuyCount>mMinCount));
        mTvAddAm.setEnabled(enableState&&mBuyCount<mMaxCount);
    }
}
