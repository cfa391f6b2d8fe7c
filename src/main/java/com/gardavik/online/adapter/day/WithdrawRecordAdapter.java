/*
 * Shows withdrawal records grouped into sections, where each list entry is one group of records.
 * Each section header shows the date part of the first record's createTime followed by a localized
 * weekday name. Below the header, a non-scrolling nested list shows the group's records through
 * WithdrawRecordItemAdapter. getDayofWeek parses the date, and getWeek maps the resulting Calendar
 * day number to a label.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.activity.account.WithdrawalRecordModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.ui.language.LanguageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordAdapter extends BaseAdapter<List<WithdrawalRecordModel>, WithdrawRecordAdapter.WithdrawRecordHolder> {

    public WithdrawRecordAdapter(List<List<WithdrawalRecordModel>> dataList) {
        super(dataList);
    }

    @Override
    public WithdrawRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawRecordHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_withdraw_record, parent, false));
    }

    @Override
    public void onBindViewHolder(WithdrawRecordHolder holder, int position) {
        holder.setData(position);
    }

    public class WithdrawRecordHolder extends RecyclerView.ViewHolder {
        private TextView tvWithdrawDate;
        private RecyclerView recDataList;

        public WithdrawRecordHolder(View itemView) {
            super(itemView);

            tvWithdrawDate = itemView.findViewById(R.id.tv_withdraw_date);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }

        public void setData(int position) {
            List<WithdrawalRecordModel> withdrawList = mDataList.get(position);
            // A null or empty group returns before any view is set, so the header and nested list
            // of a recycled holder stay as they were.
            if (withdrawList == null || withdrawList.size() == 0) {
                return;
            }

            // Everything before the first space is kept as the date. A value with no space is kept
            // whole, and the whole value then has to parse as yyyy-MM-dd for the weekday to match.
            String createTime = withdrawList.get(0).getCreateTime().split(" ")[0];
            String weekDay = getWeek(createTime);
            tvWithdrawDate.setText(createTime + " " + weekDay);

            // Vertical scrolling is turned off so the nested list lays out all of its records and
            // the outer list does the scrolling.
            recDataList.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recDataList.setAdapter(new WithdrawRecordItemAdapter(withdrawList));
        }
    }

    /**
     * 返回星期
     */
    private int getDayofWeek(String time) {
        // Calendar.getInstance() starts at the current time. A failed parse leaves date null and
        // the calendar unchanged, so the current day's weekday is returned instead.
        Calendar calendar = Calendar.getInstance();
        if (time.equals("")) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            // The parse uses the default locale. SimpleDateFormat is lenient by default, so an
            // out-of-range field rolls over instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                calendar.setTime(new Date(date.getTime()));
            }
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the switch in
        // getWeek relies on.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 返回星期
     */
    private String getWeek(String time) {
        // This starts empty and is the result only if the day number falls outside 1 to 7, which
        // Calendar's range does not produce.
        String Week = "";
        switch (getDayofWeek(time)) {
            case 1:
                // Each label is given in four forms, Chinese, French, Spanish and English, and
                // LanguageUtils chooses among them.
                Week = LanguageUtils.getTranslateText("周日", "Dimanche", "Domingo", "Sunday");
                break;
            case 2:
                Week = LanguageUtils.getTranslateText("周一", "Lundi", "Lunes", "Monday");
                break;
            case 3:
                Week = LanguageUtils.getTranslateText("周二", "Mardi", "Martes", "Tuesday");
                break;
            case 4:
                Week = LanguageUtils.getTranslateText("周三", "Mercredi", "Miércoles", "Wednesday");
                break;
            case 5:
                Week = LanguageUtils.getTranslateText("周四", "Jeudi", "Jueves", "Thursday");
                break;
            case 6:
                Week = LanguageUtils.getTranslateText("周五", "Vendredi", "Viernes", "Friday");
                break;
            case 7:
                Week = LanguageUtils.getTranslateText("周六", "Samedi", "Sábado", "Saturday");
                break;
        }

        return Week;
    }
}
